/*
 * Mutable request holder for deleting a comment; both fields default to empty.
 */
package com.zenmetec.motorhome.community.qo

class DeleteCommentQo {
    //帖子id
    var ownerId: String = ""

    //评论人的id
    var commentUserId: String = ""
}
