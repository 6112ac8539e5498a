/*
 * Stand-in for the Baidu search SDK's GeoCoder, written from this project's callers. It knows one
 * place, the stand-in location SDK's default: every address geocodes to 39.9087,116.3975, and every
 * point reverse geocodes to province "北京市", city "北京市", district "东城区". Answers are posted
 * to the listener on the main looper, error NO_ERROR.
 */
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

public class GeoCoder {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener listener;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public void geocode(GeoCodeOption option) {
        final GeoCodeResult result = new GeoCodeResult(new LatLng(39.9087, 116.3975));
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetGeoCodeResult(result);
                }
            }
        });
    }

    public void reverseGeoCode(ReverseGeoCodeOption option) {
        ReverseGeoCodeResult.AddressComponent address = new ReverseGeoCodeResult.AddressComponent();
        address.province = "北京市";
        address.city = "北京市";
        address.district = "东城区";
        final ReverseGeoCodeResult result = new ReverseGeoCodeResult(option.location, address);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetReverseGeoCodeResult(result);
                }
            }
        });
    }

    public void destroy() {
        listener = null;
    }
}
