/*
 * Stand-in for the AMap location SDK's AMapLocationListener: receives the fix that
 * AMapLocationClient delivers on the main looper.
 */
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
