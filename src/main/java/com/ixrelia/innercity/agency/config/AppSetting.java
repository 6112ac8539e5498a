package com.ixrelia.innercity.agency.config;

/**
 * App-wide switches: the debug mode (logs, push debug) and the encryption of values stored in the
 * preferences.
 */
public class AppSetting {
    /**
     * When true, BaseActivity stores the userToken Des3-encrypted with getEncryKey().
     */
    public static boolean USE_ENCRYP = true;

    /**
     * 24 bytes, the key length of Des3.
     */
    private static final String ENCRY_KEY = "agency_city_token_key_24";

    private static boolean sDebugMode = false;

    public static void setDebugMode(boolean debugMode) {
        sDebugMode = debugMode;
    }

    public static boolean getDebugMode() {
        return sDebugMode;
    }

    public static String getEncryKey() {
        return ENCRY_KEY;
    }
}
