/*
 * Stand-in for the AMap 3D map SDK's UiSettings. The stand-in map view has no gestures, buttons or
 * zoom controls, so these switches change nothing.
 */
package com.amap.api.maps;

public class UiSettings {
    public void setTiltGesturesEnabled(boolean enabled) {
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
    }

    public void setZoomControlsEnabled(boolean enabled) {
    }
}
