package com.ixrelia.innercity.agency.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间工具类
 */
public class VTTimeUtils {

    /**
     * The current date and time written with pattern, e.g. "yyyy-MM-dd" gives "2017-01-31".
     */
    public static String getCurrentDate(String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date());
    }
}
