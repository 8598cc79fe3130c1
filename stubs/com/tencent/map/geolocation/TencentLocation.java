/* Stand-in for the Tencent location SDK (com.tencent.map.geolocation): one fix with its province, city and nearby places. */
package com.tencent.map.geolocation;

import java.util.List;

/**
 * An interface in the SDK; a plain class with fewer getters here.
 */
public class TencentLocation {
    private final double latitude;
    private final double longitude;
    private final String province;
    private final String city;
    private final List<TencentPoi> poiList;

    public TencentLocation(double latitude, double longitude, String province, String city, List<TencentPoi> poiList) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.province = province;
        this.city = city;
        this.poiList = poiList;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public List<TencentPoi> getPoiList() {
        return poiList;
    }

    @Override
    public String toString() {
        return "TencentLocation{" + latitude + "," + longitude + " " + province + city + " pois=" + poiList.size() + "}";
    }
}
