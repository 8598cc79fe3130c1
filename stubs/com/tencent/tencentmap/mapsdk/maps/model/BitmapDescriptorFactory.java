/* Stand-in for the Tencent map SDK (com.tencent.tencentmap.mapsdk): makes marker icons. */
package com.tencent.tencentmap.mapsdk.maps.model;

public class BitmapDescriptorFactory {
    public static BitmapDescriptor fromResource(int resId) {
        return new BitmapDescriptor(resId);
    }
}
