/*
 * Upload reply: an errno code, a string list and a URL.
 */
package com.zenmetec.motorhome.common.dto

class UploadFileDto {
    var errno = 0
    var data = arrayListOf<String>()
    var fileUrl = ""
}
