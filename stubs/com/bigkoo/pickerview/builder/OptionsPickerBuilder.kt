// Stand-in for Android-PickerView's OptionsPickerBuilder: title and first selection; the styling calls change nothing.
package com.bigkoo.pickerview.builder

import android.content.Context
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView

class OptionsPickerBuilder(private val context: Context, private val listener: OnOptionsSelectListener) {
    private var title: String? = null
    private var option1 = 0
    private var option2 = 0

    fun setTitleText(text: String) = apply { title = text }
    /**
     * This setter and the next two ignore their argument and return the builder unchanged.
     * Android-PickerView's builder stores the divider colour, centre text colour and content text
     * size for the picker it builds.
     */
    fun setDividerColor(color: Int) = this
    fun setTextColorCenter(color: Int) = this
    fun setContentTextSize(size: Int) = this

    fun setSelectOptions(option1: Int, option2: Int) = apply {
        this.option1 = option1
        this.option2 = option2
    }

    fun <T> build() = OptionsPickerView<T>(context, listener, title, option1, option2)
}
