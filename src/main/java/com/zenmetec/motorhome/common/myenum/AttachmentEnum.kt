/*
 * Names the three attachment kinds, each with a label and numeric type 1 to 3.
 */
package com.zenmetec.motorhome.common.myenum

enum class AttachmentEnum(val text :String,var type: Int) {
    IMAGE("图片",1),
    AUDIO("音频",2),
    VIDEO("视频",3)
}
