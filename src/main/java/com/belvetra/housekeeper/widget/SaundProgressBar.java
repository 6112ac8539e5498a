/*
 * Draws a horizontal progress bar with a bubble drawable above it that follows the progress and
 * shows the percentage. setProgressIndicator raises the top padding by the bubble's height so the
 * bar sits below it, and onDraw places the bubble in that freed strip.
 */
package com.belvetra.housekeeper.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * 水平进度条，进度位置上方有一个指示气泡（setProgressIndicator），气泡中写着百分比。
 */
public class SaundProgressBar extends ProgressBar {
	private Drawable indicator = null;
	/**
	 * The top padding from layout, kept so that repeated setProgressIndicator calls add the bubble
	 * height to it only once.
	 */
	private int basePaddingTop = 0;
	private Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public SaundProgressBar(Context context) {
		this(context, null);
	}

	public SaundProgressBar(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.progressBarStyleHorizontal);
	}

	public SaundProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		basePaddingTop = getPaddingTop();
		textPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
		textPaint.setColor(0xff000000);
		textPaint.setTextAlign(Paint.Align.CENTER);
	}

	/**
	 * 气泡的大小取它的 bounds，没有 bounds 时取固有大小；进度条上方留出气泡的高度。
	 */
	public void setProgressIndicator(Drawable indicator) {
		this.indicator = indicator;
		if (indicator != null && indicator.getBounds().isEmpty()) {
			indicator.setBounds(0, 0, indicator.getIntrinsicWidth(), indicator.getIntrinsicHeight());
		}
		setPadding(getPaddingLeft(), basePaddingTop + getIndicatorHeight(), getPaddingRight(), getPaddingBottom());
		invalidate();
	}

	public void setTextColor(int color) {
		textPaint.setColor(color);
		invalidate();
	}

	private int getIndicatorHeight() {
		return indicator == null ? 0 : indicator.getBounds().height();
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (indicator == null) {
			return;
		}
		int max = getMax();
		// A max of 0 or less gives a ratio of 0 instead of dividing by zero.
		float ratio = max > 0 ? (float) getProgress() / max : 0;
		int trackLeft = getPaddingLeft();
		int trackWidth = getWidth() - getPaddingLeft() - getPaddingRight();
		Rect bounds = indicator.getBounds();
		int left = (int) (trackLeft + trackWidth * ratio - bounds.width() / 2f);
		// Centres the bubble on the progress point, then keeps it inside the view. Width 300, no
		// padding, half progress and a bubble 40 wide give left 130.
		left = Math.max(0, Math.min(left, getWidth() - bounds.width()));

		canvas.save();
		// Subtracting bounds.left and bounds.top cancels any offset in the drawable's own bounds.
		canvas.translate(left - bounds.left, basePaddingTop - bounds.top);
		indicator.draw(canvas);
		canvas.restore();

		String text = Math.round(ratio * 100) + "%";
		// Subtracting half of descent plus ascent centres the text vertically in the bubble;
		// Align.CENTER centres it horizontally.
		float textY = basePaddingTop + bounds.height() / 2f - (textPaint.descent() + textPaint.ascent()) / 2;
		canvas.drawText(text, left + bounds.width() / 2f, textY, textPaint);
	}
}
