/* Stand-in for the Tencent map SDK (com.tencent.tencentmap.mapsdk): a marker icon, kept as its resource id. */
package com.tencent.tencentmap.mapsdk.maps.model;

public class BitmapDescriptor {
    public final int resId;

    BitmapDescriptor(int resId) {
        this.resId = resId;
    }
}
