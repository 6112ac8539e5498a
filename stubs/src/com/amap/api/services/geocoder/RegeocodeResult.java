/*
 * Stand-in for the AMap search SDK's RegeocodeResult: the query and the address found for it.
 */
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

public class RegeocodeResult {
    private final RegeocodeQuery query;
    private final RegeocodeAddress address;

    RegeocodeResult(RegeocodeQuery query, RegeocodeAddress address) {
        this.query = query;
        this.address = address;
    }

    public RegeocodeAddress getRegeocodeAddress() {
        return address;
    }

    @Override
    public String toString() {
        LatLonPoint point = query.point;
        return "RegeocodeResult(" + point.getLatitude() + "," + point.getLongitude() + "): "
                + address.getFormatAddress();
    }
}
