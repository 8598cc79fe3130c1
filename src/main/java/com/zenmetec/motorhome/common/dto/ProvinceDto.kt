package com.zenmetec.motorhome.common.dto

import com.contrarywind.interfaces.IPickerViewData

/**
 * A province of the city picker. Equality is by name, so AddressManager can find a province by a
 * ProvinceDto that holds only its name.
 */
class ProvinceDto : IPickerViewData {
    var name = ""
    var cityList: MutableList<CityDto> = arrayListOf()

    override fun getPickerViewText(): String = name

    override fun equals(other: Any?): Boolean = other is ProvinceDto && name == other.name

    override fun hashCode(): Int = name.hashCode()

    class CityDto {
        var name = ""
        var area: List<String>? = null
    }
}
