/*
 * Mutable request holder for a like; both fields default to empty strings.
 */
package com.zenmetec.motorhome.community.qo

class LikeQo {
    //帖子id
    var ownerId: String = ""

    //Like人的id
    var toUsername: String = ""
}
