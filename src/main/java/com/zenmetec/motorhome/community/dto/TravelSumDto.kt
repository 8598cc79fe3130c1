/*
 * One user in a follow or fan list, with nickname, avatar, roles and follow state, and counts of
 * followed users, posts and fans.
 */
package com.zenmetec.motorhome.community.dto

import com.zenmetec.motorhome.common.dto.RoleDto
import java.io.Serializable

/**
 * 关注列表/粉丝列表
 */
class TravelSumDto : Serializable {

    // 关注人数量
    var attentionNumber: Int = 0

    // 发布动态数
    var momentNumber: Int = 0

    // 关注状态
    var attentionState: Int = 0

    // 粉丝数量
    var fansNumber: Int = 0

    var nickName: String = ""

    var avatarUrl: String = ""

    var roles: ArrayList<RoleDto> = arrayListOf()

}
