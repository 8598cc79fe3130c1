/* Stand-in for the Tencent map SDK (com.tencent.tencentmap.mapsdk): what a marker shows; the position is copied. */
package com.tencent.tencentmap.mapsdk.maps.model;

public class MarkerOptions {
    final LatLng position;
    String title;
    BitmapDescriptor icon;

    public MarkerOptions(LatLng position) {
        this.position = new LatLng(position.latitude, position.longitude);
    }

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }
}
