/*
 * Stand-in for the Baidu map SDK's MyLocationConfiguration: how the my-location layer is shown,
 * kept as given.
 */
package com.baidu.mapapi.map;

public class MyLocationConfiguration {
    public enum LocationMode {
        FOLLOWING
    }

    public final LocationMode locationMode;
    public final boolean enableDirection;
    public final BitmapDescriptor customMarker;

    public MyLocationConfiguration(LocationMode mode, boolean enableDirection, BitmapDescriptor customMarker) {
        this.locationMode = mode;
        this.enableDirection = enableDirection;
        this.customMarker = customMarker;
    }
}
