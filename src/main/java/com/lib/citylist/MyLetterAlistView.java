/*
 * Splits the view's height into equal slots, one per entry, draws each entry centred in its slot,
 * and maps a touch's Y position back onto a slot. The field choose links touch and drawing: a
 * touch sets it, onDraw shows that entry in white bold, and release or cancel resets it to -1.
 */
package com.lib.citylist;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * 城市列表右侧的索引栏
 * 竖排显示字母（或省份名称），手指按下或滑动到某一项时通知监听者
 */
public class MyLetterAlistView extends View {

	public interface OnTouchingLetterChangedListener {
		void onTouchingLetterChanged(String s);
	}

	private String[] arr = {"#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
			"N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};
	private OnTouchingLetterChangedListener onTouchingLetterChangedListener;
	/** 当前按下的项，-1表示没有 */
	private int choose = -1;
	private Paint paint = new Paint();

	public MyLetterAlistView(Context context) {
		super(context);
	}

	public MyLetterAlistView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyLetterAlistView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * 设置索引项；null按空数组处理
	 */
	public void setArr(String[] arr) {
		this.arr = arr == null ? new String[0] : arr;
		choose = -1;
	}

	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
		this.onTouchingLetterChangedListener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (arr.length == 0) {
			return;
		}
		int width = getWidth();
		// Each entry gets an equal share of the height; e.g. a height of 540 with 27 entries gives
		// 20 px per entry.
		float singleHeight = (float) getHeight() / arr.length;
		paint.setAntiAlias(true);
		paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11,
				getResources().getDisplayMetrics()));
		for (int i = 0; i < arr.length; i++) {
			String text = arr[i] == null ? "" : arr[i];
			paint.setColor(i == choose ? Color.WHITE : Color.DKGRAY);
			paint.setFakeBoldText(i == choose);
			float x = (width - paint.measureText(text)) / 2;
			// Puts the baseline so the text sits centred in its slot; ascent is negative, so
			// subtracting ascent plus descent shifts the baseline down by half the text height.
			float y = singleHeight * i + (singleHeight - paint.ascent() - paint.descent()) / 2;
			canvas.drawText(text, x, y, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (arr.length == 0) {
			return false;
		}
		// Turns Y into a fraction of the height and scales it by the entry count; e.g. y 105 on a
		// 540 px view with 27 entries gives 5.25, which truncates to 5, "E". Touches above or
		// below the view give indexes that the range check below rejects.
		int index = (int) (event.getY() / getHeight() * arr.length);
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_MOVE:
				// Only a change of item is reported, so sliding within one item notifies once.
				if (index != choose && index >= 0 && index < arr.length) {
					choose = index;
					if (onTouchingLetterChangedListener != null) {
						onTouchingLetterChangedListener.onTouchingLetterChanged(arr[index]);
					}
					invalidate();
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				choose = -1;
				invalidate();
				break;
		}
		// Returning true keeps the following move and up events coming to this view.
		return true;
	}
}
