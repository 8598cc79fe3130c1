package com.zenmetec.motorhome.common.qo

/**
 * Description 上传文件
 *
 */

object UploadAttachmentQo {
    /**
     * 文件附件
     */
    const val FILES = "files"

    /**
     * 文件所属类型
     */
    const val TYPE = "type"
}
