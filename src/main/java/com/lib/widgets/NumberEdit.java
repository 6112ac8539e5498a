/*
 * An integer-only EditText: a plain-text input type is switched to a numeric keypad, and getNumber
 * and setNumber convert the text to and from int.
 */
package com.lib.widgets;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 输入整数的编辑框。布局没有指定输入类型时只接受数字。
 */
public class NumberEdit extends EditText {

	public NumberEdit(Context context, AttributeSet attrs) {
		super(context, attrs);
		if ((getInputType() & InputType.TYPE_MASK_CLASS) == InputType.TYPE_CLASS_TEXT) {
			// Without TYPE_NUMBER_FLAG_SIGNED, no minus sign can be typed.
			setInputType(InputType.TYPE_CLASS_NUMBER);
		}
	}

	/**
	 * @return 输入的整数，为空或不是整数时为 0
	 */
	public int getNumber() {
		try {
			// parseInt rejects decimals such as "12.5" and values past int range such as
			// "3000000000"; both give 0.
			return Integer.parseInt(getText().toString().trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	public void setNumber(int number) {
		setText(String.valueOf(number));
	}
}
