/*
 * Stand-in for the AMap (Gaode) location SDK's AMapLocation, written from this project's callers.
 * One fix as AMapLocationClient reports it: an android.location.Location (latitude, longitude,
 * accuracy, time, extras with "desc" = "province city district street number") plus the error and
 * address fields the callers read. Error code 0 is a fix; any other code means no fix.
 */
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    int errorCode;
    String errorInfo = "";
    int locationType;
    String province, city, district, street, streetNum, address;

    public AMapLocation(String provider) {
        super(provider);
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    /** 1: satellite fix; 0 when there is no fix. */
    public int getLocationType() {
        return locationType;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getStreet() {
        return street;
    }

    public String getStreetNum() {
        return streetNum;
    }

    public String getAddress() {
        return address;
    }
}
