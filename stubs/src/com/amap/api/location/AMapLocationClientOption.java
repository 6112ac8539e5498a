/*
 * Stand-in for the AMap location SDK's AMapLocationClientOption. The stand-in client gives one fix
 * per start whatever the mode, interval or GPS preference; only setNeedAddress changes the result
 * (false leaves the address fields empty).
 */
package com.amap.api.location;

public class AMapLocationClientOption {
    boolean needAddress = true;

    public enum AMapLocationMode {
        Battery_Saving, Hight_Accuracy
    }

    public AMapLocationClientOption setNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
        return this;
    }

    public AMapLocationClientOption setLocationMode(AMapLocationMode mode) {
        return this;
    }

    public AMapLocationClientOption setInterval(long millis) {
        return this;
    }

    public AMapLocationClientOption setGpsFirst(boolean gpsFirst) {
        return this;
    }
}
