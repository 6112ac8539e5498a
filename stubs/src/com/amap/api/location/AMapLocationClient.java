/*
 * Stand-in for the AMap (Gaode) location SDK's AMapLocationClient: a device that, once started,
 * posts one fix to the registered listener on the main looper, then stops until started again.
 * The position comes from the system property stub.location ("lat,lng"); without it the fix is the
 * default position, Tian'anmen in Beijing: 39.9087,116.3975, province "北京市", city "北京市",
 * district "东城区", street "东长安街", number "1号". Any position is reported in that default city (there is no geocoder here).
 * stub.location=none reports no fix: error code 1, latitude and longitude 0, no address.
 * stopLocation and onDestroy drop a fix that has not been delivered yet.
 */
package com.amap.api.location;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {
    static final double DEFAULT_LATITUDE = 39.9087, DEFAULT_LONGITUDE = 116.3975;
    static final String PROVINCE = "北京市", CITY = "北京市", DISTRICT = "东城区", STREET = "东长安街", NUMBER = "1号";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;
    private boolean pending;

    private final Runnable deliver = new Runnable() {
        @Override
        public void run() {
            if (!pending) {
                return;
            }
            pending = false;
            if (listener != null) {
                listener.onLocationChanged(fix());
            }
        }
    };

    public AMapLocationClient(Context context) {
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void startLocation() {
        if (!pending) {
            pending = true;
            handler.post(deliver);
        }
    }

    public void stopLocation() {
        pending = false;
        handler.removeCallbacks(deliver);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private AMapLocation fix() {
        AMapLocation location = new AMapLocation("gps");
        location.setTime(System.currentTimeMillis());
        String setting = System.getProperty("stub.location");
        if ("none".equals(setting)) {
            location.errorCode = 1;
            location.errorInfo = "无定位结果";
            return location;
        }
        double latitude = DEFAULT_LATITUDE, longitude = DEFAULT_LONGITUDE;
        if (setting != null && setting.trim().length() > 0) {
            String[] parts = setting.split(",");
            latitude = Double.parseDouble(parts[0].trim());
            longitude = Double.parseDouble(parts[1].trim());
        }
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setAccuracy(30f);
        location.locationType = 1;
        if (option.needAddress) {
            location.province = PROVINCE;
            location.city = CITY;
            location.district = DISTRICT;
            location.street = STREET;
            location.streetNum = NUMBER;
            location.address = PROVINCE + DISTRICT + STREET + NUMBER;
            Bundle extras = new Bundle();
            extras.putString("desc", PROVINCE + " " + CITY + " " + DISTRICT + " " + STREET + " " + NUMBER);
            location.setExtras(extras);
        }
        return location;
    }
}
