/*
 * Request body for saving certification: a type, defaulting to "company", plus two uploaded
 * document URLs.
 */
package com.zenmetec.motorhome.mine.qo

class CertificateQo {
    var type = "company"

    var businessLicenseUrl = ""
    var officialLetterUrl = ""
}
