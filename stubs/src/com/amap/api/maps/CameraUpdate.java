/*
 * Stand-in for the AMap 3D map SDK's CameraUpdate: a new centre (null keeps the current one) and/or
 * zoom (NaN keeps the current one), applied by AMap.moveCamera.
 */
package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;

public class CameraUpdate {
    final LatLng target;
    final float zoom;

    CameraUpdate(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
