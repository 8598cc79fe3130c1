/*
 * Returns the Tencent location manager from getInstance, always using the application context from
 * BaseApplication, so callers pass no context.
 */
package com.zenmetec.motorhome.common.manager

import com.jalrivio.mvvmframex.base.BaseApplication
import com.tencent.map.geolocation.TencentLocationManager

import kotlin.jvm.JvmStatic

object MyLocationManager {

    @JvmStatic
    fun getTencentLocationManager(): TencentLocationManager {
        return TencentLocationManager.getInstance(BaseApplication.application)
    }

}
