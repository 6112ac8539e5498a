/*
 * Stand-in for the AMap 2D map SDK's UiSettings. The stand-in map view has no zoom controls, so the
 * switch changes nothing.
 */
package com.amap.api.maps2d;

public class UiSettings {
    public void setZoomControlsEnabled(boolean enabled) {
    }
}
