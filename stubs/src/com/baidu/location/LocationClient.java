/*
 * Stand-in for the Baidu location SDK's LocationClient: a device that, once started, posts one fix
 * to every registered listener on the main looper, then stops until started again. The position
 * comes from the system property stub.location ("lat,lng", reported as given); without it the fix
 * is the default position, Tian'anmen in Beijing: 39.9087,116.3975, radius 30 m. With the option's
 * setIsNeedAddress(true), any position is reported in that default city: province "北京市", city
 * "北京市", district "东城区", address "北京市东城区" (there is no geocoder here).
 * stub.location=none reports no fix: latitude and longitude 0, no address. stop() drops a fix not
 * yet delivered.
 */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private LocationClientOption option = new LocationClientOption();
    private boolean pending;

    private final Runnable deliver = new Runnable() {
        @Override
        public void run() {
            if (!pending) {
                return;
            }
            pending = false;
            BDLocation location = fix();
            for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
                listener.onReceiveLocation(location);
            }
        }
    };

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        if (!pending) {
            pending = true;
            handler.post(deliver);
        }
    }

    public void stop() {
        pending = false;
        handler.removeCallbacks(deliver);
    }

    private BDLocation fix() {
        String setting = System.getProperty("stub.location");
        if ("none".equals(setting)) {
            return new BDLocation(0, 0, 0);
        }
        BDLocation location = new BDLocation(39.9087, 116.3975, 30f);
        if (setting != null && setting.trim().length() > 0) {
            String[] parts = setting.split(",");
            location = new BDLocation(Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim()), 30f);
        }
        if (option.needAddress) {
            location.province = "北京市";
            location.city = "北京市";
            location.district = "东城区";
            location.addrStr = "北京市东城区";
        }
        return location;
    }
}
