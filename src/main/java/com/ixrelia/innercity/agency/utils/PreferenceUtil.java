/*
 * Stores and reads single strings in one private SharedPreferences file. A value is only found
 * again when saveString and readString are given the same key.
 */
package com.ixrelia.innercity.agency.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Single string values in the app's "agency_preference" file.
 */
public class PreferenceUtil {
    private static final String NAME = "agency_preference";

    public static void saveString(Context context, String key, String value) {
        SharedPreferences preferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
        // commit writes synchronously and returns whether it succeeded, but that result is ignored
        // here.
        preferences.edit().putString(key, value).commit();
    }

    /**
     * Returns "" for a key never saved.
     */
    public static String readString(Context context, String key) {
        SharedPreferences preferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
        return preferences.getString(key, "");
    }
}
