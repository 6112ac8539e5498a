/*
 * Stand-in for Umeng analytics' MobclickAgent. The real SDK reports page views, session time and
 * events to Umeng's servers; here the calls are accepted and nothing is reported or shown.
 */
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {
    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onPageStart(String page) {
    }

    public static void onPageEnd(String page) {
    }

    public static void onEvent(Context context, String eventId) {
    }
}
