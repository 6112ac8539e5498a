/*
 * Stand-in for the Baidu map SDK's MapStatusUpdate: a new centre (null keeps the current one)
 * and/or zoom (NaN keeps the current one), applied by BaiduMap.setMapStatus / animateMapStatus.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapStatusUpdate {
    final LatLng target;
    final float zoom;

    MapStatusUpdate(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
