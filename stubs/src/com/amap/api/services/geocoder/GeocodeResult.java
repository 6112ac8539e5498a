/*
 * Stand-in for the AMap search SDK's GeocodeResult. The callers only receive it in
 * OnGeocodeSearchListener.onGeocodeSearched, which the stand-in never calls (no forward geocoding
 * is asked for).
 */
package com.amap.api.services.geocoder;

public class GeocodeResult {
}
