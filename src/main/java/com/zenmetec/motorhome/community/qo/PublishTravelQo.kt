/*
 * Mutable holder for publishing a travel note; coordinates default to 0.0, text fields to empty,
 * and attachments to an empty list.
 */
package com.zenmetec.motorhome.community.qo

import com.zenmetec.motorhome.common.dto.AttachmentDto

class PublishTravelQo {
    var latitude: Double = 0.0
    var longitude: Double = 0.0
    var nickname: String = ""
    var avatar: String = ""
    var content: String = ""
    var location: String = ""
    var attachmentQoList: ArrayList<AttachmentDto> = ArrayList()
}
