/* Stand-in for the Tencent map SDK (com.tencent.tencentmap.mapsdk): a marker on the map; remove() takes it off. */
package com.tencent.tencentmap.mapsdk.maps.model;

import java.util.List;

public class Marker {
    private final List<Marker> onMap;
    private final MarkerOptions options;

    public Marker(List<Marker> onMap, MarkerOptions options) {
        this.onMap = onMap;
        this.options = options;
    }

    public LatLng getPosition() {
        return options.position;
    }

    public String getTitle() {
        return options.title;
    }

    public void remove() {
        onMap.remove(this);
    }
}
