package com.ixrelia.innercity.agency.utils;

import java.text.DecimalFormat;

/**
 * Numbers for display: at most two decimals, no trailing zeros (12.50 gives "12.5", 3.0 gives
 * "3").
 */
public class FormatUtil {

    public static String form(double value) {
        return new DecimalFormat("0.##").format(value);
    }

    /**
     * A number text formatted as form(double); "" and null give "0", other text is returned as
     * it is.
     */
    public static String form(String value) {
        if (value == null || value.trim().length() == 0) {
            return "0";
        }
        try {
            return form(Double.parseDouble(value.trim()));
        } catch (NumberFormatException e) {
            return value;
        }
    }
}
