// Stand-in for PagerBottomTabStrip's tab items: an icon over a text, both switching with the checked state.
package me.majiajie.pagerbottomtabstrip.item

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.DrawableRes

abstract class BaseTabItem(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    abstract fun setChecked(checked: Boolean)
}

/** The checked state is the view's selected state. */
class NormalItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : BaseTabItem(context, attrs) {
    private val icon = ImageView(context)
    private val title = TextView(context).apply { textSize = 12f }
    private var uncheckedDrawable = 0
    private var checkedDrawable = 0
    private var defaultColor = Color.GRAY
    private var checkedColor = Color.BLACK

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER
        addView(icon)
        addView(title)
    }

    fun initialize(@DrawableRes unchecked: Int, @DrawableRes checked: Int, text: String) {
        uncheckedDrawable = unchecked
        checkedDrawable = checked
        title.text = text
        setChecked(isSelected)
    }

    fun setTextDefaultColor(color: Int) {
        defaultColor = color
        setChecked(isSelected)
    }

    fun setTextCheckedColor(color: Int) {
        checkedColor = color
        setChecked(isSelected)
    }

    override fun setChecked(checked: Boolean) {
        isSelected = checked
        icon.setImageResource(if (checked) checkedDrawable else uncheckedDrawable)
        title.setTextColor(if (checked) checkedColor else defaultColor)
    }
}
