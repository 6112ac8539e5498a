/*
 * Builds, entirely in code, a centered vertical stack of a spinning ProgressBar over a white label
 * on a dimmed backdrop. Both constructors run the same init, so instances made from a layout and
 * instances made in code behave alike; startProgress only has to set the label text and change the
 * visibility.
 */
package com.lib.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 加载中提示：转圈进度条加一行文字。
 * 创建后隐藏，startProgress显示，stopProgress隐藏；显示时拦截点击，下面的控件收不到。
 */
public class ProgressView extends LinearLayout {

	private TextView mTextView;

	public ProgressView(Context context) {
		super(context);
		init(context);
	}

	public ProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER);
		// An ARGB color: a partly transparent black, so the content behind stays faintly visible.
		setBackgroundColor(0x66000000);
		// Being clickable makes the overlay consume touches itself, and that is what keeps them
		// from the views underneath.
		setClickable(true);
		addView(new ProgressBar(context), new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		mTextView = new TextView(context);
		mTextView.setTextColor(Color.WHITE);
		mTextView.setGravity(Gravity.CENTER);
		addView(mTextView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		// GONE rather than INVISIBLE, so the hidden overlay takes no layout space.
		setVisibility(GONE);
	}

	/**
	 * 显示进度和提示文字
	 */
	public void startProgress(String text) {
		mTextView.setText(text);
		setVisibility(VISIBLE);
	}

	/**
	 * 隐藏进度
	 */
	public void stopProgress() {
		setVisibility(GONE);
	}
}
