/*
 * Spinner fixed to three use labels; it stores no codes, so callers map positions to property type
 * codes.
 */
package com.aldelix.fytperson.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.lib.widgets.Spinner;

/**
 * 房屋用途。调用者按位置对应物业类型代码：0 住宅(11)，1 商铺(22)，2 办公(21)。
 */
public class PurposeSpinner extends Spinner {

	public PurposeSpinner(Context context, AttributeSet attrs) {
		super(context, attrs);
		setTexts(new String[]{"住宅", "商铺", "办公"});
	}
}
