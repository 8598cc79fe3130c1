/*
 * Hosts a map view from a shared layout and hands its map object to subclasses through the map
 * field, which is set in init and must not be read before then. Each lifecycle callback looks the
 * view up again by id and forwards the matching step to it.
 */
package com.zenmetec.motorhome.common.view

import com.zenmetec.motorhome.common.R
import com.jalrivio.mvvmframex.base.view.BaseActivity
import com.tencent.tencentmap.mapsdk.maps.MapView
import com.tencent.tencentmap.mapsdk.maps.TencentMap

open class BaseMapActivity : BaseActivity() {
    lateinit var map: TencentMap

    override fun getLayout(): Int {
        return R.layout.layout_base_map
    }

    override fun init() {
        map = findViewById<MapView>(R.id.map_view).map
    }

    override fun onStart() {
        // The map view is notified before the base activity's own callback runs, and the same
        // order is kept in every callback below.
        findViewById<MapView>(R.id.map_view).onStart()
        super.onStart()
    }

    override fun onResume() {
        findViewById<MapView>(R.id.map_view).onResume()
        super.onResume()
    }

    override fun onPause() {
        findViewById<MapView>(R.id.map_view).onPause()
        super.onPause()
    }

    override fun onStop() {
        findViewById<MapView>(R.id.map_view).onStop()
        super.onStop()
    }

    override fun onDestroy() {
        findViewById<MapView>(R.id.map_view).onDestroy()
        super.onDestroy()
    }

}
