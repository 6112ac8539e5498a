package com.mivenia.module.net;

import android.content.Intent;

import com.lib.app.MainApplication;
import com.lib.util.Constants;
import com.lib.util.Util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * URLs of the estate services and the parameters every request starts with.
 */
public class NetHelper {
    private static final String TAG = "NetHelper";

    /**
     * The error code of a request whose userToken is missing, wrong or expired.
     */
    public static final int ERROR_UNAUTHORIZED = 401;

    /**
     * A new map holding only the apiKey; callers add their own parameters.
     */
    public static Map<String, String> getApiKeyParams(String appKey) {
        Map<String, String> params = new HashMap<>();
        params.put("apiKey", appKey);
        return params;
    }

    public static Map<String, String> getApiKeyParams() {
        return getApiKeyParams(Util.getAppKey());
    }

    /**
     * 小区详情, e.g. http://bj.house-hub.example/webservice/fythadetail.html
     */
    public static String getHaDetailUrl(String city) {
        return getCityService(city, "fythadetail.html");
    }

    /**
     * 小区图片列表
     */
    public static String getHaImageUrl(String city) {
        return getCityService(city, "fythaimages.html");
    }

    /**
     * 小区周边配套
     */
    public static String getEnvironment(String city, String haId) {
        return getCityService(city, "fytharound.html") + "?id=" + encode(haId);
    }

    /**
     * 小区周边公交线路
     */
    public static String getRouteUrl(String city, String haId) {
        return getCityService(city, "fytharoute.html") + "?id=" + encode(haId);
    }

    private static String getCityService(String city, String page) {
        return "http://" + city + ".house-hub.example/webservice/" + page;
    }

    /**
     * base with params appended as an encoded query string, after "&" when base already has a
     * query. Null keys and values are left out.
     */
    public static String getUrl(String base, Map<String, String> params) {
        if (params == null || params.isEmpty()) {
            return base;
        }
        StringBuilder sb = new StringBuilder(base);
        char sep = base.indexOf('?') < 0 ? '?' : '&';
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (entry.getKey() == null || entry.getValue() == null) {
                continue;
            }
            sb.append(sep).append(encode(entry.getKey())).append('=').append(encode(entry.getValue()));
            sep = '&';
        }
        return sb.toString();
    }

    /**
     * Logs a server error; ERROR_UNAUTHORIZED also tells the app that the login is gone
     * (Constants.LOGIN_OUT).
     */
    public static void handleError(int code) {
        NetLoger.e(TAG, "server error " + code);
        if (code == ERROR_UNAUTHORIZED && MainApplication.instance != null) {
            MainApplication.instance.sendBroadcast(new Intent(Constants.LOGIN_OUT));
        }
    }

    private static String encode(String text) {
        try {
            return URLEncoder.encode(text == null ? "" : text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return text;
        }
    }
}
