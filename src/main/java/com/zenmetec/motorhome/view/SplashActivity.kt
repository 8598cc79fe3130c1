/*
 * Shows the consent dialog on first launch, or goes straight to MainActivity once consent has been
 * saved. The dialog content is a styled string with two clickable, colored ranges, and each range
 * opens LoadTxtActivity with a title extra. The style must be built before the dialog, which takes
 * it as its content.
 */
package com.zenmetec.motorhome.view

import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import com.zenmetec.motorhome.R
import com.zenmetec.motorhome.common.manager.InfoManager
import com.zenmetec.motorhome.common.view.LoadTxtActivity
import com.jalrivio.mvvmframex.base.customview.dialog.SureCancelDialog
import com.jalrivio.mvvmframex.base.view.BaseActivity
import org.jetbrains.anko.startActivity

class SplashActivity : BaseActivity() {
    private lateinit var protocolDialog: SureCancelDialog
    /**
     * Holds the protocol text and its spans; it is filled once by initDialogContentStyle.
     */
    private val style = SpannableStringBuilder()

    override fun init() {
        // The style is built first and the dialog second, because init may show the dialog right
        // after.
        initDialogContentStyle()
        initDialog()
        if (InfoManager.isAgree()) {
            startActivity<MainActivity>()
            finish()
        } else {
            protocolDialog.show()
        }
    }

    private fun initDialogContentStyle() {
        style.append(getString(R.string.protocol_privacy_content))
        // Offsets 13–19 and 20–26 are fixed positions in the protocol_privacy_content text. The
        // click and color spans share these ranges, so the offsets must follow any edit to that
        // string.
        style.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                startActivity<LoadTxtActivity>("IKEY_LOAD_TXT_TITLE" to "服务协议")
            }
        }, 13, 19, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        style.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                startActivity<LoadTxtActivity>("IKEY_LOAD_TXT_TITLE" to "隐私政策")
            }
        }, 20, 26, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        style.setSpan(ForegroundColorSpan(resources.getColor(R.color.primary)), 13, 19, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        style.setSpan(ForegroundColorSpan(resources.getColor(R.color.primary)), 20, 26, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

    private fun initDialog() {
        protocolDialog = SureCancelDialog(mContext)
            .sureText(R.string.agree)
            .cancelText(R.string.not_use)
            .title(R.string.protocol_privacy_title)
            .contentStyle(style)
            .onSureListener(View.OnClickListener {
                // Saving consent makes isAgree true, so later launches skip the dialog.
                InfoManager.saveAgree()
                startActivity<MainActivity>()
                finish()
            })
            .onCancelListener(View.OnClickListener {
                // Declining closes the app without saving consent, so the dialog appears again on
                // the next launch.
                finish()
            })
    }

    override fun getLayout(): Int {
        return R.layout.activity_splash
    }
}
