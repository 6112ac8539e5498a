/*
 * Static logging helpers send text, numbers, booleans, request URLs and exception stack traces to
 * the Android log at info level under four fixed tags, one tag per method family. Every method is
 * gated by the single flag flg.
 */
package com.mivenia.module.net;

import android.util.Log;

import com.loopj.android.http.RequestParams;

public class LC {
    /**
     * Starts as true, so every helper logs until code in this package sets it to false; nothing in
     * LC itself clears it.
     */
    static boolean flg = true;

    public static void i(String text) {
        if (flg) {
            Log.i("infoinfoinfo", text);
        }
    }

    public static void i(double text) {
        if (flg) {
            Log.i("infoinfoinfo", text + "");
        }
    }

    public static void i(boolean text) {
        if (flg) {
            Log.i("infoinfoinfo", text + "");
        }
    }

    public static void a(String text) {
        if (flg) {
            Log.i("allall", text);
        }
    }

    public static void a(double text) {
        if (flg) {
            Log.i("allall", text + "");
        }
    }

    public static void a(boolean text) {
        if (flg) {
            Log.i("allall", text + "");
        }
    }

    public static void n(String text) {
        if (flg) {
            Log.i("networknetwork", text);
        }
    }

    public static void n(String url, RequestParams params) {
        if (flg) {
            // With params, the logged text is url + "?" + params.toString(); a null params logs
            // the bare url.
            Log.i("networknetwork", params == null ? url : url + "?" + params.toString());
        }
    }

    public static void e(Exception exception){
        if (flg) {
            // Errors are written at info level under the "error" tag, not at error level.
            Log.i("error", Log.getStackTraceString(exception));
        }
    }

    public static void e(String text){
        if (flg) {
            Log.i("error", text);
        }
    }

}
