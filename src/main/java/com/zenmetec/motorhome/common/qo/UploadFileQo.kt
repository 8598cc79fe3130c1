/*
 * String keys naming the single-file and multi-file upload fields.
 */
package com.zenmetec.motorhome.common.qo

object UploadFileQo {
    /**
     * 单个文件
     */
    const val SINGLE_FILE = "dropFile"
    /**
     * 多个文件
     */
    const val MULTI_FILE = "editorFiles"
}
