/*
 * Draws sale listings as list rows, using the same layout as the rental list but showing a total
 * price in 万. getView gives each loaded SaleItem a SaleItemView, reusing a recycled one of that
 * type, and gives the extra row where getItem returns null a new LoadMoreView. The row views take
 * their text sizes from the inherited config, so setConfigure has to run before the first getView.
 */
package com.lib.fyt.HouseSource.Data.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;

import com.lib.fyt.HouseSource.Data.SaleItem;
import com.lib.network.httpholder.HttpHolder;

public class SaleListAdapter extends ListAdapter {

	public SaleListAdapter(Context context, HttpHolder.HttpRegister httpReg) {
		super(context, httpReg);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// The cast holds only while lstItems holds SaleItem objects; a null result marks the
		// load-more row.
		SaleItem item = (SaleItem) getItem(position);
		View view = null;
		if (item == null) {
			view = new LoadMoreView(_context);
		} else {
			SaleItemView viewitem;
			// Only a SaleItemView is recycled; a load-more view handed back is replaced.
			if ((convertView != null) && (convertView instanceof SaleItemView)) {
				viewitem = (SaleItemView) convertView;
			} else {
				viewitem = new SaleItemView();
			}
			viewitem.item = item;
			view = viewitem;
		}
		return view;
	}

	class SaleItemView extends View {

		float fTextHeight = 0;
		float fTextHeight_sm = 0;
		Paint m_paint;
		Paint m_paintsm;

		SaleItem item;

		public SaleItemView() {
			super(_context);
			m_paint = new Paint(Paint.ANTI_ALIAS_FLAG);
			m_paint.setTextSize(config.TextSize);
			fTextHeight = m_paint.descent() - m_paint.ascent();

			m_paintsm = new Paint(Paint.ANTI_ALIAS_FLAG);
			m_paintsm.setTextSize(config.TextSize_sm);
			fTextHeight_sm = m_paintsm.descent() - m_paintsm.ascent();
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			int widthSize = MeasureSpec.getSize(widthMeasureSpec);

			// Top and bottom pad, one large line, two small lines and two half-pad gaps:
			// fTextHeight 30 and fTextHeight_sm 24 give 20+30+5+24+5+24 = 108, matching onDraw's
			// steps.
			float pad = fTextHeight / 3;
			float h = pad * 2;
			h += fTextHeight;
			h += pad / 2;
			h += fTextHeight_sm;
			h += pad / 2;
			h += fTextHeight_sm;

			setMeasuredDimension(widthSize, (int) h);
		}

		@Override
		protected void onDraw(Canvas canvas) {
			// The background drawable is shared by all rows of the adapter, so its bounds are set
			// again on every draw.
			bg.setBounds(0, 0, getWidth(), getHeight());
			bg.draw(canvas);
			if (item != null) {
				float x, y;
				float w = getWidth();
				float pad = fTextHeight / 3;
				y = pad;
				x = pad;
				float fw;
				// The width of "yY" in the title paint serves as the right margin for every
				// right-aligned value below.
				float rightpadding = m_paint.measureText("yY");
				if (item.name != null && item.name.length() > 0) {
					String name = item.name;
					if (item.imageurl != null && item.imageurl.length() > 0) {
						name += "(图)";
					}

					m_paint.setColor(CLR_LIST_TITLE);
					float textwidth = m_paint.measureText(name);

					// shorten the title until it fits, marking the cut with "..."
					if (textwidth > w - x - rightpadding) {
						String sub;
						// Each pass cuts one more character, starting at three. Names of three
						// characters or fewer, or names for which no cut fits, are drawn uncut.
						for (int cnt = 3; cnt < item.name.length(); cnt++) {
							sub = item.name.substring(0, item.name.length()
									- cnt);
							if (item.imageurl != null
									&& item.imageurl.length() > 0) {
								sub += "...(图)";
							} else {
								sub += "...";
							}
							fw = m_paint.measureText(sub);
							if (fw <= w - x - rightpadding) {
								name = sub;
								break;
							}
						}
					}
					// Drawing at y minus the negative ascent places the top of the glyphs at y;
					// the later drawText calls follow the same rule.
					canvas.drawText(name, x, y - m_paint.ascent(), m_paint);
				}

				y += fTextHeight;
				y += pad / 2;

				m_paintsm.setColor(CLR_LIST_DETAIL);

				// width of the left column, sized by a typical district name
				float leftcolumnwidth = m_paintsm.measureText("市南区东部部 ");

				if (item.district != null && item.district.name != null
						&& item.district.name.length() > 0) {
					canvas.drawText(item.district.name, x, y
							- m_paintsm.ascent(), m_paintsm);
				}

				x += leftcolumnwidth;
				String addr = "";
				// ha name, then address, then street name. An empty ha.name falls through.
				if (item.ha != null && item.ha.name != null && item.ha.name.length() > 0)
					addr = item.ha.name;
				else if (item.address != null && item.address.length() > 0)
					addr = item.address;
				else if (item.street != null && item.street.name != null)
					addr = item.street.name;
				if (addr.length() > 0) {
					canvas.drawText(addr, x, y - m_paintsm.ascent(), m_paintsm);
				}

				// SaleTotalPrice keeps one decimal, so 1234.5 gives "1,234.5" and 120 gives
				// "120.0" in a comma-grouping locale. The width of number plus unit sets x so that
				// the unit ends at the margin; the number is drawn in the mark colour, then the
				// unit in the detail colour.
				String strprice = ListAdapter.PriceFormat(
						formatType.SaleTotalPrice).format(item.price);
				float tw = m_paintsm.measureText(strprice + "万");
				x = w - rightpadding - tw;
				tw = m_paintsm.measureText(strprice);
				m_paintsm.setColor(CLR_LIST_MARK);
				canvas.drawText(strprice, x, y - m_paintsm.ascent(), m_paintsm);
				x += tw;
				m_paintsm.setColor(CLR_LIST_DETAIL);
				canvas.drawText("万", x, y - m_paintsm.ascent(), m_paintsm);

				// 移行
				y += fTextHeight_sm;
				y += pad / 2;
				x = pad;
				// The cast drops the fraction: 89.7 is shown as 89㎡.
				canvas.drawText((int) item.areasize + "㎡", x, y - m_paintsm.ascent(),
						m_paintsm);
				x += leftcolumnwidth;
				canvas.drawText(
						item.floor != null ? item.floor + "楼" : "--", x,
						y - m_paintsm.ascent(), m_paintsm);

				// Distances under 0.01 count as absent, and the publish time is right-aligned in
				// their place using the detail colour set after the price.
				if (item.dist >= 0.01f) {
					String sdist = (int) item.dist + "米";
					tw = m_paintsm.measureText(sdist);
					x = w - rightpadding - tw;

					sdist = (int) item.dist + "";
					tw = m_paintsm.measureText(sdist);
					m_paintsm.setColor(CLR_LIST_MARK);
					canvas.drawText(sdist, x, y - m_paintsm.ascent(), m_paintsm);
					x += tw;
					m_paintsm.setColor(CLR_LIST_DETAIL);
					canvas.drawText("米", x, y - m_paintsm.ascent(), m_paintsm);
				} else if (item.altpublishtime != null
						&& item.altpublishtime.length() > 0) {
					tw = m_paintsm.measureText(item.altpublishtime);
					canvas.drawText(item.altpublishtime, w - rightpadding - tw,
							y - m_paintsm.ascent(), m_paintsm);
				}
			}
		}
	}
}
