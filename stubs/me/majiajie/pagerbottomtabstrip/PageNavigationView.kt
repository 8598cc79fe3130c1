// Stand-in for PagerBottomTabStrip: a row of tab items; tapping one checks it and selects its ViewPager page.
package me.majiajie.pagerbottomtabstrip

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import androidx.viewpager.widget.ViewPager
import me.majiajie.pagerbottomtabstrip.item.BaseTabItem
import me.majiajie.pagerbottomtabstrip.listener.SimpleTabItemSelectedListener

class PageNavigationView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    fun custom() = CustomBuilder()

    inner class CustomBuilder {
        private val items = mutableListOf<BaseTabItem>()
        fun addItem(item: BaseTabItem) = apply { items.add(item) }
        fun build(): NavigationController {
            items.forEach { addView(it, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f)) }
            return NavigationController(items)
        }
    }
}

/** Taps notify the listeners with (index, oldIndex); setSelect only moves the selection and the page. */
class NavigationController(private val items: List<BaseTabItem>) {
    private val listeners = mutableListOf<SimpleTabItemSelectedListener>()
    private var viewPager: ViewPager? = null
    private var selected = 0

    init {
        items.forEachIndexed { index, item ->
            item.setOnClickListener {
                val old = selected
                if (index != old) {
                    setSelect(index)
                    listeners.forEach { it.onSelected(index, old) }
                }
            }
        }
        setSelect(0)
    }

    /**
     * Sets the page once; swiping the pager leaves the checked tab, unlike the library, which
     * follows page changes.
     */
    fun setupWithViewPager(viewPager: ViewPager) {
        this.viewPager = viewPager
        viewPager.currentItem = selected
    }

    fun setSelect(index: Int) {
        selected = index
        items.forEachIndexed { i, item -> item.setChecked(i == index) }
        viewPager?.currentItem = index
    }

    fun addSimpleTabItemSelectedListener(listener: SimpleTabItemSelectedListener) {
        listeners.add(listener)
    }
}
