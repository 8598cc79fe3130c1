/*
 * Serializable holder for one attachment's type code, file group, stored path and URL.
 */
package com.zenmetec.motorhome.common.dto

import java.io.Serializable

class AttachmentDto : Serializable {

    /**
     * 类型
     */
    var type: Int = 0

    /**
     * 文件组
     */
    var fileGroup = ""

    /**
     * 文件路径
     */
    var filePath = ""

    /**
     * 文件url
     */
    var url = ""

}
