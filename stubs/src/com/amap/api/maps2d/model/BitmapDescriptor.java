/*
 * Stand-in for the AMap 2D map SDK's BitmapDescriptor: a marker icon kept as given (bitmap,
 * drawable resource id or asset path; none of them for the default pin). The stand-in map view
 * draws no icons.
 */
package com.amap.api.maps2d.model;

import android.graphics.Bitmap;

public class BitmapDescriptor {
    final Bitmap bitmap;
    final int resourceId;
    final String assetPath;

    BitmapDescriptor(Bitmap bitmap, int resourceId, String assetPath) {
        this.bitmap = bitmap;
        this.resourceId = resourceId;
        this.assetPath = assetPath;
    }
}
