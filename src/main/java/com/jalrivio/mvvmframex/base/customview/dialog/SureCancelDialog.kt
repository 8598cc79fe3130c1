package com.jalrivio.mvvmframex.base.customview.dialog

import android.app.Dialog
import android.content.Context
import android.text.method.LinkMovementMethod
import android.view.View
import android.view.Window
import android.widget.TextView
import androidx.annotation.StringRes
import com.jalrivio.mvvmframex.base.R

/**
 * A confirm dialog with a title, an optional content text and sure and cancel buttons; either
 * button dismisses it before its listener runs. Each setter returns this, so a dialog is built in
 * one chain.
 */
class SureCancelDialog(context: Context) : Dialog(context) {

    /**
     * Whatever the caller keeps here for the sure listener, e.g. the row the dialog was opened for.
     */
    var itemData: Any? = null

    private var mSureListener: View.OnClickListener? = null
    private var mCancelListener: View.OnClickListener? = null

    init {
        // Must come before setContentView, or requestWindowFeature throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_sure_cancel)
        findViewById<TextView>(R.id.tv_sure)?.setOnClickListener {
            // Dismissed before the listener runs, so the dialog closes even if the listener
            // throws.
            dismiss()
            mSureListener?.onClick(it)
        }
        findViewById<TextView>(R.id.tv_cancel)?.setOnClickListener {
            dismiss()
            // With no cancel listener set, the tap only dismisses.
            mCancelListener?.onClick(it)
        }
    }

    fun title(title: String): SureCancelDialog {
        findViewById<TextView>(R.id.tv_title)?.text = title
        return this
    }

    fun title(@StringRes resId: Int): SureCancelDialog {
        findViewById<TextView>(R.id.tv_title)?.setText(resId)
        return this
    }

    fun content(content: String): SureCancelDialog {
        // Plain text goes through contentStyle, which also makes the content view visible.
        return contentStyle(content)
    }

    /**
     * Clickable spans in content respond to taps.
     */
    fun contentStyle(content: CharSequence): SureCancelDialog {
        findViewById<TextView>(R.id.tv_content)?.visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_content)?.text = content
        // Without LinkMovementMethod, clickable spans ignore taps.
        findViewById<TextView>(R.id.tv_content)?.movementMethod = LinkMovementMethod.getInstance()
        return this
    }

    fun sureText(@StringRes resId: Int): SureCancelDialog {
        findViewById<TextView>(R.id.tv_sure)?.setText(resId)
        return this
    }

    fun cancelText(@StringRes resId: Int): SureCancelDialog {
        findViewById<TextView>(R.id.tv_cancel)?.setText(resId)
        return this
    }

    /**
     * A second call replaces the earlier listener.
     */
    fun onSureListener(listener: View.OnClickListener): SureCancelDialog {
        mSureListener = listener
        return this
    }

    fun onCancelListener(listener: View.OnClickListener): SureCancelDialog {
        mCancelListener = listener
        return this
    }
}
