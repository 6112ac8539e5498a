/*
 * Stand-in for the AMap 2D map SDK's BitmapDescriptorFactory.
 */
package com.amap.api.maps2d.model;

import android.graphics.Bitmap;

public class BitmapDescriptorFactory {
    public static BitmapDescriptor fromBitmap(Bitmap bitmap) {
        return new BitmapDescriptor(bitmap, 0, null);
    }

    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(null, resourceId, null);
    }

    /**
     * Keeps the path unread, while AMap loads the asset into a bitmap.
     */
    public static BitmapDescriptor fromAsset(String assetPath) {
        return new BitmapDescriptor(null, 0, assetPath);
    }

    public static BitmapDescriptor defaultMarker() {
        return new BitmapDescriptor(null, 0, null);
    }
}
