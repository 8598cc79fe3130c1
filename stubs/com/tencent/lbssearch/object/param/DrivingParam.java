/* Stand-in for the Tencent search SDK (com.tencent.lbssearch): driving route query from, through the way points, to. */
package com.tencent.lbssearch.object.param;

import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class DrivingParam {
    public final LatLng from;
    public final LatLng to;
    public final List<LatLng> wayPoints = new ArrayList<>();

    public DrivingParam(LatLng from, LatLng to) {
        this.from = from;
        this.to = to;
    }

    public void addWayPoints(List<LatLng> points) {
        wayPoints.addAll(points);
    }
}
