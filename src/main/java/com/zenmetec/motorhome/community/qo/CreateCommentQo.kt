/*
 * Mutable request holder for creating a comment; every field defaults to empty.
 */
package com.zenmetec.motorhome.community.qo

class CreateCommentQo {
    //帖子id
    var ownerId: String = ""

    //评论内容
    var content: String = ""

    //评论人的id
    var toUsername: String = ""
}
