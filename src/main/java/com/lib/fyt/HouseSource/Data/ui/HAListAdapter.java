/*
 * Turns adapter positions into rows: getView picks a LoadMoreView or a reused HAItemView, and
 * HAItemView measures and paints itself with a paint built once from config.TextSize. Because the
 * paint and text height are fixed in the constructor, a later size change only reaches rows
 * created afterwards.
 */
package com.lib.fyt.HouseSource.Data.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;

import com.lib.fyt.HouseSource.Data.HAItem;
import com.lib.network.httpholder.HttpHolder;

/**
 * Renders HAItem rows as custom-drawn views showing the estate name. The extra row past the loaded
 * items becomes a LoadMoreView.
 */
public class HAListAdapter extends ListAdapter {

	public HAListAdapter(Context context, HttpHolder.HttpRegister httpReg) {
		super(context, httpReg);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HAItem item = (HAItem) getItem(position);
		View view = null;
		if (item == null) {
			view = new LoadMoreView(_context);
		} else {
			HAItemView viewitem;
			// Only an HAItemView is reused, so a recycled LoadMoreView is never turned into a data
			// row; for a reused view the item is simply swapped.
			if ((convertView != null) && (convertView instanceof HAItemView)) {
				viewitem = (HAItemView) convertView;
			} else {
				viewitem = new HAItemView();
			}
			viewitem.item = item;
			view = viewitem;
		}
		return view;
	}

	class HAItemView extends View {

		float fTextHeight = 0;
		Paint m_paint;

		HAItem item;

		/**
		 * config must be set through setConfigure before the first row is built.
		 */
		public HAItemView() {
			super(_context);
			m_paint = new Paint(Paint.ANTI_ALIAS_FLAG);
			m_paint.setTextSize(config.TextSize);
			fTextHeight = m_paint.descent() - m_paint.ascent();
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			int widthSize = MeasureSpec.getSize(widthMeasureSpec);

			// Row height is the text height plus a third of it above and below, e.g. text 30 px
			// gives pad 10 and height 50.
			float pad = fTextHeight / 3;
			setMeasuredDimension(widthSize, (int) (pad * 2 + fTextHeight));
		}

		@Override
		protected void onDraw(Canvas canvas) {
			bg.setBounds(0, 0, getWidth(), getHeight());
			bg.draw(canvas);
			if (item != null && item.name != null) {
				float pad = fTextHeight / 3;
				m_paint.setColor(CLR_LIST_TITLE);
				// ascent is negative, so pad - ascent puts the baseline where the text's top sits
				// pad below the row top.
				canvas.drawText(item.name, pad, pad - m_paint.ascent(), m_paint);
			}
		}
	}
}
