/*
 * Shows one place passed in the intent as a marker on the map and offers driving directions to it
 * in an external map app. onCreate reads the coordinates and name, builds the footer, places the
 * marker and camera, then fills the app picker. Tapping the navigate icon opens that picker, and
 * choosing an entry launches a route URI or a store page. onDestroy removes the marker and closes
 * the picker before the base class tears down the map view.
 */
package com.zenmetec.motorhome.common.view

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.zenmetec.motorhome.common.R
import com.zenmetec.motorhome.common.customview.BaseListPop
import com.zenmetec.motorhome.common.myenum.ApkEnum
import com.jalrivio.mvvmframex.base.customview.Header
import com.jalrivio.mvvmframex.base.recyclerview.BaseAdapter
import com.jalrivio.mvvmframex.base.recyclerview.OnItemClickListener
import com.tamsiree.rxkit.RxAppTool
import com.tencent.tencentmap.mapsdk.maps.CameraUpdateFactory
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptorFactory
import com.tencent.tencentmap.mapsdk.maps.model.LatLng
import com.tencent.tencentmap.mapsdk.maps.model.Marker
import com.tencent.tencentmap.mapsdk.maps.model.MarkerOptions

class LocationActivity : BaseMapActivity() {

    /**
     * Created in initPop. onDestroy reads it without a check, so initPop must run during onCreate.
     */
    private lateinit var selectMapPop: BaseListPop
    /**
     * Kept so onDestroy can remove the marker; it is null when no marker was added.
     */
    private var mSimpleMarker: Marker? = null
    /**
     * Picker entries in display order: Tencent first, then Baidu and Gaode only when they are
     * installed.
     */
    private val mList = mutableListOf<ApkEnum>()

    private val latLng = LatLng()
    private var location: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing extras default to 0.0, which puts the point at latitude 0, longitude 0.
        latLng.longitude = intent.getDoubleExtra("longitude", 0.0)
        latLng.latitude = intent.getDoubleExtra("latitude", 0.0)
        location = intent.getStringExtra("location")
        findViewById<Header>(R.id.header).setTitle("位置信息")

        // The footer must be inflated first, because the location text and the navigate icon
        // looked up later live inside it.
        initFooter()
        showLocation()
        initPop()

        // Installed after initFooter, so it replaces the empty listener set there on the same
        // icon.
        findViewById<ImageView>(R.id.iv_navigate).setOnClickListener {
            selectMapPop.show(findViewById<ConstraintLayout>(R.id.cl_location), Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL)
        }
    }

    private fun initFooter() {
        findViewById<FrameLayout>(R.id.footer_map).addView(LayoutInflater.from(mContext).inflate(R.layout.layout_location_footer, null))
        findViewById<TextView>(R.id.tv_location).text = location
        findViewById<ImageView>(R.id.iv_navigate).setOnClickListener {

        }
    }

    // 经纬度
    private fun showLocation() {
        val cameraUpdate = CameraUpdateFactory.zoomTo(15.0f)
        mSimpleMarker = map.addMarker(MarkerOptions(latLng)
                .title(location)
                .icon(BitmapDescriptorFactory.fromResource(R.mipmap.locate)));
        // 将地图移动到定位的经纬度
        map.moveCamera(CameraUpdateFactory.newLatLng(latLng))
        // Zooms to level 15 after centring on the point, so the move does not cut the animation short.
        map.animateCamera(cameraUpdate)
    }

    private fun initPop() {
        mList.add(ApkEnum.TENGXU)
        // Installed apps are checked only once, here. An app installed later is not offered until
        // the activity is created again.
        if (RxAppTool.isInstallApp(mContext, ApkEnum.BAIDU.packName)) {
            mList.add(ApkEnum.BAIDU)
        }
        if (RxAppTool.isInstallApp(mContext, ApkEnum.GAODE.packName)) {
            mList.add(ApkEnum.GAODE)
        }
        selectMapPop = object : BaseListPop(mContext) {
            override fun getAdapter(): RecyclerView.Adapter<*> {
                // Rows bind only the app name, and their positions follow the order of mList.
                return object : BaseAdapter<ApkEnum>(mList, R.layout.item_single_choice_pop) {
                    override fun onBindViewHolder(itemView: View, model: ApkEnum, position: Int) {
                        itemView.findViewById<TextView>(R.id.tv_apk).text = model.appName
                    }
                }.setOnItemClickListener(object : OnItemClickListener<ApkEnum> {
                    override fun onItemClick(view: View, position: Int, model: ApkEnum) {
                        // Tencent is always listed, so when it is not installed the tap sends the
                        // user to its store page instead of a route.
                        if (ApkEnum.TENGXU == model) {
                            val intent = Intent()
                            if (RxAppTool.isInstallApp(mContext, ApkEnum.TENGXU.packName)) {
                                // The place name is encoded, so spaces or reserved characters in it
                                // do not break the query.
                                val uri = "qqmap://map/routeplan?type=drive&to=${Uri.encode(location)}&tocoord=${latLng.latitude},${latLng.longitude}&referer=YOUR_TENCENT_MAP_KEY"
                                intent.data = Uri.parse(uri)
                            } else {
                                intent.action = Intent.ACTION_VIEW
                                intent.data = Uri.parse("market://details?id=" + ApkEnum.TENGXU.packName)
                            }
                            startActivity(intent)
                        }

                        if (ApkEnum.BAIDU == model) {
                            val intent = Intent()
                            // Baidu is listed only when installed, so there is no store fallback
                            // here, and the same latitude and longitude are sent as given.
                            val uri = "baidumap://map/direction?destination=name:${Uri.encode(location)}|latlng:${latLng.latitude},${latLng.longitude}&coord_type=bd09ll&mode=driving&src=andr.baidu.openAPIdemo"
                            intent.data = Uri.parse(uri)
                            startActivity(intent)
                        }

                        if (ApkEnum.GAODE == model) {
                            val intent = Intent()
                            intent.action = "android.intent.action.VIEW"
                            intent.addCategory("android.intent.category.DEFAULT")
                            // The place name is encoded in the query, as it is for the other two
                            // apps.
                            intent.data = Uri.parse("amapuri://route/plan/?sourceApplication=com.zenmetec.mini&dlat=${latLng.latitude}&dlon=${latLng.longitude}&dname=${Uri.encode(location)}&dev=1&t=0")
                            startActivity(intent)
                        }
                        // Runs after every choice, including the store redirect.
                        selectMapPop.dismiss()
                    }

                })
            }
        }
    }

    override fun onDestroy() {
        // Removed here, before super.onDestroy hands the map view its own onDestroy.
        if (mSimpleMarker != null) {
            mSimpleMarker!!.remove()
            mSimpleMarker = null
        }
        // Closed so the popup does not outlive the activity's window.
        if (selectMapPop.isShowing) {
            selectMapPop.dismiss()
        }
        super.onDestroy()
    }

}
