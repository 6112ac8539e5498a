/*
 * Lays out one chart view: a title line at the top and a padded drawing area below it, which
 * subclasses fill through drawGraph once hasData reports something to draw. setTitle and
 * setDataSource store their value and invalidate, so the next onDraw asks the subclass again. The
 * data source is an untyped Object that each subclass checks for itself.
 */
package com.belvetra.housekeeper.lib.general.widget.graph;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 一幅图：上方为标题，下方为图形区。子类按数据源（setDataSource）画图形；
 * 没有可画的数据时图形区显示"暂无数据"。
 */
public abstract class GraphItemView extends View {
	private Object dataSource = null;
	private String title = null;

	protected Paint titlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	protected Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	protected Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	protected Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	protected Paint gridPaint = new Paint();

	public GraphItemView(Context context) {
		this(context, null);
	}

	public GraphItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		titlePaint.setColor(0xff333333);
		titlePaint.setTextSize(sp(16));
		textPaint.setColor(0xff666666);
		textPaint.setTextSize(sp(11));
		linePaint.setColor(0xff2f7fd8);
		linePaint.setStrokeWidth(dp(2));
		linePaint.setStyle(Paint.Style.STROKE);
		fillPaint.setColor(0xff2f7fd8);
		fillPaint.setStyle(Paint.Style.FILL);
		gridPaint.setColor(0xffdddddd);
		gridPaint.setStrokeWidth(1);
		setBackgroundColor(Color.WHITE);
	}

	public void setTitle(String title) {
		this.title = title;
		invalidate();
	}

	public void setDataSource(Object dataSource) {
		this.dataSource = dataSource;
		invalidate();
	}

	public Object getDataSource() {
		return dataSource;
	}

	/**
	 * 数据源中有可画的内容时为 true。
	 */
	protected abstract boolean hasData();

	/**
	 * 在 area 中画图形。
	 */
	protected abstract void drawGraph(Canvas canvas, RectF area);

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Asks for 320 by 240 dp. resolveSize keeps an exact size from the parent and caps the
		// request under an at-most limit.
		int width = resolveSize((int) dp(320), widthMeasureSpec);
		int height = resolveSize((int) dp(240), heightMeasureSpec);
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float pad = dp(10);
		float top = getPaddingTop() + pad;
		if (title != null && title.length() != 0) {
			// ascent is negative, so top - ascent puts the baseline one ascent below top and the
			// title's upper edge on top.
			canvas.drawText(title, getPaddingLeft() + pad, top - titlePaint.ascent(), titlePaint);
			top += titlePaint.descent() - titlePaint.ascent() + pad;
		}
		RectF area = new RectF(getPaddingLeft() + pad, top, getWidth() - getPaddingRight() - pad,
				getHeight() - getPaddingBottom() - pad);
		// When the paddings leave no room, nothing is drawn below the title, not even the
		// placeholder text.
		if (area.width() <= 0 || area.height() <= 0) {
			return;
		}
		// drawGraph is called only after hasData returns true, so subclasses may rely on their
		// data source inside it.
		if (hasData()) {
			drawGraph(canvas, area);
		} else {
			String text = "暂无数据";
			canvas.drawText(text, area.centerX() - textPaint.measureText(text) / 2, area.centerY(), textPaint);
		}
	}

	protected float dp(float value) {
		return value * getResources().getDisplayMetrics().density;
	}

	protected float sp(float value) {
		return value * getResources().getDisplayMetrics().scaledDensity;
	}

	/**
	 * 数值的短写：一万及以上写作"x.x万"。
	 */
	protected static String shortNumber(float value) {
		if (Math.abs(value) >= 10000) {
			return String.format("%.1f万", value / 10000);
		}
		// Below ten thousand the value is rounded to a whole number. For example, 45000 gives
		// "4.5万" above, while 9999.6 rounds here to "10000".
		return String.valueOf(Math.round(value));
	}
}
