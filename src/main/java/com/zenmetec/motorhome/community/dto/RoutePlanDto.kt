package com.zenmetec.motorhome.community.dto

import java.io.Serializable

/**
 * 行程实体类
 */
data class RoutePlanDto(
        /**
         * 纬度
         */
        var latitude: Double = 0.0,

        /**
         * 经度
         */
        var longitude: Double = 0.0,

        /**
         * 行程点位置名称
         */
        var location: String = "") : Serializable
