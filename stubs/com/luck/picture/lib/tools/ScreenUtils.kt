// Stand-in for PictureSelector 2.x's ScreenUtils.
package com.luck.picture.lib.tools

import android.content.Context

object ScreenUtils {
    @JvmStatic
    fun dip2px(context: Context, dpValue: Float) = (dpValue * context.resources.displayMetrics.density + 0.5f).toInt()
}
