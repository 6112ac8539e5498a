/*
 * Wrappers over android.util.Log that pass a message on only when AppSetting.getDebugMode is true.
 * Because that method returns a constant false, every i, w, d and e call is dropped.
 */
package com.aldelix.lib.choose.util;

import android.util.Log;

public class Loger {

    public static void i(String tag, String msg) {
        if (AppSetting.getDebugMode())
            Log.i(tag, msg);
    }

    public static void w(String tag, String msg) {
        if (AppSetting.getDebugMode())
            Log.w(tag, msg);
    }

    public static void d(String tag, String msg) {
        if (AppSetting.getDebugMode())
            Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        if (AppSetting.getDebugMode())
            Log.e(tag, msg);
    }

    public static class AppSetting {

        static boolean getDebugMode() {
            return false;
        }

    }
}
