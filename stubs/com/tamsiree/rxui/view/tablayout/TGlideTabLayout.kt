// Stand-in for RxTool's TGlideTabLayout: a row of title tabs bound to a ViewPager; the current tab is drawn bold and dark.
package com.tamsiree.rxui.view.tablayout

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.tamsiree.rxui.view.tablayout.listener.OnTabSelectListener

class TGlideTabLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    private var viewPager: ViewPager? = null
    private var listener: OnTabSelectListener? = null

    /** Setting it moves the page; only taps call the listener. */
    var currentTab = 0
        set(value) {
            field = value
            for (i in 0 until childCount) {
                (getChildAt(i) as TextView).apply {
                    isSelected = i == value
                    setTextColor(if (isSelected) Color.BLACK else Color.GRAY)
                    typeface = if (isSelected) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
                }
            }
            viewPager?.let { if (it.currentItem != value) it.currentItem = value }
        }

    fun setViewPager(viewPager: ViewPager, titles: Array<String>) {
        this.viewPager = viewPager
        removeAllViews()
        titles.forEachIndexed { index, title ->
            addView(TextView(context).apply {
                text = title
                gravity = Gravity.CENTER
                setOnClickListener {
                    if (currentTab != index) {
                        currentTab = index
                        listener?.onTabSelect(index)
                    } else {
                        listener?.onTabReselect(index)
                    }
                }
            }, LayoutParams(0, LayoutParams.MATCH_PARENT, 1f))
        }
        viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                if (position != currentTab) currentTab = position
            }
        })
        currentTab = currentTab
    }

    fun setOnTabSelectListener(listener: OnTabSelectListener) {
        this.listener = listener
    }
}
