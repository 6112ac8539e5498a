/*
 * Draws the risk curve from a FytBeta data source inside the area given by GraphItemView. It draws
 * a caption under the chart and five grid lines labelled 0–100%. It then draws a line and a filled
 * area through the items, placing each by price on x and rate on y. drawGraph assumes at least one
 * item, which hasData checks. It also assumes the items are sorted, since the first and last items
 * give the price range.
 */
package com.belvetra.housekeeper.graphView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.belvetra.housekeeper.lib.general.Data.graph.FytBeta;
import com.belvetra.housekeeper.lib.general.widget.graph.GraphItemView;

/**
 * 价格风险图，数据源为 FytBeta（已按价格排序）：横轴为价格，纵轴为以该价格成交的风险（0～100%）。
 * 横轴说明按物业类型写作"住宅单价"、"商铺单价"或"物业单价"。
 */
public class BetaGraphView extends GraphItemView {
	private int productType = 0;
	private Paint areaPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public BetaGraphView(Context context) {
		this(context, null);
	}

	public BetaGraphView(Context context, AttributeSet attrs) {
		super(context, attrs);
		areaPaint.setColor(0x402f7fd8);
		areaPaint.setStyle(Paint.Style.FILL);
	}

	/**
	 * @param productType 物业类型代码，11 住宅，22 商铺
	 */
	public void setProductType(int productType) {
		this.productType = productType;
		invalidate();
	}

	private FytBeta getBeta() {
		Object data = getDataSource();
		return data instanceof FytBeta ? (FytBeta) data : null;
	}

	@Override
	protected boolean hasData() {
		FytBeta beta = getBeta();
		return beta != null && beta.count() > 0;
	}

	@Override
	protected void drawGraph(Canvas canvas, RectF area) {
		FytBeta beta = getBeta();
		int count = beta.count();
		float min = beta.getItemAt(0).value;
		float max = beta.getItemAt(count - 1).value;
		// Equal first and last prices would divide by zero when placing points, so the range is
		// widened to 1.
		if (max == min) {
			max = min + 1;
		}
		float textHeight = textPaint.descent() - textPaint.ascent();
		float labelWidth = textPaint.measureText("100%") + dp(6);
		RectF chart = new RectF(area.left + labelWidth, area.top + textHeight, area.right - dp(10),
				area.bottom - textHeight * 2 - dp(4));

		String kind = productType == 11 ? "住宅" : (productType == 22 ? "商铺" : "物业");
		String caption = kind + "单价" + (beta.unit != null && beta.unit.length() != 0 ? "（" + beta.unit + "）" : "");
		canvas.drawText(caption, chart.centerX() - textPaint.measureText(caption) / 2, area.bottom, textPaint);

		for (int i = 0; i <= 4; i++) {
			// With i running from 0 to 4, the lines fall at 0, 25, 50, 75 and 100% of the chart
			// height, from bottom to top.
			float y = chart.bottom - chart.height() * i / 4;
			canvas.drawLine(chart.left, y, chart.right, y, gridPaint);
			canvas.drawText((i * 25) + "%", area.left, y + textHeight / 3, textPaint);
		}

		Path line = new Path();
		Path fill = new Path();
		fill.moveTo(chart.left, chart.bottom);
		float lastLabelRight = -Float.MAX_VALUE;
		for (int i = 0; i < count; i++) {
			FytBeta.Item item = beta.getItemAt(i);
			// For example, with min 10000 and max 20000, a value of 15000 lands halfway across; a
			// single item is centred.
			float x = count > 1 ? chart.left + chart.width() * (item.value - min) / (max - min) : chart.centerX();
			// Rates are clamped to 0..1 so the curve stays inside the chart.
			float rate = Math.max(0, Math.min(1, item.rate));
			float y = chart.bottom - chart.height() * rate;
			if (i == 0) {
				line.moveTo(x, y);
				fill.lineTo(x, y);
			} else {
				line.lineTo(x, y);
				fill.lineTo(x, y);
			}
			String label = shortNumber(item.value);
			float labelLeft = x - textPaint.measureText(label) / 2;
			// A price label is drawn only if it starts more than 4 dp to the right of the last
			// drawn label, so crowded labels are skipped.
			if (labelLeft > lastLabelRight + dp(4)) {
				canvas.drawText(label, labelLeft, chart.bottom + textHeight, textPaint);
				lastLabelRight = labelLeft + textPaint.measureText(label);
			}
		}
		// Dropping to the bottom edge, then closing back to the start, turns the curve into a
		// filled area under it.
		fill.lineTo(count > 1 ? chart.right : chart.centerX(), chart.bottom);
		fill.close();
		canvas.drawPath(fill, areaPaint);
		canvas.drawPath(line, linePaint);
	}
}
