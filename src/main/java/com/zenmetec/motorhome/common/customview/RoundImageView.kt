package com.zenmetec.motorhome.common.customview

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/**
 * Avatar's image: clipped to a circle when isCircle, otherwise to corners of the given radius.
 */
class RoundImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatImageView(context, attrs) {
    var radius = 0F
    var isCircle = false
    private val path = Path()

    override fun onDraw(canvas: Canvas) {
        path.reset()
        val r = if (isCircle) Math.min(width, height) / 2F else radius
        path.addRoundRect(0F, 0F, width.toFloat(), height.toFloat(), r, r, Path.Direction.CW)
        canvas.clipPath(path)
        super.onDraw(canvas)
    }
}
