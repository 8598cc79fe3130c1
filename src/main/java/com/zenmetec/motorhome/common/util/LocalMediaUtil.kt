/*
 * Chooses the file path for a picked media item: the compressed path whenever it was compressed,
 * else the cut path if cut, else the original path.
 */
package com.zenmetec.motorhome.common.util

import com.luck.picture.lib.entity.LocalMedia

object LocalMediaUtil{
    fun getPath(media: LocalMedia): String {
        return when {
            // 裁剪过
            media.isCut && !media.isCompressed -> media.cutPath
            // 压缩过,或者裁剪同时压缩过,以最终压缩过图片为准
            media.isCompressed || media.isCut && media.isCompressed -> media.compressPath
            // 没有压缩、裁剪
            else -> media.path
        }
    }
}
