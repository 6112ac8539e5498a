/*
 * Hides the soft keyboard for a given view, or for whichever view holds focus in an Activity, by
 * asking InputMethodManager to close input for that view's window token.
 */
package com.lib.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 隐藏软键盘
 */
public class SoftKeyBoard {

	/**
	 * 隐藏Activity当前焦点的软键盘
	 */
	public static void hide(Activity activity) {
		View view = activity.getCurrentFocus();
		if (view == null) {
			// With nothing focused, the decor view still supplies the window token that the input
			// manager needs.
			view = activity.getWindow().getDecorView();
		}
		hideInputKeyboard(view);
	}

	public static void hideInputKeyboard(View view) {
		if (view == null) {
			return;
		}
		InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}
}
