package com.zenmetec.motorhome.community.dto

/**
 * A place offered on the add-location screen; distance is in metres.
 */
class PoiDto(
    var isChecked: Boolean,
    var name: String,
    var address: String,
    var distance: Double,
    var latitude: Double,
    var longitude: Double
)
