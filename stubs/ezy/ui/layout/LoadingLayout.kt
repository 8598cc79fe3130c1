// Stand-in for LoadingLayout (ezy.ui.layout): shows its content, or a loading, empty or error state; the error state has a retry button.
package ezy.ui.layout

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

class LoadingLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    private val loading = ProgressBar(context)
    private val empty = TextView(context).apply { text = "暂无数据" }
    private val errorText = TextView(context).apply { text = "加载失败" }
    private val retry = Button(context).apply { text = "重试" }
    private val error = LinearLayout(context).apply {
        orientation = LinearLayout.VERTICAL
        gravity = Gravity.CENTER
        addView(errorText)
        addView(retry)
    }
    private val states = listOf(loading, empty, error)

    init {
        states.forEach {
            it.visibility = GONE
            addView(it, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        }
    }

    fun setEmptyText(text: CharSequence?) {
        empty.text = text
    }

    fun setErrorText(text: CharSequence?) {
        errorText.text = text
    }

    fun setRetryListener(listener: View.OnClickListener) {
        retry.setOnClickListener(listener)
    }

    fun showContent() = show(null)
    fun showLoading() = show(loading)
    fun showEmpty() = show(empty)
    fun showError() = show(error)

    /** Shows the given state alone, or with null every child that is not a state (the content). */
    private fun show(state: View?) {
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            child.visibility = if (child == state || state == null && child !in states) VISIBLE else GONE
        }
    }
}
