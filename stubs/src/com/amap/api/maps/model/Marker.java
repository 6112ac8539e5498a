/*
 * Stand-in for the AMap 3D map SDK's Marker: keeps its position, icon, title and flags. A marker
 * pinned with setPositionByPixels stays at that screen point, so its position is read back through
 * the map's projection. showInfoWindow asks the map's InfoWindowAdapter for the window and shows it
 * in the map view. The public constructor is the stand-in's own (AMap.addMarker uses it).
 */
package com.amap.api.maps.model;

import android.graphics.Point;

import com.amap.api.maps.AMap;

public class Marker {
    private final AMap map;
    private final MarkerOptions options;
    private Point pixels;

    public Marker(AMap map, MarkerOptions options) {
        this.map = map;
        this.options = options;
    }

    public String getTitle() {
        return options.title;
    }

    public LatLng getPosition() {
        return pixels != null ? map.getProjection().fromScreenLocation(pixels) : options.position;
    }

    public void setPositionByPixels(int x, int y) {
        pixels = new Point(x, y);
    }

    public void showInfoWindow() {
        if (options.infoWindowEnable) {
            map.showInfoWindow(this);
        }
    }
}
