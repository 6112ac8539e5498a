package com.ixrelia.innercity.agency.utils;

import java.util.regex.Pattern;

/**
 * 格式校验
 */
public class VTPatternUtil {
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    /**
     * A mainland mobile number: 11 digits starting with 13 to 19.
     */
    public static boolean isMobileNO(String phone) {
        return phone != null && MOBILE.matcher(phone).matches();
    }
}
