/*
 * One travel note with its author's avatar, nickname and roles, its text, attachments, location,
 * coordinates and panorama link, and its like and comment counts and like, follow and favorite
 * states.
 */
package com.zenmetec.motorhome.community.dto

import com.zenmetec.motorhome.common.dto.AttachmentDto
import com.zenmetec.motorhome.common.dto.RoleDto
import java.io.Serializable

/**
 * Because it is Serializable, the RoleDto and AttachmentDto elements in its lists must also be
 * Serializable for serialization to succeed.
 */
class TravelNoteDto : Serializable {

    var id: String = ""

    var roles: ArrayList<RoleDto> = arrayListOf()

    var avatar: String = ""

    var nickname: String = ""

    var content: String = ""

    var attachmentDtoList: ArrayList<AttachmentDto> = arrayListOf()

    var location: String = ""

    var distance: Double = 0.0

    var createAt: Long = 0

    var panoramaUrl: String = ""

    // 点赞人数
    var likeItNumber: Int = 0

    // 评论人数
    var commentNumber: Int = 0

    // 关注状态
    var attentionState: Int = 0

    // 点赞状态
    var likeState: Int = 0

    // 收藏状态
    var favoriteState: Int = 0

    var state: Int = 0

    var username: String = ""

    var latitude: Double = 0.0
    var longitude: Double = 0.0

    var isChecked = false
}
