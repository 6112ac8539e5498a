/*
 * Draws a price histogram from a FytResultBar. Each interval gets a bar scaled against the largest
 * count, with a count or percentage above it and the interval's lower price beneath. After
 * setAssistPriceInfo, bars outside the valuation's unit-price range use the light colour, and a
 * labelled marker line placed by priceToX shows the unit price. Clicks toggle between counts and
 * percentages only after enableChangeGraphicMode(true).
 */
package com.belvetra.housekeeper.graphView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.belvetra.housekeeper.lib.general.Data.graph.FytResultBar;
import com.belvetra.housekeeper.lib.general.widget.graph.GraphItemView;

/**
 * 价格分布柱状图，数据源为 FytResultBar：每个价格区间一根柱，高度为案例数。
 * 给出估价后（setAssistPriceInfo），估价单价区间内的柱加深，并用竖线标出估价单价。
 * 允许切换时，点击在"案例数"和"占比"之间切换柱上的数字。
 */
public class HistogramBarView extends GraphItemView {
	private boolean changeModeEnabled = false;
	private boolean showPercent = false;
	private boolean hasAssist = false;
	private float unitPrice = 0;
	private float unitPriceMax = 0;
	private float unitPriceMin = 0;
	private Paint lightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public HistogramBarView(Context context) {
		this(context, null);
	}

	public HistogramBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		lightPaint.setColor(0xffa9c9ee);
		markPaint.setColor(0xffe8541e);
		markPaint.setStrokeWidth(dp(1.5f));
		markPaint.setTextSize(sp(11));
		setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (changeModeEnabled) {
					showPercent = !showPercent;
					invalidate();
				}
			}
		});
	}

	public void enableChangeGraphicMode(boolean enable) {
		changeModeEnabled = enable;
		if (!enable) {
			// Disabling the toggle also returns the bar labels to counts.
			showPercent = false;
		}
		invalidate();
	}

	/**
	 * 还没有数据源时为 true。
	 */
	public boolean isLoaddingView() {
		return getDataSource() == null;
	}

	/**
	 * @param price 估价（总价或月租金）；图中按单价标注，不用它
	 * @param unitPrice 估价单价
	 * @param unitPriceMax 单价区间上限
	 * @param unitPriceMin 单价区间下限
	 */
	public void setAssistPriceInfo(float price, float unitPrice, float unitPriceMax, float unitPriceMin) {
		this.hasAssist = true;
		this.unitPrice = unitPrice;
		this.unitPriceMax = unitPriceMax;
		this.unitPriceMin = unitPriceMin;
		invalidate();
	}

	private FytResultBar getBar() {
		Object data = getDataSource();
		return data instanceof FytResultBar ? (FytResultBar) data : null;
	}

	@Override
	protected boolean hasData() {
		FytResultBar bar = getBar();
		// A largest count of zero would make every bar height divide by zero, so such data counts
		// as empty.
		return bar != null && bar.count() > 0 && bar.getMaxCount() > 0;
	}

	@Override
	protected void drawGraph(Canvas canvas, RectF area) {
		FytResultBar bar = getBar();
		int count = bar.count();
		int maxCount = bar.getMaxCount();
		int total = bar.getTotalCount();
		float textHeight = textPaint.descent() - textPaint.ascent();
		RectF chart = new RectF(area.left, area.top + textHeight * 2, area.right, area.bottom - textHeight - dp(4));

		if (bar.unit != null && bar.unit.length() != 0) {
			canvas.drawText(bar.unit, area.left, area.top - textPaint.ascent(), textPaint);
		}
		canvas.drawLine(chart.left, chart.bottom, chart.right, chart.bottom, gridPaint);

		// Each interval gets an equal slot, with 15% left empty on each side, so a 100 px slot
		// draws a 70 px bar.
		float slot = chart.width() / count;
		float gap = slot * 0.15f;
		for (int i = 0; i < count; i++) {
			FytResultBar.Item item = bar.getItemAt(i);
			float left = chart.left + slot * i + gap;
			float right = chart.left + slot * (i + 1) - gap;
			float top = chart.bottom - chart.height() * item.count / maxCount;
			// An interval counts as in range when it overlaps [unitPriceMin, unitPriceMax] at all;
			// for example, 8000–9000 overlaps 8500–12000. Without assist data, every bar uses the
			// normal fill.
			boolean inRange = !hasAssist || (item.high >= unitPriceMin && item.low <= unitPriceMax);
			canvas.drawRect(left, top, right, chart.bottom, inRange ? fillPaint : lightPaint);

			// The percentage is the count over the total, rounded: 3 of 40 shows 8%. When the
			// total is zero, counts are shown instead.
			String value = showPercent && total > 0 ? Math.round(item.count * 100f / total) + "%" : String.valueOf(item.count);
			canvas.drawText(value, (left + right - textPaint.measureText(value)) / 2, top - textPaint.descent(), textPaint);
			String label = shortNumber(item.low);
			// With more than six intervals, only even-indexed intervals get a price label.
			if (i % 2 == 0 || count <= 6) {
				canvas.drawText(label, chart.left + slot * i, area.bottom, textPaint);
			}
		}

		if (hasAssist && unitPrice > 0) {
			float x = priceToX(bar, chart, slot, unitPrice);
			// A unit price outside every interval yields -1, and no marker is drawn.
			if (x >= 0) {
				canvas.drawLine(x, area.top + textHeight, x, chart.bottom, markPaint);
				String text = "估价 " + shortNumber(unitPrice);
				// The label is centred on the marker, but shifted so it ends no further right than
				// the chart's right edge and starts no further left than its left edge.
				float tx = Math.min(x - markPaint.measureText(text) / 2, chart.right - markPaint.measureText(text));
				canvas.drawText(text, Math.max(chart.left, tx), area.top - markPaint.ascent(), markPaint);
			}
		}
	}

	/**
	 * 价格在图中的横坐标：落在某区间内时按区间内的比例，超出全部区间时为 -1。
	 */
	private static float priceToX(FytResultBar bar, RectF chart, float slot, float price) {
		for (int i = 0; i < bar.count(); i++) {
			FytResultBar.Item item = bar.getItemAt(i);
			if (price >= item.low && price <= item.high) {
				// For example, 8500 in 8000–9000 gives a ratio of 0.5, the middle of that slot; a
				// zero-width interval also uses its middle. When intervals share a bound, the
				// first match wins.
				float ratio = item.high > item.low ? (price - item.low) / (item.high - item.low) : 0.5f;
				return chart.left + slot * (i + ratio);
			}
		}
		return -1;
	}
}
