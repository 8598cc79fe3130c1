/*
 * Serializable profile of the user, with id, names, gender, avatar URL, mobile and a RoleDto list,
 * all empty by default.
 */
package com.zenmetec.motorhome.common.dto

import java.io.Serializable

class UserInfoDto : Serializable {

    var id: String = ""

    //用户名
    var name: String = ""

    //昵称
    var nickName: String = ""

    //性别
    var gender: String = ""

    //头像路径
    var avatarUrl: String = ""

    //手机号
    var mobile: String = ""

    //角色
    var roles: ArrayList<RoleDto> = arrayListOf()
}
