package com.zenmetec.motorhome.motorhome.qo

/**
 * Query for motorhome sites near a point.
 */
class MotorHomeQo {
    var province = ""
    var city = ""
    var longitude = 0.0
    var latitude = 0.0
}
