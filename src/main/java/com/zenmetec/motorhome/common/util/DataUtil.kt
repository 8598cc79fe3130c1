/*
 * Drops decimals from whole doubles and shows others with two places.
 */
package com.zenmetec.motorhome.common.util

import java.text.DecimalFormat

/**
 * 数据工具类
 */
object DataUtil {

    /**
     * 将浮点数中的非零小数位保留，将小数为零去掉
     */
    fun formatDouble(d: Double): String {
        val i = d.toInt()
        return if (d != 0.0)
            // For 2.5, i is 2 and 2/2.5 is 0.8, giving "2.50".
            if (i / d == 1.0)
                i.toString()
            else
                DecimalFormat("0.00").format(d)
        else
            "0"
    }
}
