/* Stand-in for the Tencent search SDK (com.tencent.lbssearch): a place; _distance in metres from the point asked about. */
package com.tencent.lbssearch.httpresponse;

import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

public class Poi {
    public String title;
    public String address;
    public float _distance;
    public LatLng latLng;
}
