/*
 * Lets the user choose a place on a map and posts it to listeners on the event bus. Three sources
 * fill the shared candidate list mPoiList: nearby places from location fixes, keyword suggestions
 * from the search box, and reverse geocoding of a tapped map point. Each result clears and refills
 * that list in place. updatePoiList then checks the first candidate, moves the single marker there
 * and makes it the current choice mPoiDto, which a row tap can change. The header action posts
 * mPoiDto and finishes. mLatLng is one mutable point reused by every step that moves the marker.
 */
package com.zenmetec.motorhome.community.view;

import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenmetec.motorhome.common.manager.MyLocationManager;
import com.zenmetec.motorhome.common.manager.PermissionManager;
import com.zenmetec.motorhome.common.view.BaseMapActivity;
import com.zenmetec.motorhome.community.R;
import com.zenmetec.motorhome.community.dto.PoiDto;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.jalrivio.mvvmframex.base.customview.Header;
import com.jalrivio.mvvmframex.base.recyclerview.BaseAdapter;
import com.jalrivio.mvvmframex.base.recyclerview.OnItemClickListener;
import com.jalrivio.mvvmframex.base.utils.GsonUtil;
import com.jalrivio.mvvmframex.base.utils.ToastUtil;
import com.tencent.lbssearch.TencentSearch;
import com.tencent.lbssearch.httpresponse.BaseObject;
import com.tencent.lbssearch.httpresponse.Poi;
import com.tencent.lbssearch.object.param.Geo2AddressParam;
import com.tencent.lbssearch.object.param.SuggestionParam;
import com.tencent.lbssearch.object.result.Geo2AddressResultObject;
import com.tencent.lbssearch.object.result.SuggestionResultObject;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationRequest;
import com.tencent.map.geolocation.TencentPoi;
import com.tencent.map.tools.net.http.HttpResponseListener;
import com.tencent.tencentmap.mapsdk.maps.CameraUpdateFactory;
import com.tencent.tencentmap.mapsdk.maps.TencentMap;
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptorFactory;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.Marker;
import com.tencent.tencentmap.mapsdk.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class AddLocationActivity extends BaseMapActivity {

    /**
     * Latest search box text. A suggestion answer is applied only while this still equals the
     * keyword it was requested for.
     */
    private String keyword = "";
    /**
     * Created in locate and kept so that an emptied search box can register the same listener
     * again, and so onDestroy can remove it.
     */
    private TencentLocationListener mLocationListener;
    /**
     * Location request built in locate and reused together with the listener when the search text
     * is cleared.
     */
    private TencentLocationRequest mRequest;
    private TencentSearch mTencentSearch;

    private List<PoiDto> mPoiList;
    private BaseAdapter<PoiDto> mPoiAdapter;
    /**
     * Reused for every keyword search. Its region is set from the city of each location fix, so
     * later searches carry that city.
     */
    private SuggestionParam mSuggestionParam;

    /**
     * Single point mutated in place by map taps, updatePoiList and row taps. moveSpecificLocation
     * reads it to place the marker and the camera.
     */
    private LatLng mLatLng = new LatLng();

    /**
     * The one location marker on the map, kept so the previous marker can be removed before a new
     * one is added.
     */
    private Marker mSimpleMarker;
    /**
     * Current choice posted by the header action. It stays null until a candidate list arrives or
     * a row is tapped, and is reset to null when reverse geocoding fails.
     */
    private PoiDto mPoiDto;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mPoiList and mSuggestionParam are created before initFooter builds the adapter over the
        // list and before any callback uses them.
        mPoiList = new ArrayList<>();
        mSuggestionParam = new SuggestionParam();

        ((Header) findViewById(R.id.header)).setVisibility(View.VISIBLE);
        ((Header) findViewById(R.id.header)).setTitle("添加位置");
        ((Header) findViewById(R.id.header)).setRightTitle("完成");
        ((Header) findViewById(R.id.header)).setRightTitleListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a choice the screen stays open and a toast asks the user to pick a
                // place.
                if (mPoiDto == null) {
                    ToastUtil.showToast(mContext, "请选择位置");
                    return;
                }
                // Delivers the chosen place to listeners of this key, then closes the screen.
                LiveEventBus.get("EKEY_ADD_LOCATION", PoiDto.class).post(mPoiDto);
                finish();
            }
        });

        // initFooter runs before locate, so mPoiAdapter is already set when a location result
        // reaches updatePoiList.
        initFooter();

        locate();

        map.setOnMapClickListener(new TencentMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                // The tapped point is copied into mLatLng and the marker jumps there at once.
                // reGeoCoder then fetches nearby places, and on success their first entry moves
                // the marker again.
                mLatLng.latitude = latLng.getLatitude();
                mLatLng.longitude = latLng.getLongitude();
                moveSpecificLocation();
                reGeoCoder();
            }
        });

        // search runs last. It creates mTencentSearch, which searchLocation and reGeoCoder both
        // use, and it relies on mRequest and mLocationListener having been set by locate.
        search();
    }

    private void search() {
        mTencentSearch = new TencentSearch(mContext);
        ((EditText) findViewById(R.id.et_search)).addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                keyword = s.toString();
                // Clearing the box returns to nearby places by registering for location updates
                // again, so the list is refilled on the next location result.
                if (TextUtils.isEmpty(keyword)) {
                    MyLocationManager.getTencentLocationManager().requestLocationUpdates(mRequest, mLocationListener);
                } else {
                    searchLocation();
                }
            }
        });
    }

    //关键字搜索
    protected void searchLocation() {
        mSuggestionParam.keyword(keyword);
        // The keyword is copied into a final local so the callback can compare it with the field,
        // which may change while the request is in flight.
        final String requestedKeyword = keyword;
        mTencentSearch.suggestion(mSuggestionParam, new HttpResponseListener<BaseObject>() {
            @Override
            public void onSuccess(int statusCode, BaseObject baseObject) {
                // An answer for a keyword that has since changed is dropped.
                if (baseObject == null || !requestedKeyword.equals(keyword)) {
                    return;
                }
                Log.e("test", "suggestion:" + statusCode);

                SuggestionResultObject result = (SuggestionResultObject) baseObject;
                List<SuggestionResultObject.SuggestionData> suggestionList = result.data;
                // An empty answer leaves the previous list and choice untouched, which also keeps
                // updatePoiList from reading index 0 of an empty list.
                if (suggestionList.isEmpty()) {
                    return;
                }
                mPoiList.clear();
                for (SuggestionResultObject.SuggestionData suggestion : suggestionList) {
                    // Each suggestion becomes an unchecked PoiDto; updatePoiList checks the first
                    // one afterwards.
                    mPoiList.add(new PoiDto(false, suggestion.title, suggestion.address, suggestion._distance, suggestion.latLng.latitude, suggestion.latLng.longitude));
                }
                updatePoiList();
            }

            @Override
            public void onFailure(int statusCode, String message, Throwable throwable) {
                Log.e("test", "error code:" + statusCode + ", msg:" + message);
            }
        });
    }

    //逆定位
    private void reGeoCoder() {
        // Asks for the address of mLatLng with nearby places included, limited to a radius of
        // 1000.
        Geo2AddressParam param = new Geo2AddressParam(mLatLng).getPoi(true)
                .setPoiOptions(new Geo2AddressParam.PoiOptions().setRadius(1000));
        mTencentSearch.geo2address(param, new HttpResponseListener() {

            @Override
            public void onSuccess(int statusCode, Object object) {
                if (object == null) {
                    return;
                }
                Geo2AddressResultObject obj = (Geo2AddressResultObject) object;
                List<Poi> poilist = obj.result.pois;
                // With no nearby places, the marker stays at the tapped point and the old list
                // stays shown.
                if (poilist.isEmpty()) {
                    return;
                }
                mPoiList.clear();
                for (Poi poi : poilist) {
                    mPoiList.add(new PoiDto(false, poi.title, poi.address, poi._distance, poi.latLng.latitude, poi.latLng.longitude));
                }
                updatePoiList();
            }

            @Override
            public void onFailure(int statusCode, String message, Throwable throwable) {
                // The earlier place no longer matches the tapped point, so it is not kept.
                mPoiDto = null;
                ToastUtil.showToast(mContext, "获取位置失败");
            }
        });
    }

    private void locate() {
        map.animateCamera(CameraUpdateFactory.zoomTo(15.0f));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // From Android 6.0 on, location needs a runtime permission, so it is requested before
            // updates are registered.
            PermissionManager.requestLocationPermission(mContext);
        }
        mLocationListener = new TencentLocationListener() {
            @Override
            public void onLocationChanged(TencentLocation tencentLocation, int result, String reason) {
                if (tencentLocation == null) {
                    return;
                }
                // Each fix sets the suggestion region to its city, so later keyword searches are
                // scoped to where the user currently is.
                mSuggestionParam.region(tencentLocation.getCity());
                Log.e("onLocationChanged", tencentLocation.toString());
                List<TencentPoi> poiList = tencentLocation.getPoiList();
                // A fix with no nearby places leaves the current list as it is.
                if (poiList.isEmpty()) {
                    return;
                }

                mPoiList.clear();
                for (TencentPoi poi : poiList) {
                    mPoiList.add(new PoiDto(false, poi.getName(), poi.getAddress(), poi.getDistance(), poi.getLatitude(), poi.getLongitude()));
                }
                updatePoiList();
            }

            //位置状态
            @Override
            public void onStatusUpdate(String name, int status, String desc) {
            }
        };
        // The interval of 3600000 ms set below is one hour between fixes.
        mRequest = TencentLocationRequest.create();
        // 设置定位周期（单位：毫秒）
        mRequest.setInterval(3600000);
        mRequest.setRequestLevel(4);

        MyLocationManager.getTencentLocationManager().requestLocationUpdates(mRequest, mLocationListener);
    }

    private void updatePoiList() {
        // Every caller returns early on an empty list, so index 0 exists here. New entries arrive
        // unchecked, so after this step only the first entry is checked.
        mPoiList.get(0).setChecked(true);
        mPoiAdapter.notifyDataSetChanged();
        Log.i("周边推荐数据", GsonUtil.toJson(mPoiList));

        // The first candidate becomes both the marker position and the current choice, so the
        // header action works without a row tap.
        mLatLng.latitude = mPoiList.get(0).getLatitude();
        mLatLng.longitude = mPoiList.get(0).getLongitude();
        moveSpecificLocation();
        mPoiDto = mPoiList.get(0);
    }

    private void initFooter() {
        View footer = LayoutInflater.from(mContext).inflate(R.layout.layout_add_location_footer, null);
        ((FrameLayout) findViewById(R.id.footer_map)).addView(footer);
        ((RecyclerView) findViewById(R.id.rv_location)).setLayoutManager(new LinearLayoutManager(mContext));
        // Each row shows the name, a distance prefix only when the distance is positive, and a
        // check mark for the chosen entry. For example, distance 123.7 with address A gives "123m
        // | A", and distance 0 gives just A.
        mPoiAdapter = new BaseAdapter<PoiDto>(mPoiList, R.layout.item_poi) {
            @Override
            protected void onBindViewHolder(View view, PoiDto dto, int position) {
                ((TextView) view.findViewById(R.id.tv_name)).setText(dto.getName());
                ((TextView) view.findViewById(R.id.tv_dist_addr)).setText(dto.getDistance() > 0 ? (int) dto.getDistance() + "m | " + dto.getAddress() : dto.getAddress());
                view.findViewById(R.id.iv_checked).setVisibility(dto.isChecked() ? View.VISIBLE : View.GONE);
            }
        }.setOnItemClickListener(new OnItemClickListener<PoiDto>() {
            @Override
            public void onItemClick(View view, int position, PoiDto data) {
                // All checks are cleared before the tapped row is checked, so at most one entry is
                // chosen.
                for (PoiDto dto : mPoiList) {
                    dto.setChecked(false);
                }
                data.setChecked(true);
                mPoiAdapter.notifyDataSetChanged();
                mPoiDto = data;

                mLatLng.latitude = data.getLatitude();
                mLatLng.longitude = data.getLongitude();

                moveSpecificLocation();
            }
        });
        ((RecyclerView) findViewById(R.id.rv_location)).setAdapter(mPoiAdapter);
    }

    private void moveSpecificLocation() {
        // Removing the old marker keeps at most one location marker on the map.
        if (mSimpleMarker != null) {
            mSimpleMarker.remove();
        }
        mSimpleMarker = map.addMarker(new MarkerOptions(mLatLng).icon(BitmapDescriptorFactory.fromResource(R.mipmap.locate)));
        // The camera is recentered on the point without animation.
        map.moveCamera(CameraUpdateFactory.newLatLng(mLatLng));
    }

    @Override
    protected void onDestroy() {
        // Stops location updates so no more fixes reach the listener after the screen is
        // destroyed.
        MyLocationManager.getTencentLocationManager().removeUpdates(mLocationListener);
        if (mSimpleMarker != null) {
            mSimpleMarker.remove();
        }
        super.onDestroy();
    }
}
