/* Stand-in for the Tencent search SDK (com.tencent.lbssearch): answers from the place list in Places, on the main thread. */
package com.tencent.lbssearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tencent.lbssearch.httpresponse.Poi;
import com.tencent.lbssearch.object.param.DrivingParam;
import com.tencent.lbssearch.object.param.Geo2AddressParam;
import com.tencent.lbssearch.object.param.SuggestionParam;
import com.tencent.lbssearch.object.result.DrivingResultObject;
import com.tencent.lbssearch.object.result.Geo2AddressResultObject;
import com.tencent.lbssearch.object.result.SuggestionResultObject;
import com.tencent.map.tools.net.http.HttpResponseListener;

import java.util.ArrayList;
import java.util.List;

public class TencentSearch {
    private final Handler handler = new Handler(Looper.getMainLooper());

    public TencentSearch(Context context) {
    }

    /** Places whose name or address holds the keyword; only those in the region (city) when any are there. */
    public void suggestion(SuggestionParam param, HttpResponseListener<? super SuggestionResultObject> listener) {
        SuggestionResultObject result = new SuggestionResultObject();
        List<SuggestionResultObject.SuggestionData> inRegion = new ArrayList<>();
        for (Poi poi : Places.all()) {
            if (!poi.title.contains(param.keyword) && !poi.address.contains(param.keyword)) continue;
            SuggestionResultObject.SuggestionData data = new SuggestionResultObject.SuggestionData();
            data.title = poi.title;
            data.address = poi.address;
            data.latLng = poi.latLng;
            result.data.add(data);
            if (!TextUtils.isEmpty(param.region) && poi.address.contains(param.region)) inRegion.add(data);
        }
        if (!inRegion.isEmpty()) result.data = inRegion;
        // Always status 200 and never onFailure here; the real service reports request and network
        // errors through onFailure.
        handler.post(() -> listener.onSuccess(200, result));
    }

    /** The places within the radius of the point, nearest first, when pois are asked for. */
    public void geo2address(Geo2AddressParam param, HttpResponseListener<? super Geo2AddressResultObject> listener) {
        Geo2AddressResultObject result = new Geo2AddressResultObject();
        if (param.poi) {
            result.result.pois = Places.near(param.location.latitude, param.location.longitude, param.poiOptions.radius);
        }
        handler.post(() -> listener.onSuccess(200, result));
    }

    /** One route: straight legs from the start through the way points to the end. */
    public void getRoutePlan(DrivingParam param, HttpResponseListener<? super DrivingResultObject> listener) {
        DrivingResultObject.Route route = new DrivingResultObject.Route();
        route.polyline.add(param.from);
        route.polyline.addAll(param.wayPoints);
        route.polyline.add(param.to);
        DrivingResultObject result = new DrivingResultObject();
        result.result.routes.add(route);
        handler.post(() -> listener.onSuccess(200, result));
    }
}
