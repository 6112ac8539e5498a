/*
 * An EditText for decimal numbers: the constructor switches a plain-text input type to a decimal
 * keypad, getNumber parses the trimmed text as a float, and setNumber writes a value back with no
 * trailing ".0" when it is whole.
 */
package com.lib.widgets;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 输入小数的编辑框。布局没有指定输入类型时只接受数字和小数点。
 */
public class FloatNumberEdit extends EditText {

	public FloatNumberEdit(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Only the class bits are compared, so a layout that already set a number or phone input
		// type keeps it.
		if ((getInputType() & InputType.TYPE_MASK_CLASS) == InputType.TYPE_CLASS_TEXT) {
			setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
		}
	}

	/**
	 * @return 输入的数，为空或不是数时为 0
	 */
	public float getNumber() {
		try {
			return Float.parseFloat(getText().toString().trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/**
	 * 整数不带小数部分显示，如 0 显示为"0"，89.5 显示为"89.5"
	 */
	public void setNumber(float number) {
		// A float beyond int range fails this test and prints through String.valueOf, e.g. 3.0E10.
		if (number == (int) number) {
			setText(String.valueOf((int) number));
		} else {
			setText(String.valueOf(number));
		}
	}
}
