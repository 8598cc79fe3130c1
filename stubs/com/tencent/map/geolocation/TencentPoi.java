/* Stand-in for the Tencent location SDK (com.tencent.map.geolocation): a place near a fix. */
package com.tencent.map.geolocation;

import com.tencent.lbssearch.httpresponse.Poi;

public class TencentPoi {
    private final Poi poi;

    public TencentPoi(Poi poi) {
        this.poi = poi;
    }

    public String getName() {
        return poi.title;
    }

    public String getAddress() {
        return poi.address;
    }

    public float getDistance() {
        return poi._distance;
    }

    public double getLatitude() {
        return poi.latLng.latitude;
    }

    public double getLongitude() {
        return poi.latLng.longitude;
    }
}
