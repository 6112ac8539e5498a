/*
 * Joins values into strings, splits strings into lists and cuts price text down to whole numbers.
 */
package com.aldelix.lib.choose.util;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class VTStringUtils {

    @SafeVarargs
    public static <T> String getSring(T... strings) {
        StringBuilder sb = new StringBuilder();
        // Each element is appended in string form, so null becomes "null": ("a", 1, null) gives
        // "a1null".
        for (T string : strings) {
            sb.append(string);
        }
        return sb.toString();
    }

    public static String getString(List<String> list, String strSplit) {
        StringBuilder sb = new StringBuilder();
        for (String str : list) {
            // A separator follows every item, including the last, so [a, b] with "," gives "a,b,".
            sb.append(str).append(strSplit);
        }
        return sb.toString();
    }

    public static List<String> getListString(String content, String strSplit) {
        List<String> list = new ArrayList<String>();
        if (!TextUtils.isEmpty(content)) {
            // strSplit is a regular expression and trailing empty parts are dropped, so "a,b,"
            // splits back to [a, b].
            String[] strs = content.split(strSplit);
            Collections.addAll(list, strs);
        }
        return list;
    }

    /**
     * 截取价格数字
     */
    public static String trimDPoint(String str_price) {
        double price = 0.0;
        try {
            price = Double.parseDouble(str_price);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // (int) drops the fraction toward zero: "12.9" gives "12" and "-3.7" gives "-3".
        // Unparsable text gives "0".
        return String.valueOf((int) price);
    }
}
