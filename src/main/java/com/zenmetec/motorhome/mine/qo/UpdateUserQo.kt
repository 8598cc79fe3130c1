/*
 * Profile update body with user id, nickname, gender and avatar URL, all defaulting to empty.
 */
package com.zenmetec.motorhome.mine.qo

class UpdateUserQo {
    var id = ""
    var nickName = ""
    var gender = ""
    var avatarUrl = ""
}
