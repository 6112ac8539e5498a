/*
 * Stand-in for the AMap 3D map SDK's BitmapDescriptor: the icon given for a marker or the
 * my-location dot, kept as given (a bitmap or a drawable resource id). The stand-in map view draws
 * no icons.
 */
package com.amap.api.maps.model;

import android.graphics.Bitmap;

public class BitmapDescriptor {
    final Bitmap bitmap;
    final int resourceId;

    BitmapDescriptor(Bitmap bitmap, int resourceId) {
        this.bitmap = bitmap;
        this.resourceId = resourceId;
    }
}
