/*
 * Stand-in for the AMap 3D map SDK's MyLocationStyle: the my-location icon and type, kept as set.
 */
package com.amap.api.maps.model;

public class MyLocationStyle {
    /** Locate once and move the map there. */
    public static final int LOCATION_TYPE_LOCATE = 1;

    private BitmapDescriptor icon;
    private int type = LOCATION_TYPE_LOCATE;

    public MyLocationStyle myLocationIcon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    public MyLocationStyle myLocationType(int type) {
        this.type = type;
        return this;
    }
}
