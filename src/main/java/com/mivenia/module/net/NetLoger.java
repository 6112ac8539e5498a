package com.mivenia.module.net;

import android.util.Log;

/**
 * Network log switched on and off by NetController (openLog/closeLog); on until switched off.
 */
public class NetLoger {
    private static boolean enabled = true;

    public static void enable() {
        enabled = true;
    }

    public static void disable() {
        enabled = false;
    }

    public static void d(String tag, String msg) {
        if (enabled) {
            Log.d(tag, msg == null ? "null" : msg);
        }
    }

    public static void e(String tag, String msg) {
        if (enabled) {
            Log.e(tag, msg == null ? "null" : msg);
        }
    }
}
