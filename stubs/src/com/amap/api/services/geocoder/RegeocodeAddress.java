/*
 * Stand-in for the AMap search SDK's RegeocodeAddress: the address GeocodeSearch reports for a
 * point. The stand-in knows no roads or crossroads, so those lists are empty.
 */
package com.amap.api.services.geocoder;

import java.util.ArrayList;
import java.util.List;

public class RegeocodeAddress {
    private final String province, city, district;

    RegeocodeAddress(String province, String city, String district) {
        this.province = province;
        this.city = city;
        this.district = district;
    }

    /** Province, then the city when it differs from the province, then the district. */
    public String getFormatAddress() {
        return province + (city.equals(province) ? "" : city) + district;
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

    public List<Object> getRoads() {
        return new ArrayList<Object>();
    }

    public List<Object> getCrossroads() {
        return new ArrayList<Object>();
    }
}
