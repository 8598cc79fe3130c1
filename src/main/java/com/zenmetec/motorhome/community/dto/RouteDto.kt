/*
 * One trip record, with its id, creation time and its destination points held in list order.
 */
package com.zenmetec.motorhome.community.dto

import java.io.Serializable

/**
 * Each default is zero or an empty list, so an instance can be built with no arguments.
 */
data class RouteDto(var createAt: Long = 0,

                    /**
                     * 行程Id
                     */
                    var id: Long = 0,

                    /**
                     * 行程列表
                     */
                    var routePlanDestinationsDtos: List<RoutePlanDto> = emptyList()
) : Serializable
