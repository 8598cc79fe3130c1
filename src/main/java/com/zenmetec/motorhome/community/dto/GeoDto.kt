package com.zenmetec.motorhome.community.dto

/**
 * A nearby search range: geoLevel is sent with the nearby request, distanceRange (km) is shown.
 */
class GeoDto {
    var geoLevel: Int = 0
    var distanceRange: Int = 0
    var isChecked = false
}
