/*
 * Stacks a ProgressBar above a centered TextView; the whole view and the spinner are shown or
 * hidden separately, so it can show a message with or without progress.
 */
package com.lib.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 覆盖在内容上的提示：一个进度圈和一行文字。
 */
public class NoticeView extends LinearLayout {

	private ProgressBar progress;
	private TextView text;

	/**
	 * Only this two-argument constructor exists, the one used by layout inflation.
	 */
	public NoticeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER);
		progress = new ProgressBar(context);
		addView(progress, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		text = new TextView(context);
		text.setGravity(Gravity.CENTER);
		addView(text, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	}

	/** 显示或隐藏整个提示 */
	public void show(boolean show) {
		// GONE frees the view's layout space instead of only hiding it.
		setVisibility(show ? View.VISIBLE : View.GONE);
	}

	/** 显示或隐藏进度圈 */
	public void showProgress(boolean show) {
		// Hiding only the spinner leaves the text as a plain message.
		progress.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	public void setText(String str) {
		text.setText(str);
	}
}
