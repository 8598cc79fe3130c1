/*
 * Draws a driving route from the current location through the destinations of a RouteDto passed in
 * the intent under "routeDto". Each location fix stores the position in mLatLng and calls
 * getDrivingRoute. That method rebuilds mPlanPoints ordered by straight-line distance from the
 * position and requests a route with the nearest point as start, the farthest as end and the rest
 * as waypoints. On success the map is cleared, the route polylines are drawn, a marker is set at
 * the current location and clustered markers are added for the other points.
 */
package com.zenmetec.motorhome.community.view;

import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.zenmetec.motorhome.common.manager.MyLocationManager;
import com.zenmetec.motorhome.common.manager.PermissionManager;
import com.zenmetec.motorhome.common.view.BaseMapActivity;
import com.zenmetec.motorhome.community.R;
import com.zenmetec.motorhome.community.dto.RouteDto;
import com.zenmetec.motorhome.community.dto.RoutePlanDto;
import com.jalrivio.mvvmframex.base.customview.Header;
import com.tencent.lbssearch.TencentSearch;
import com.tencent.lbssearch.object.param.DrivingParam;
import com.tencent.lbssearch.object.result.DrivingResultObject;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationRequest;
import com.tencent.map.geolocation.TencentLocationUtils;
import com.tencent.map.tools.net.http.HttpResponseListener;
import com.tencent.tencentmap.mapsdk.maps.CameraUpdateFactory;
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptorFactory;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.LatLngBounds;
import com.tencent.tencentmap.mapsdk.maps.model.Marker;
import com.tencent.tencentmap.mapsdk.maps.model.MarkerOptions;
import com.tencent.tencentmap.mapsdk.maps.model.PolylineOptions;
import com.tencent.tencentmap.mapsdk.vector.utils.clustering.ClusterItem;
import com.tencent.tencentmap.mapsdk.vector.utils.clustering.ClusterManager;
import com.tencent.tencentmap.mapsdk.vector.utils.clustering.view.DefaultClusterRenderer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PlanRouteActivity extends BaseMapActivity {

    private TencentLocationListener mLocationListener;
    /**
     * Current position, mutated in place by each fix. The same object is placed first in
     * mPlanPoints, and both the comparator and the marker read it.
     */
    private LatLng mLatLng;
    private RouteDto mRouteDto;
    /**
     * Current location plus the destinations, rebuilt and re-sorted by reorderPointsByDistance
     * before every route request.
     */
    private List<LatLng> mPlanPoints;
    private Marker mSimpleMarker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPlanPoints = new ArrayList<>();
        mLatLng = new LatLng();
        // Must be present, because every route request reads its destination list without a null
        // check.
        mRouteDto = (RouteDto) getIntent().getSerializableExtra("routeDto");
        ((Header) findViewById(R.id.header)).setVisibility(View.VISIBLE);
        ((Header) findViewById(R.id.header)).setTitle("路径规划");
        locate();
    }

    private void locate() {
        map.animateCamera(CameraUpdateFactory.zoomTo(15.0f));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PermissionManager.requestLocationPermission(mContext);
        }
        mLocationListener = new TencentLocationListener() {
            @Override
            public void onLocationChanged(TencentLocation tencentLocation, int result, String reason) {
                if (tencentLocation == null) {
                    return;
                }
                Log.e("onLocationChanged", tencentLocation.toString());
                // Each fix replaces the start position and triggers a whole new route request.
                mLatLng.latitude = tencentLocation.getLatitude();
                mLatLng.longitude = tencentLocation.getLongitude();
                getDrivingRoute();
            }

            //位置状态
            @Override
            public void onStatusUpdate(String name, int status, String desc) {
            }
        };
        // The interval of 3600000 ms set below is one hour between fixes.
        TencentLocationRequest request = TencentLocationRequest.create();
        // 设置定位周期（单位：毫秒）
        request.setInterval(3600000);
        request.setRequestLevel(4);

        MyLocationManager.getTencentLocationManager().requestLocationUpdates(request, mLocationListener);
    }

    private void getDrivingRoute() {
        reorderPointsByDistance();

        // The nearest point, normally the current location at distance 0, is the start; the
        // farthest is the end; the rest become waypoints. With no destinations, start and end are
        // the same point and there are no waypoints.
        DrivingParam param = new DrivingParam(mPlanPoints.get(0), mPlanPoints.get(mPlanPoints.size() - 1));
        // Waypoints are added only when there are more than two points; with four points,
        // subList(1, 3) passes indices 1 and 2.
        if (mPlanPoints.size() > 2) {
            param.addWayPoints(mPlanPoints.subList(1, mPlanPoints.size() - 1));
        }

        // A new search client is created for each route request.
        TencentSearch tencentSearch = new TencentSearch(mContext);
        tencentSearch.getRoutePlan(param, new HttpResponseListener<DrivingResultObject>() {

            @Override
            public void onSuccess(int statusCode, DrivingResultObject obj) {
                if (obj == null) {
                    return;
                }
                // Order matters here. showDrivingRoute clears all overlays first, so the location
                // marker and the cluster markers are added only after it.
                showDrivingRoute(obj);
                moveSpecificLocation();
                setCluster();
            }

            @Override
            public void onFailure(int statusCode, String message, Throwable throwable) {
                Toast.makeText(mContext, "路线规划失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Stops location updates, so no further fix triggers a route request after the screen is
        // destroyed.
        MyLocationManager.getTencentLocationManager().removeUpdates(mLocationListener);
        super.onDestroy();
    }

    private void setCluster() {
        ClusterManager<MapMarker> clusterManager = new ClusterManager<MapMarker>(mContext, map);
        DefaultClusterRenderer<MapMarker> renderer = new DefaultClusterRenderer<>(mContext, map, clusterManager);
        // A minimum cluster size of 0 sets no lower bound on how many items may form a cluster.
        renderer.setMinClusterSize(0);
        clusterManager.setRenderer(renderer);
        List<MapMarker> markers = new ArrayList<>();
        // Markers skip index 0, the nearest point, which is normally the current location and
        // already has its own marker.
        for (LatLng latLng : mPlanPoints.subList(1, mPlanPoints.size())) {
            markers.add(new MapMarker(latLng.getLatitude(), latLng.getLongitude()));
        }
        clusterManager.addItems(markers);
        // The cluster manager receives camera changes, so clustering follows panning and zooming.
        map.setOnCameraChangeListener(clusterManager);
    }

    private void moveSpecificLocation() {
        // Only one location marker is kept; the previous one is removed first.
        if (mSimpleMarker != null) {
            mSimpleMarker.remove();
        }
        mSimpleMarker = map.addMarker(new MarkerOptions(mLatLng).icon(BitmapDescriptorFactory.fromResource(R.mipmap.locate)));
        // Recenters on the current location after showDrivingRoute has fitted the camera to the
        // route bounds.
        map.moveCamera(CameraUpdateFactory.newLatLng(mLatLng));
    }

    private void showDrivingRoute(DrivingResultObject obj) {
        map.clearAllOverlays();
        // An empty result logs and returns with the map already cleared; the caller still adds the
        // location marker and the clusters afterwards.
        if (obj.result == null || obj.result.routes == null || obj.result.routes.size() <= 0) {
            Log.i("TAG", "路线结果为空");
            return;
        }

        List<DrivingResultObject.Route> routes = obj.result.routes;
        for (DrivingResultObject.Route route : routes) {
            map.addPolyline(new PolylineOptions().
                    addAll(route.polyline)
                    .color(mContext.getResources().getColor(R.color.green_2E8B57))
                    .width(15f));

            // Fits the camera to each route's polyline with a padding of 100. With several routes,
            // the last route's bounds remain.
            map.moveCamera(CameraUpdateFactory.newLatLngBounds(
                    LatLngBounds.builder().include(route.polyline).build(), 100));

        }
    }

    private void reorderPointsByDistance() {
        mPlanPoints.clear();
        // The current position enters at index 0 with a distance of 0 from itself, so after
        // sorting it leads unless a destination lies at the same spot.
        mPlanPoints.add(mLatLng);
        for (RoutePlanDto dto : mRouteDto.getRoutePlanDestinationsDtos()) {
            mPlanPoints.add(new LatLng(dto.getLatitude(), dto.getLongitude()));
        }
        if (!mPlanPoints.isEmpty()) {
            for (int i = 0; i < mPlanPoints.size(); i++) {
                // Sorts in ascending order of straight-line distance from mLatLng. For
                // destinations 5 km and 2 km away, the order becomes current, 2 km, 5 km, which
                // gives start current, waypoint 2 km and end 5 km.
                Collections.sort(mPlanPoints, new Comparator<LatLng>() {
                    @Override
                    public int compare(LatLng o1, LatLng o2) {
                        double dist1 = TencentLocationUtils.distanceBetween(mLatLng.latitude, mLatLng.longitude, o1.latitude, o1.longitude);
                        double dist2 = TencentLocationUtils.distanceBetween(mLatLng.latitude, mLatLng.longitude, o2.latitude, o2.longitude);
                        return Double.valueOf(dist1).compareTo(Double.valueOf(dist2));
                    }
                });
            }
        }
    }

    /**
     * Cluster item for one plan point. getPosition builds a new LatLng from the stored coordinates
     * on each call.
     */
    private static class MapMarker implements ClusterItem {

        private double mLat;

        private double mLon;

        public MapMarker(double lat, double lon) {
            mLat = lat;
            mLon = lon;
        }

        @Override
        public LatLng getPosition() {
            return new LatLng(mLat, mLon);
        }
    }
}
