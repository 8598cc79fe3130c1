/*
 * Carries one comment with its author's avatar, names, id and roles. Every field has a default, so
 * it can be built with no arguments.
 */
package com.zenmetec.motorhome.community.dto

import com.zenmetec.motorhome.common.dto.RoleDto

import java.util.ArrayList

data class CommentDto(
    var avatarUrl: String = "",
    var commentDate: Long = 0,
    var content: String = "",
    var fromUsername: String = "",
    var nickName: String = "",
    var commentUserId: String = "",
    var roles: ArrayList<RoleDto> = arrayListOf()
)
