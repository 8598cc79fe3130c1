// Stand-in for PictureSelector 2.x's ImageEngine: how the selector loads an image into a view.
package com.luck.picture.lib.engine

import android.content.Context
import android.widget.ImageView

interface ImageEngine {
    /**
     * PictureSelector's engine declares more load methods than this one.
     */
    fun loadImage(context: Context, url: String, imageView: ImageView)
}
