/*
 * Receives Tencent location callbacks and logs each result. Every non-null location is posted on
 * LiveEventBus under "EKEY_REFRESH_LOCATION" as a TencentLocation, so any subscriber can refresh.
 * Status updates are ignored.
 */
package com.zenmetec.motorhome.community.view

import android.util.Log

import com.jeremyliao.liveeventbus.LiveEventBus
import com.tencent.map.geolocation.TencentLocation
import com.tencent.map.geolocation.TencentLocationListener

/**
 * 定位监听器
 */
class TravelNotesLocationListener : TencentLocationListener {

    // 定位结果回调
    override fun onLocationChanged(location: TencentLocation?, error: Int, reason: String?) {
        Log.e("onLocationChanged", location.toString())
        // A null location returns here, so subscribers only ever receive non-null locations; the
        // error code and reason are not consulted.
        location?: return
        LiveEventBus.get("EKEY_REFRESH_LOCATION", TencentLocation::class.java).post(location)
    }

    // 定位状态更新回调，不做处理
    override fun onStatusUpdate(name: String?, status: Int, desc: String?) { }

}
