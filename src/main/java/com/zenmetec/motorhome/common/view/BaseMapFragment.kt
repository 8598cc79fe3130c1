/*
 * Fragment version of the map host: it inflates the same shared map layout, takes the map object
 * from the view in init, and relays start, resume, pause, stop and view teardown to the MapView.
 * Every lookup goes through the fragment's view, so init needs that view to exist already.
 */
package com.zenmetec.motorhome.common.view

import com.zenmetec.motorhome.common.R
import com.jalrivio.mvvmframex.base.view.BaseFragment
import com.tencent.tencentmap.mapsdk.maps.MapView
import com.tencent.tencentmap.mapsdk.maps.TencentMap

open class BaseMapFragment : BaseFragment() {

    lateinit var map: TencentMap

    override fun getLayout(): Int {
        return R.layout.layout_base_map
    }

    override fun init() {
        map = requireView().findViewById<MapView>(R.id.map_view).map
    }

    override fun onResume() {
        requireView().findViewById<MapView>(R.id.map_view)?.onResume()
        super.onResume()
    }

    override fun onPause() {
        requireView().findViewById<MapView>(R.id.map_view)?.onPause()
        super.onPause()
    }

    /**
     * The map view is destroyed here, while the fragment's view still exists for requireView to
     * return.
     */
    override fun onDestroyView() {
        requireView().findViewById<MapView>(R.id.map_view)?.onDestroy()
        super.onDestroyView()
    }

    override fun onDestroy() {
        // the view is already gone after onDestroyView
        view?.findViewById<MapView>(R.id.map_view)?.onDestroy()
        super.onDestroy()
    }

    override fun onStart() {
        requireView().findViewById<MapView>(R.id.map_view)?.onStart()
        super.onStart()
    }

    override fun onStop() {
        requireView().findViewById<MapView>(R.id.map_view)?.onStop()
        super.onStop()
    }
}
