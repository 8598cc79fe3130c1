/*
 * Groups one message entry. Its travel note may be null, while its comment and like user records
 * start as empty objects.
 */
package com.zenmetec.motorhome.community.dto

import com.zenmetec.motorhome.common.dto.RoleDto

import java.util.ArrayList

class MessageDto {
    var listCityMomentDto: TravelNoteDto? = null
    var commentUsersDto: MsgUserDto = MsgUserDto()
    var likeItUsersDto: MsgUserDto = MsgUserDto()
    var roles: ArrayList<RoleDto> = arrayListOf()
}
