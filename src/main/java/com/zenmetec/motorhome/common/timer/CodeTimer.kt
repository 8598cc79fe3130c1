/*
 * Drives a 60-second countdown on one TextView: each one-second tick shows the remaining seconds,
 * grays the text and blocks clicks; finishing restores the primary color, the retry label and
 * clickability.
 */
package com.zenmetec.motorhome.common.timer

import android.content.Context
import android.os.CountDownTimer
import android.widget.TextView

import com.zenmetec.motorhome.common.R

/**
 * Description 验证码
 *
 */

class CodeTimer(
    private val mContext: Context,
    private var mTextView: TextView
) :
    CountDownTimer(TOTAL_TIME, COUNT_TIME) {

    override fun onTick(millisUntilFinished: Long) {
        // Integer division truncates, so 59,600 ms remaining displays as 59.
        mTextView.text = String.format(
            mContext.getString(R.string.timer_second),
            (millisUntilFinished / 1000)
        )
        mTextView.setTextColor(mContext.resources.getColor(R.color.gray6))
        mTextView.isClickable = false
    }

    override fun onFinish() {
        mTextView.text = mContext.getString(R.string.get_again)
        mTextView.setTextColor(mContext.resources.getColor(R.color.primary))
        mTextView.isClickable = true
    }

    companion object {
        private const val TOTAL_TIME = 60000L

        private const val COUNT_TIME = 1000L
    }
}
