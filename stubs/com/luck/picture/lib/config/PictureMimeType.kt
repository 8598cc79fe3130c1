// Stand-in for PictureSelector 2.x's PictureMimeType: the choose modes, and which files a mode accepts by extension.
package com.luck.picture.lib.config

object PictureMimeType {
    private val images = setOf("jpg", "jpeg", "png", "gif", "webp", "bmp")
    private val videos = setOf("mp4", "3gp", "mkv", "webm", "mov")

    @JvmStatic fun ofAll() = 0
    @JvmStatic fun ofImage() = 1
    @JvmStatic fun ofVideo() = 2

    fun accepts(name: String, chooseMode: Int): Boolean {
        val extension = name.substringAfterLast('.', "").lowercase()
        return chooseMode != ofVideo() && extension in images || chooseMode != ofImage() && extension in videos
    }
}
