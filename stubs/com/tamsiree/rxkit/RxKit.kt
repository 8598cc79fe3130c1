// Stand-in for RxTool (com.tamsiree.rxkit): styled text, installed-app and file checks, the soft keyboard.
package com.tamsiree.rxkit

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import java.io.File

object RxTextTool {
    @JvmStatic
    fun getBuilder(text: CharSequence?) = Builder().append(text)

    /** Each setter styles the part appended last. */
    class Builder {
        private val text = SpannableStringBuilder()
        private var start = 0

        fun append(part: CharSequence?) = apply {
            start = text.length
            text.append(part ?: "")
        }

        fun setForegroundColor(color: Int) = mark(ForegroundColorSpan(color))
        fun setProportion(proportion: Float) = mark(RelativeSizeSpan(proportion))
        fun setClickSpan(clickSpan: ClickableSpan) = mark(clickSpan)

        fun into(view: TextView) {
            view.text = text
        }

        private fun mark(style: Any) = apply { text.setSpan(style, start, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE) }
    }
}

object RxAppTool {
    @JvmStatic
    fun isInstallApp(context: Context, packageName: String): Boolean = try {
        context.packageManager.getPackageInfo(packageName, 0)
        true
    } catch (e: PackageManager.NameNotFoundException) {
        false
    }
}

object RxFileTool {
    @JvmStatic
    fun isFileExists(path: String) = File(path).exists()
}

object RxKeyboardTool {
    @JvmStatic
    fun showSoftInput(context: Context, editText: EditText) {
        editText.requestFocus()
        inputMethod(context).showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT)
    }

    @JvmStatic
    fun hideSoftInput(activity: Activity) {
        inputMethod(activity).hideSoftInputFromWindow(activity.window.decorView.windowToken, 0)
    }

    private fun inputMethod(context: Context) = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
}
