/*
 * Draws a FytDrawPoly as a line chart. hasData and drawGraph both go through isDrawn, so the zero
 * setting decides which points count for the value range, the line and the dots. The vertical
 * range runs from the min to the max of the drawn points and is split into four grid steps.
 * Horizontal positions are spread over max(count, lastValidPointCount) slots starting at the left
 * edge.
 */
package com.belvetra.housekeeper.lib.general.widget.graph;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.belvetra.housekeeper.lib.general.Data.graph.FytDrawPoly;

/**
 * 走势折线图，数据源为 FytDrawPoly。横轴有 lastValidPointCount 个位置（至少为点数），
 * 每隔 horizontalSampleDistance 个点（从最后一点往前数）标出横轴文字。
 */
public class PolygonView extends GraphItemView {
	private boolean drawWhenYZero = true;
	private int horizontalSampleDistance = 1;
	private int lastValidPointCount = 0;
	private int xTextClipStart = 0;
	private int xTextClipEnd = 0;

	public PolygonView(Context context) {
		super(context);
	}

	public PolygonView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * false 时值为 0 的点不画，折线在那里断开。
	 */
	public void enableDrawWhenYZero(boolean enable) {
		drawWhenYZero = enable;
		invalidate();
	}

	public void setHorizontalSampleDistance(int distance) {
		// Values below 1 become 1, so the modulo in drawGraph never divides by zero.
		horizontalSampleDistance = Math.max(1, distance);
		invalidate();
	}

	public void setLastValidPointCount(int count) {
		lastValidPointCount = count;
		invalidate();
	}

	/**
	 * 横轴文字去掉前 start 个和后 end 个字符，如 (2, 0) 把 "2016-05" 显示为 "16-05"。
	 */
	public void setXTextClipIndex(int start, int end) {
		xTextClipStart = Math.max(0, start);
		xTextClipEnd = Math.max(0, end);
		invalidate();
	}

	private FytDrawPoly getPoly() {
		Object data = getDataSource();
		return data instanceof FytDrawPoly ? (FytDrawPoly) data : null;
	}

	private boolean isDrawn(float y) {
		return drawWhenYZero || y != 0;
	}

	@Override
	protected boolean hasData() {
		FytDrawPoly poly = getPoly();
		if (poly == null) {
			return false;
		}
		for (int i = 0; i < poly.count(); i++) {
			if (isDrawn(poly.getY(i))) {
				return true;
			}
		}
		return false;
	}

	@Override
	protected void drawGraph(Canvas canvas, RectF area) {
		FytDrawPoly poly = getPoly();
		int count = poly.count();
		// With 6 points and lastValidPointCount 12 there are 12 slots, so the points take the
		// first six positions and end left of the middle; a setting below count changes nothing.
		int slots = Math.max(count, lastValidPointCount);

		float min = Float.MAX_VALUE;
		float max = -Float.MAX_VALUE;
		for (int i = 0; i < count; i++) {
			float y = poly.getY(i);
			if (isDrawn(y)) {
				min = Math.min(min, y);
				max = Math.max(max, y);
			}
		}
		// A flat line would divide by zero in the y mapping, so the range is widened on each side
		// by 10% of the value, at least 1. All 45000 gives 40500 to 49500; all 0 gives -1 to 1.
		if (max == min) {
			max += Math.max(1, Math.abs(max) * 0.1f);
			min -= Math.max(1, Math.abs(min) * 0.1f);
		}

		float textHeight = textPaint.descent() - textPaint.ascent();
		int lines = 4;
		float labelWidth = textPaint.measureText(yLabel(max, (max - min) / lines)) + dp(6);
		// Leaves two text lines above for the unit and one below for the axis texts. The left
		// margin is sized to fit the label for max.
		RectF chart = new RectF(area.left + labelWidth, area.top + textHeight * 2, area.right - dp(6),
				area.bottom - textHeight - dp(4));

		if (poly.unit != null && poly.unit.length() != 0) {
			canvas.drawText(poly.unit, area.left, area.top - textPaint.ascent(), textPaint);
		}
		for (int i = 0; i <= lines; i++) {
			float y = chart.bottom - chart.height() * i / lines;
			canvas.drawLine(chart.left, y, chart.right, y, gridPaint);
			String label = yLabel(min + (max - min) * i / lines, (max - min) / lines);
			// Adding a third of the text height moves the baseline down so the label sits roughly
			// centred on its grid line.
			canvas.drawText(label, area.left, y + textHeight / 3, textPaint);
		}

		float step = slots > 1 ? chart.width() / (slots - 1) : 0;
		Path path = new Path();
		boolean started = false;
		for (int i = 0; i < count; i++) {
			float x = slots > 1 ? chart.left + step * i : chart.centerX();
			// Labels are counted back from the last point: with count 6 and distance 2, points 1,
			// 3 and 5 are labelled, so the last point always gets its text.
			if (i % horizontalSampleDistance == (count - 1) % horizontalSampleDistance) {
				String text = clip(poly.getX(i));
				canvas.drawText(text, x - textPaint.measureText(text) / 2, area.bottom, textPaint);
			}
			float value = poly.getY(i);
			if (!isDrawn(value)) {
				// Resetting started makes the next drawn point call moveTo, so the line breaks
				// over skipped points.
				started = false;
				continue;
			}
			float y = chart.bottom - chart.height() * (value - min) / (max - min);
			if (started) {
				path.lineTo(x, y);
			} else {
				path.moveTo(x, y);
				started = true;
			}
			canvas.drawCircle(x, y, dp(2.5f), fillPaint);
		}
		canvas.drawPath(path, linePaint);
	}

	/**
	 * 纵轴刻度：一万及以上写作"x.x万"，刻度间隔小时多留一位小数，使相邻刻度不同。
	 */
	private static String yLabel(float value, float step) {
		if (Math.abs(value) >= 10000) {
			// Step 200 at 45000 gives "4.50万" and "4.52万", where one decimal would print "4.5万"
			// twice.
			return String.format(step < 1000 ? "%.2f万" : "%.1f万", value / 10000);
		}
		return String.valueOf(Math.round(value));
	}

	private String clip(String text) {
		if (text == null) {
			return "";
		}
		int end = text.length() - xTextClipEnd;
		// A clip longer than the text, for instance clipEnd above its length, leaves the text
		// whole.
		if (xTextClipStart >= end) {
			return text;
		}
		return text.substring(xTextClipStart, end);
	}
}
