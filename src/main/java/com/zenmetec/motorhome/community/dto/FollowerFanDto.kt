package com.zenmetec.motorhome.community.dto

import com.zenmetec.motorhome.common.dto.RoleDto

import java.util.ArrayList

/**
 * attentionState holds the follow relation: 0 means not followed, any other value followed.
 */
data class FollowerFanDto(
    var attentionState: Int = 0,
    var avatarUrl: String = "",
    var nickName: String = "",
    var username: String = "",
    var roles: ArrayList<RoleDto> = arrayListOf()
)
