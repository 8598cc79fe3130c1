package com.zenmetec.motorhome.motorhome.dto

/**
 * 附近出租房车列表dto
 */
data class MotorHomeDto(
        //据点距离
        var distance :Double = 0.0,
        //id
        var id:String = "",
        //据点纬度
        var latitude:Double = 0.0,
        //据点经度
        var longitude:Double = 0.0,
        //营运商名字
        var operatorName:String = "",
        var serialNum:String = ""
)
