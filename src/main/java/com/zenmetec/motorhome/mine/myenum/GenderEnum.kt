/*
 * Gender choices for a picker, each pairing a type code with the label the picker shows.
 */
package com.zenmetec.motorhome.mine.myenum

import com.contrarywind.interfaces.IPickerViewData

enum class GenderEnum(val type: String, val text: String) : IPickerViewData {
    MAN("1", "男"),
    WOMAN("2", "女");

    override fun getPickerViewText(): String {
        return text
    }
}
