// Stand-in for Android-PickerView's item interface: the text an option shows.
package com.contrarywind.interfaces

interface IPickerViewData {
    fun getPickerViewText(): String
}
