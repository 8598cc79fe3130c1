// Stand-in for Android-PickerView's OptionsPickerView: a dialog with one or two wheels (the second follows the first); OK reports the indexes.
package com.bigkoo.pickerview.view

import android.app.AlertDialog
import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.NumberPicker
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.contrarywind.interfaces.IPickerViewData

class OptionsPickerView<T>(
    private val context: Context,
    private val listener: OnOptionsSelectListener,
    private val title: String?,
    private val option1: Int,
    private val option2: Int
) {
    private var options1Items: List<T> = emptyList()
    private var options2Items: List<List<*>>? = null

    @JvmOverloads
    fun setPicker(options1Items: List<T>, options2Items: List<List<*>>? = null) {
        this.options1Items = options1Items
        this.options2Items = options2Items
    }

    fun show() {
        val wheel1 = NumberPicker(context)
        val wheel2 = NumberPicker(context)
        fill(wheel1, options1Items, option1)
        val level2 = options2Items
        if (level2 == null) {
            wheel2.visibility = View.GONE
        } else {
            fill(wheel2, level2.getOrNull(wheel1.value).orEmpty(), option2)
            wheel1.setOnValueChangedListener { _, _, value -> fill(wheel2, level2.getOrNull(value).orEmpty(), 0) }
        }
        val wheels = LinearLayout(context).apply {
            addView(wheel1, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f))
            addView(wheel2, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f))
        }
        // OK always reports 0 as the third index, since this stub has no third wheel, unlike the
        // library, whose setPicker also takes a third level and reports that wheel's index.
        AlertDialog.Builder(context)
            .setTitle(title)
            .setView(wheels)
            .setPositiveButton(android.R.string.ok) { _, _ -> listener.onOptionsSelect(wheel1.value, wheel2.value, 0, wheels) }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }

    private fun fill(wheel: NumberPicker, items: List<*>, selected: Int) {
        val names = items.map { if (it is IPickerViewData) it.getPickerViewText() else it.toString() }
        wheel.displayedValues = null
        wheel.minValue = 0
        wheel.maxValue = maxOf(names.size - 1, 0)
        wheel.displayedValues = if (names.isEmpty()) arrayOf("") else names.toTypedArray()
        wheel.value = selected.coerceIn(0, wheel.maxValue)
    }
}
