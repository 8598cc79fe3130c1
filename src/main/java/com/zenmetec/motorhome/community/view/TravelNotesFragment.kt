/*
 * Shows a paged list of travel notes whose source endpoint is chosen by a list-type enum passed in
 * the fragment arguments. The base list fragment drives loading through pageNo, getGetRequest and
 * getBasePageDto, and this class resets pageNo to 1 and calls request() on every resume, refresh
 * event, delete and follow. onViewCreated adds a header that depends on the type. PLAN gets a
 * select-all and confirm header that saves the checked notes as a route. CITY and NEARBY start
 * location updates and reload on each location event, with NEARBY adding a distance-range pop and
 * CITY a province/city picker. The collect, like and follow request methods pass the fragment
 * itself into their callbacks.
 */
package com.zenmetec.motorhome.community.view

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.core.view.isVisible
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView

import com.zenmetec.motorhome.common.api.MyCallBack
import com.zenmetec.motorhome.common.api.MyProgressDialogCallBack
import com.zenmetec.motorhome.common.customview.BaseListPop
import com.zenmetec.motorhome.common.customview.BaseSingleChoiceListPop
import com.zenmetec.motorhome.common.manager.AddressManager
import com.zenmetec.motorhome.common.manager.CcCallManager
import com.zenmetec.motorhome.common.manager.InfoManager
import com.zenmetec.motorhome.common.manager.MyLocationManager
import com.zenmetec.motorhome.common.manager.PermissionManager
import com.zenmetec.motorhome.common.qo.WXWebShareQo
import com.zenmetec.motorhome.community.R
import com.zenmetec.motorhome.community.api.CommunityApi
import com.zenmetec.motorhome.community.dto.GeoDto
import com.zenmetec.motorhome.community.dto.RouteDto
import com.zenmetec.motorhome.community.dto.RoutePlanDto
import com.zenmetec.motorhome.community.dto.TravelNoteDto
import com.zenmetec.motorhome.community.myenum.MoreEnum
import com.zenmetec.motorhome.community.myenum.TravelNotesListEnum
import com.zenmetec.motorhome.community.qo.LikeQo
import com.google.gson.reflect.TypeToken
import com.jeremyliao.liveeventbus.LiveEventBus
import com.jalrivio.mvvmframex.base.customview.dialog.SureCancelDialog
import com.jalrivio.mvvmframex.base.dto.BasePageDto
import com.jalrivio.mvvmframex.base.network.MyEasyHttp
import com.jalrivio.mvvmframex.base.recyclerview.BaseAdapter
import com.jalrivio.mvvmframex.base.utils.GsonUtil
import com.jalrivio.mvvmframex.base.view.BaseListFragment
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.tencent.map.geolocation.TencentLocation
import com.tencent.map.geolocation.TencentLocationListener
import com.tencent.map.geolocation.TencentLocationRequest
import com.zhouyou.http.request.GetRequest

import ezy.ui.layout.LoadingLayout

import org.jetbrains.anko.startActivity

// 旅行志列表页
open class TravelNotesFragment() : BaseListFragment<TravelNoteDto>() {
    /**
     * Assigned in getAdapter, and also used by the PLAN header to redraw rows after their checked
     * states change.
     */
    lateinit var mTravelNotesAdapter: BaseAdapter<TravelNoteDto>
    /**
     * Ids of the checked notes, rebuilt on each requestSaveRoute call and sent as the save request
     * body.
     */
    private val mRouteList = ArrayList<Long>()
    /**
     * A single instance kept across saves; its destinations are replaced on each save and it is
     * handed to PlanRouteActivity.
     */
    private var mRouteDto = RouteDto()
    private val mRoutePlanPoints = ArrayList<RoutePlanDto>()
    /**
     * Initialised only for NEARBY lists by initDistancePop, which is why onPause checks the type
     * before touching it.
     */
    lateinit var mDistancePop: BaseSingleChoiceListPop
    lateinit var mDistanceAdapter: RecyclerView.Adapter<*>
    /**
     * Initialised only for CITY lists; the location observer and picker use it only in that case.
     */
    private lateinit var mAddressManager: AddressManager
    /**
     * Stays 0.0 until the first location event arrives; the NEARBY query sends these values as
     * they stand.
     */
    private var mLongitude = 0.0
    private var mLatitude = 0.0
    /**
     * Filled either by a location event or by the picker, and used both for the CITY query and for
     * the header label.
     */
    private var mProvince: String = ""
    private var mCity: String = ""
    var mTypeEnum: TravelNotesListEnum? = null
    var mUsername: String? = null

    companion object {
        /**
         * Sets no username, so it does not fit PUBLISHED lists, whose URL builder unwraps
         * mUsername with !!.
         */
        fun newInstance(typeEnum: TravelNotesListEnum): TravelNotesFragment {
            val fragment = TravelNotesFragment()
            val arguments = Bundle()
            arguments.putSerializable("type", typeEnum)
            fragment.arguments = arguments
            return fragment
        }

        /**
         * The username decides whose published notes are loaded and whether the current user gets
         * delete options.
         */
        fun newInstance(
            typeEnum: TravelNotesListEnum,
            username: String
        ): TravelNotesFragment {
            val fragment = TravelNotesFragment()
            val arguments = Bundle()
            arguments.putSerializable("type", typeEnum)
            arguments.putString("username", username)
            fragment.arguments = arguments
            return fragment
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        // The arguments are read before super.onViewCreated, so the type and username are already
        // set for any override here that the base class calls during its own setup.
        arguments?.getSerializable("type")?.let {
            mTypeEnum = it as TravelNotesListEnum
        }
        arguments?.getString("username")?.let {
            mUsername = it
        }
        super.onViewCreated(view, savedInstanceState)
        if (mTypeEnum === TravelNotesListEnum.PLAN) {
            initPlanHeader()
        }
        // The delete dialog exists only when users view their own published notes; its confirm
        // deletes the item held by mMoreSelectPop.
        if (mTypeEnum === TravelNotesListEnum.PUBLISHED&&mUsername == InfoManager.getLoginUser().name) {
            mDeleteTravelDialog = SureCancelDialog(mContext).title(R.string.delete_travel_hint)
                .onSureListener(View.OnClickListener { requestDeleteTravel() })
        }
        if (mTypeEnum === TravelNotesListEnum.CITY || mTypeEnum === TravelNotesListEnum.NEARBY) {
            locate()
            view.findViewById<FrameLayout>(R.id.nested_header).visibility = View.VISIBLE
            initCityNearbyHeader()
            if (mTypeEnum === TravelNotesListEnum.NEARBY) {
                initDistancePop()
                requestGeoList()
            }
            if (mTypeEnum === TravelNotesListEnum.CITY) {
                initAddressPicker()
            }
            // Each location update resets to page 1 and reloads, so a later fix replaces the list
            // instead of appending to the old position's pages. Tied to the view, which it updates.
            LiveEventBus.get("EKEY_REFRESH_LOCATION", TencentLocation::class.java)
                .observe(viewLifecycleOwner, Observer<TencentLocation> { t ->
                    mLongitude = t.longitude
                    mLatitude = t.latitude
                    // For CITY lists a location event overwrites any province and city picked
                    // earlier, then updates the label and the picker's current selection.
                    if (mTypeEnum === TravelNotesListEnum.CITY) {
                        mProvince = t.province.toString()
                        mCity = t.city.toString()
                        setLocateText()
                        mAddressManager.setSelctInfo(mProvince, mCity)
                    }
                    pageNo = 1
                    request()
                })
        }
        initMorePop()
        // Uses the fragment itself as lifecycle owner; a false value is ignored, and refreshList
        // is what posts true here.
        LiveEventBus.get<Boolean>("EKEY_REFRESH_TRAVELNOTESLIST", Boolean::class.java)
            .observe(this, Observer<Boolean> { t ->
                if (t) {
                    pageNo = 1
                    request()
                }
            })
    }

    /**
     * Loads the distance ranges for the NEARBY pop, replacing mDistanceList. The untyped result
     * goes through JSON and back to get a typed list. If the first range has distanceRange 5, the
     * label reads "5km以内"; an empty list shows the choose-range prompt.
     */
    private fun requestGeoList() {
        MyEasyHttp.get(CommunityApi.getGeoList())
            .headers("Authorization", InfoManager.getToken())
            .execute(object : MyCallBack<Any>(mContext) {
                override fun onSuccess(t: Any) {

                    val geoListDtos = GsonUtil.fromJson(GsonUtil.toJson(t), object : TypeToken<List<GeoDto>>() {
                    }.type) as List<GeoDto>
                    mDistanceList.clear()
                    mDistanceList.addAll(geoListDtos)
                    mDistanceAdapter.notifyDataSetChanged()


                    view?.findViewById<TextView>(R.id.tv_locate)?.text = if (mDistanceList.isEmpty()) "选择范围" else "${mDistanceList[0].distanceRange}km以内"

                }
            })
    }

    /**
     * Asks for location permission on API 23 and later, then requests updates every 60000 ms (one
     * minute) at request level 4.
     */
    private fun locate() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PermissionManager.requestLocationPermission(context!!)
        }
        // A view made again gets a new listener; the old one is removed first.
        mLocationListener?.let { MyLocationManager.getTencentLocationManager().removeUpdates(it) }
        mLocationListener = TravelNotesLocationListener()
        var request: TencentLocationRequest? = TencentLocationRequest.create()
        request!!.setInterval(60000)
        request.requestLevel = 4
        MyLocationManager.getTencentLocationManager().requestLocationUpdates(request, mLocationListener)
    }

    /**
     * The header starts hidden; hasHeader later shows it only once the list has items.
     */
    private fun initPlanHeader() {
        view?.findViewById<FrameLayout>(R.id.nested_header)?.visibility=View.GONE
        view?.findViewById<FrameLayout>(R.id.nested_header)?.addView(
            LayoutInflater.from(context).inflate(
                R.layout.layout_travels_collect_header, null
            )
        )
        requireView().findViewById<CheckBox>(R.id.cb_all)
            .setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
                override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                    // Ticking the select-all box sets every loaded item's checked state to match
                    // it; unticked by a row (not every item checked), it leaves the others alone.
                    if (isChecked || mList.all { it.isChecked }) mList.forEach {
                        it.isChecked = isChecked
                        mTravelNotesAdapter.notifyDataSetChanged()
                    }
                }

            })


        // The confirm button saves the checked notes as a route.
        requireView().findViewById<TextView>(R.id.tv_confirm).setOnClickListener {
            requestSaveRoute()
        }
    }

    /**
     * Walks mList in order, taking each checked note's id and its latitude/longitude. For example,
     * if notes id 3 and id 7 are checked and the note between them is not, the body is [3, 7] and
     * two destinations follow in that order. With nothing checked, it shows a toast and sends no
     * request.
     */
    private fun requestSaveRoute() {
        mRouteList.clear()
        mRoutePlanPoints.clear()
        mList.filter {
            it.isChecked
        }.forEach {
            mRouteList.add(it.id.toLong())
            mRoutePlanPoints.add(RoutePlanDto(it.latitude, it.longitude))
        }

        if (mRouteList.isEmpty()) {
            Toast.makeText(mContext, "请选择旅行志", Toast.LENGTH_SHORT).show()
            return
        }
        mRouteDto.routePlanDestinationsDtos=mRoutePlanPoints
        // Only the id list is posted; the destination points travel to PlanRouteActivity inside
        // mRouteDto.
        MyEasyHttp.post(CommunityApi.saveRoute())
            .headers("Authorization", InfoManager.getToken())
            .upObject(mRouteList)
            .execute(object : MyProgressDialogCallBack<Boolean>(mContext, mIProgressDialog) {
                // After opening the planner it unchecks every note and the select-all box, so the
                // next plan starts empty.
                override fun onSuccess(t: Boolean) {
                    Toast.makeText(mContext, "保存成功", Toast.LENGTH_SHORT).show()
                    mContext.startActivity<PlanRouteActivity>("routeDto" to mRouteDto)
                    mList.forEach {
                        it.isChecked = false
                    }
                    mTravelNotesAdapter.notifyDataSetChanged()
                    requireView().findViewById<CheckBox>(R.id.cb_all).isChecked = false
                }
            })


    }

    /**
     * Inflates the location/range header and sets its left and top margins to 32 and 20 pixels.
     * The cast requires the header's parent to hand out LinearLayout.LayoutParams.
     */
    private fun initCityNearbyHeader() {
        view?.findViewById<FrameLayout>(R.id.nested_header)?.addView(
            LayoutInflater.from(context).inflate(
                R.layout.layout_travel_notes_header, null
            )
        )
        (view?.findViewById<FrameLayout>(R.id.nested_header)?.layoutParams as LinearLayout.LayoutParams).apply {
            leftMargin = 32
            topMargin = 20
        }.run {
            view?.findViewById<FrameLayout>(R.id.nested_header)?.layoutParams = this
        }
    }

    /**
     * When the user picks a place, it stores province and city, resets to page 1, updates the
     * label and picker, and then reloads through the refresh layout's autoRefresh instead of
     * calling request() directly.
     */
    private fun initAddressPicker() {
        mAddressManager = AddressManager(context)
        mAddressManager.setAddressListener(object : AddressManager.AddressListener {
            override fun onAddressListener(province: String, city: String, district: String) {

                pageNo = 1
                mProvince = province
                mCity = city


                setLocateText()
                mAddressManager.setSelctInfo(mProvince, mCity)
                view?.findViewById<SmartRefreshLayout>(R.id.refresh_layout)?.autoRefresh()

            }

        })
        requireView().findViewById<TextView>(R.id.tv_locate).setOnClickListener {
            mAddressManager.showPickerView()
        }
    }

    /**
     * If province and city are equal, or the city is the "all" string resource, the label shows
     * the province alone; otherwise it joins them, so province P and city C read "PC".
     */
    private fun setLocateText() {
        if (mCity == mProvince) {
            requireView().findViewById<TextView>(R.id.tv_locate).text = mProvince
        } else {
            requireView().findViewById<TextView>(R.id.tv_locate).text =
                if (mCity == getString(R.string.all)) mProvince else "$mProvince$mCity"
        }
    }

    /**
     * Tapping the label opens the distance pop under it, unless the pop is already showing.
     */
    private fun initDistancePop() {
        mDistancePop = DistancePop(this@TravelNotesFragment, mContext)
        requireView().findViewById<TextView>(R.id.tv_locate).setOnClickListener {
            if (!mDistancePop.isShowing) {
                mDistancePop.show(mDistancePop, requireView().findViewById<TextView>(R.id.tv_locate))
            }
        }
    }

    var mDeleteTravelDialog: SureCancelDialog? = null
    /**
     * The list is cleared first so that building the view again does not add options twice. Users
     * viewing their own published notes get only DELETE; every other case gets HOT and COLLECT.
     */
    private fun initMorePop() {
        mMoreList.clear()
        if (mTypeEnum === TravelNotesListEnum.PUBLISHED&&InfoManager.getLoginUser().name==mUsername) {
            mMoreList.add(MoreEnum.DELETE)
        } else {
            mMoreList.add(MoreEnum.HOT)
            mMoreList.add(MoreEnum.COLLECT)
        }

        mMoreSelectPop = MorePop(this@TravelNotesFragment, mContext)
    }

    lateinit var mMoreSelectPop: BaseListPop
    lateinit var mMoreAdapter: RecyclerView.Adapter<*>
    /**
     * Builds a new adapter on each call and keeps it in mTravelNotesAdapter for later redraws.
     */
    override fun getAdapter(): RecyclerView.Adapter<*> {
        mTravelNotesAdapter = TravelNotesAdapter(this, mList, R.layout.item_travel_notes)
        return mTravelNotesAdapter
    }

    /**
     * Only COLLECT and LIKE lists post the refresh event; every observing fragment that receives
     * true reloads from page 1, this one included.
     */
    fun refreshList() {
        if (mTypeEnum === TravelNotesListEnum.COLLECT || mTypeEnum === TravelNotesListEnum.LIKE) {
            LiveEventBus.get<Boolean>("EKEY_REFRESH_TRAVELNOTESLIST", Boolean::class.java).post(true)
        }
    }

    private fun requestDeleteTravel() {
        // Deletes whichever note the more-pop last stored as itemData, then reloads from page 1 on
        // success.
        MyEasyHttp.delete(CommunityApi.deleteTravel((mMoreSelectPop.itemData as TravelNoteDto).id))
            .headers("Authorization", InfoManager.getToken())
            .execute(object : MyProgressDialogCallBack<Boolean>(mContext, mIProgressDialog) {
                override fun onSuccess(t: Boolean) {
                    Toast.makeText(mContext, "删除成功", Toast.LENGTH_SHORT).show()
                    pageNo = 1
                    request()
                }
            })
    }

    private val mLikeQo = LikeQo()
    /**
     * A successful follow reloads the list from page 1.
     */
    fun requestConcernSb(username: String) {
        MyEasyHttp.post(CommunityApi.concernSb(username))
            .headers("Authorization", InfoManager.getToken())
            .execute(object : MyProgressDialogCallBack<Boolean>(mContext, mIProgressDialog) {
                override fun onSuccess(t: Boolean) {
                    pageNo = 1
                    request()
                }
            })
    }

    /**
     * Sets the empty-state text before parsing; NEARBY lists get a message asking the user to
     * choose another range.
     */
    override fun getBasePageDto(result: String): BasePageDto<TravelNoteDto> {
        view?.let {
            val loadingLayout = it.findViewById<LoadingLayout>(R.id.loading_layout)
            loadingLayout.setEmptyText(if (mTypeEnum == TravelNotesListEnum.NEARBY) "您选择的范围内没有景点，请重新选择" else "无数据")
        }
        return GsonUtil.fromJson(result, object : TypeToken<BasePageDto<TravelNoteDto>>() {
        }.type)

    }

    /**
     * Picks the endpoint from the type, using the current pageNo and pageSize. COLLECT and PLAN
     * share the collected-notes endpoint. PUBLISHED passes 0 when the username is the logged-in
     * user and 2 otherwise.
     */
    override fun getGetRequest(): GetRequest {

        val url = when (mTypeEnum) {
            TravelNotesListEnum.CONCERN -> {
                CommunityApi.getConcernTravelNotes(pageNo, pageSize)
            }
            TravelNotesListEnum.HOT -> {
                CommunityApi.getHotTravelNotes(pageNo, pageSize)
            }
            TravelNotesListEnum.LIKE -> {
                CommunityApi.getLikeTravelNotes(pageNo, pageSize, InfoManager.getLoginUser().name)
            }
            TravelNotesListEnum.COLLECT, TravelNotesListEnum.PLAN -> {
                CommunityApi.getCollectTravelNotes(pageNo, pageSize, InfoManager.getLoginUser().name)
            }
            TravelNotesListEnum.PUBLISHED ->
                CommunityApi.getPublishedTravelNotes(
                    pageNo, pageSize, mUsername!!,
                    if (mUsername == InfoManager.getLoginUser().name) 0 else 2
                )
            TravelNotesListEnum.CITY -> {
                CommunityApi.getCityTravelNotes(pageNo, pageSize, mProvince, mCity)
            }
            TravelNotesListEnum.NEARBY -> {
                // Sends mGeoLevel, which defaults to 6, along with the last known coordinates.
                CommunityApi.getNearbyTravelNotes(pageNo, pageSize, mGeoLevel, mLongitude, mLatitude)
            }
            else -> {
                ""
            }
        }
        return MyEasyHttp.get(url)
            .headers("Authorization", InfoManager.getToken())
    }

    /**
     * For PLAN lists it sets the empty text and shows the header only while mList has items; the
     * return value still comes from super.
     */
    override fun hasHeader(): Boolean {
        if (mTypeEnum === TravelNotesListEnum.PLAN) {
            view?.let {
                val loadingLayout = it.findViewById<LoadingLayout>(R.id.loading_layout)
                loadingLayout.setEmptyText("您还没有收藏的景点，请收藏后再规划")
            }

            view?.findViewById<FrameLayout>(R.id.nested_header)
                ?.run {
                    view?.findViewById<FrameLayout>(R.id.nested_header)?.isVisible = mList.isNotEmpty()

                }

        }
        return super.hasHeader()
    }

    /**
     * Only prompts for login when the app still considers the user logged in, meaning the server
     * refused the stored token.
     */
    override fun go2Login() {
        if (InfoManager.isLogin()) {
            Toast.makeText(mContext, "授权已过期，请重新登录", Toast.LENGTH_SHORT).show()
            CcCallManager.go2Login()
        }
    }

    /**
     * Each resume reloads from page 1, so the list is fresh when the user returns from other
     * screens.
     */
    override fun onResume() {
        super.onResume()
        pageNo = 1
        request()

    }

    /**
     * The type check comes first, since mDistancePop is initialised only for NEARBY lists.
     */
    override fun onPause() {
        if (mTypeEnum === TravelNotesListEnum.NEARBY) {
            if (mDistancePop.isShowing) {
                mDistancePop.dismiss()
            }
        }
        super.onPause()
    }

    private var mLocationListener: TencentLocationListener? = null
    var mWXWebShareQo = WXWebShareQo()

    /**
     * The range level sent with NEARBY queries.
     */
    var mGeoLevel = 6
    /**
     * The more-pop options, filled by initMorePop.
     */
    val mMoreList = ArrayList<MoreEnum>()
    /**
     * The distance ranges, replaced by requestGeoList and shown by the distance pop.
     */
    val mDistanceList = ArrayList<GeoDto>()
    /**
     * Dismisses the delete dialog if it is open and stops the location updates that locate
     * started.
     */
    override fun onDestroy() {
        if (mDeleteTravelDialog != null && mDeleteTravelDialog!!.isShowing) {
            mDeleteTravelDialog!!.dismiss()
        }
        MyLocationManager.getTencentLocationManager().removeUpdates(mLocationListener)
        super.onDestroy()
    }

    /**
     * The callback receives the fragment and the note, so it can update the note once the request
     * succeeds.
     */
    fun requestUncollect(itemData: TravelNoteDto) {
        MyEasyHttp.delete(CommunityApi.uncollect(itemData.id))
            .headers("Authorization", InfoManager.getToken())
            .execute(UncollectCallBack(this, itemData, mContext, mIProgressDialog))
    }

    fun requestCollect(itemData: TravelNoteDto) {
        MyEasyHttp.post(CommunityApi.collect(itemData.id))
            .headers("Authorization", InfoManager.getToken())
            .execute(CollectCallBack(this, itemData, mContext, mIProgressDialog))
    }

    /**
     * The TextView goes to the callback so it can show the new like state.
     */
    fun requestUnlike(tv: TextView, model: TravelNoteDto, position: Int) {
        MyEasyHttp.delete(CommunityApi.unlike(model.id))
            .headers("Authorization", InfoManager.getToken())
            .execute(UnlikeCallBack(this, model, tv, mContext, mIProgressDialog))
    }

    fun requestLike(tv: TextView, model: TravelNoteDto, position: Int) {
        // One LikeQo is reused for every like: each call overwrites its owner id and target
        // username before posting it.
        mLikeQo.apply {
            ownerId = model.id
            toUsername = model.username
        }
        MyEasyHttp.post(CommunityApi.like())
            .headers("Authorization", InfoManager.getToken())
            .upObject(mLikeQo)
            .execute(LikeCallBack(this, model, tv, mContext, mIProgressDialog))
    }
}
