package com.zenmetec.motorhome.common.util

import android.content.Context

object DpUtils {

    /**
     * Rounded to the nearest pixel, e.g. 10dp at density 1.5 gives 15px.
     */
    @JvmStatic
    fun dp2px(context: Context, dp: Float): Int {
        return (dp * context.resources.displayMetrics.density + 0.5f).toInt()
    }
}
