package com.jalrivio.mvvmframex.base.customview.dialog

import android.app.Dialog
import android.content.Context
import android.view.View
import android.view.Window
import android.widget.EditText
import android.widget.TextView
import com.jalrivio.mvvmframex.base.R

/**
 * Receives the sure button and the text in the edit box when it was tapped.
 */
interface OnSureClickListener {

    fun onSureClick(view: View, content: String)

}

/**
 * A dialog with a title, an edit box and sure and cancel buttons; either button dismisses it.
 * Each setter returns this, so a dialog is built in one chain.
 */
class EditDialog(context: Context) : Dialog(context) {

    private var mSureListener: OnSureClickListener? = null

    /**
     * Must come before setContentView, or requestWindowFeature throws.
     */
    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_edit)
        findViewById<TextView>(R.id.tv_sure)?.setOnClickListener {
            // Dismissed first, so the dialog is closed even if the listener throws; the text is
            // still read from the box afterwards.
            dismiss()
            mSureListener?.onSureClick(it, findViewById<EditText>(R.id.et_content)?.text.toString())
        }
        findViewById<TextView>(R.id.tv_cancel)?.setOnClickListener { dismiss() }
    }

    fun title(title: String): EditDialog {
        findViewById<TextView>(R.id.tv_title)?.text = title
        return this
    }

    fun hint(hint: String): EditDialog {
        findViewById<EditText>(R.id.et_content)?.hint = hint
        return this
    }

    fun content(content: String): EditDialog {
        findViewById<EditText>(R.id.et_content)?.setText(content)
        return this
    }

    /**
     * Only one listener is kept; a second call replaces the first.
     */
    fun onSureListener(listener: OnSureClickListener): EditDialog {
        mSureListener = listener
        return this
    }
}
