package com.ixrelia.innercity.agency.utils;

import com.belvetra.general.Data.LocationInfo;
import com.lib.map.LocationCorrect;

import java.util.HashMap;

/**
 * Converts map coordinates (GCJ-02, as AMap gives them) to GPS coordinates (WGS-84), through
 * LocationCorrect.Mars_to_WGS. Points outside China stay as they are.
 */
public class GCJ2WGS {

    /**
     * The WGS-84 point for the GCJ-02 point (lat, lon), under the keys "lat" and "lon".
     */
    public static HashMap<String, Double> delta(double lat, double lon) {
        LocationCorrect.Point wgs = LocationCorrect.Mars_to_WGS(lat, lon);
        HashMap<String, Double> result = new HashMap<String, Double>();
        result.put("lat", wgs.getLat());
        result.put("lon", wgs.getLng());
        return result;
    }

    /**
     * The WGS-84 point for the GCJ-02 point (lat, lon): [0] latitude, [1] longitude.
     */
    public static double[] transfrom(double lat, double lon) {
        LocationCorrect.Point wgs = LocationCorrect.Mars_to_WGS(lat, lon);
        return new double[]{wgs.getLat(), wgs.getLng()};
    }

    /**
     * A copy of location whose WGS2000 coordinates are its latitude and longitude converted.
     */
    public static LocationInfo transform(LocationInfo location) {
        LocationInfo result = new LocationInfo();
        result.latitude = location.latitude;
        result.longitude = location.longitude;
        LocationCorrect.Point wgs = LocationCorrect.Mars_to_WGS(location.latitude, location.longitude);
        result.latitude_WGS2000 = (float) wgs.getLat();
        result.longitude_WGS2000 = (float) wgs.getLng();
        return result;
    }
}
