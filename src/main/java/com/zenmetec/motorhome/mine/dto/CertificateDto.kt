/*
 * A serializable holder for a certification result's state and message, both empty until set.
 */
package com.zenmetec.motorhome.mine.dto

import java.io.Serializable

/**
 *
 *
 * 名称：CertificateDto
 *
 */
class CertificateDto : Serializable {
    var state = ""
    var resultMsg = ""
}
