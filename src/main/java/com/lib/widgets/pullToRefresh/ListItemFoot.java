/*
 * A list footer built in code with two states that exclude each other: a full-width load-more
 * button and, below it in the layout, a row holding a small spinner and loading text. showInfo
 * swaps their visibility, and the button's click listener comes from outside.
 */
package com.lib.widgets.pullToRefresh;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 列表尾："加载更多"按钮；加载时换成进度圈和提示文字。
 */
public class ListItemFoot extends LinearLayout {

	private Button button;
	private LinearLayout info;

	public ListItemFoot(Context context) {
		super(context);
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER);

		button = new Button(context);
		button.setText("加载更多");
		addView(button, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		info = new LinearLayout(context);
		info.setGravity(Gravity.CENTER);
		// The three-argument constructor with progressBarStyleSmall gives the small spinner.
		ProgressBar progress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		info.addView(progress);
		TextView text = new TextView(context);
		text.setText("正在加载…");
		info.addView(text);
		addView(info, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		// Starts in the button state; the loading row is GONE, so it takes no height.
		info.setVisibility(View.GONE);
	}

	public void setOnButtonClickedListener(View.OnClickListener listener) {
		button.setOnClickListener(listener);
	}

	/**
	 * @param loading true：显示正在加载，false：显示"加载更多"按钮
	 */
	public void showInfo(boolean loading) {
		info.setVisibility(loading ? View.VISIBLE : View.GONE);
		// The two visibilities are always set opposite to each other, so exactly one state shows.
		button.setVisibility(loading ? View.GONE : View.VISIBLE);
	}
}
