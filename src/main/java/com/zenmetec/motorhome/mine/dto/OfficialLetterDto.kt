/*
 * A serializable holder for the official letter file URL, which is empty until set.
 */
package com.zenmetec.motorhome.mine.dto

import java.io.Serializable

/**
 *
 *
 * 名称：OfficialLetterDto
 *
 */
class OfficialLetterDto : Serializable {
    var officialLetterFileUrl = ""
}
