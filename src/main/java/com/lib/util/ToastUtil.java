package com.lib.util;

/**
 * 短时提示，与VTToastUtil相同
 */
public class ToastUtil extends VTToastUtil {
}
