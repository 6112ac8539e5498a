/*
 * Holds the list state and drawing helpers shared by the house-listing adapters. setListItems
 * replaces the rows, addListItems appends a page and records in skip where that page starts, and
 * clearItems empties them; each of these resets errmsg and notifies the list. getCount adds a
 * load-more row while total exceeds the loaded count, and getItem returns null for that row.
 * Subclasses supply getView and draw with the shared colours, background drawable and PriceFormat.
 */
package com.lib.fyt.HouseSource.Data.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.BaseAdapter;

import com.fytlib.R;
import com.lib.fyt.HouseSource.Bean.ConfigBean;
import com.lib.fyt.HouseSource.Data.HouseFinder;
import com.lib.fyt.HouseSource.Data.ResultItem;
import com.lib.network.httpholder.HttpHolder;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Vector;

public abstract class ListAdapter extends BaseAdapter implements
		HttpHolder.HttpResponseEvent {
	public enum emType {
		List, Detail, RelateHAList
	};

	public enum formatType {
		LeaseTotalPrice, LeasePrice, SalePrice, SaleTotalPrice, Percent, AreaSize
	};

	public final static int CLR_LIST_TITLE = Color.rgb(40, 89, 165);
	public final static int CLR_LIST_DETAIL = Color.rgb(99, 93, 93);
	public final static int CLR_LIST_MARK = Color.rgb(212, 8, 20);

	public final static int CLR_ITEM_BG = Color.rgb(245, 245, 245);
	public final static int CLR_ITEM_TEXT = Color.rgb(50, 50, 50);
	public final static int CLR_ITEM_DOWN = Color.rgb(26, 155, 2);

	public Vector<ResultItem> lstItems;
	public HouseFinder finder;
	protected ConfigBean config = null;

	public emType type = emType.List;

	public int total = 0;
	public int skip = 0;
	public int page = 1;
	String errmsg;

	public int httpidx = 0;

	Drawable bg;

	/**
	 * Starts from the default locale's NumberFormat, so grouping and decimal symbols follow the
	 * device locale. Each formatType applies its own pattern; for example, Percent gives 12.34 as
	 * "12.3" and does not scale by 100.
	 */
	public static DecimalFormat PriceFormat(formatType format) {
		DecimalFormat df;
		NumberFormat f = NumberFormat.getInstance();
		if (f instanceof DecimalFormat) {
			df = (DecimalFormat) f;
		} else {
			df = new DecimalFormat();
		}
		if (format == formatType.LeaseTotalPrice) {
			df.applyPattern("###,###");
		} else if (format == formatType.LeasePrice) {
			df.applyPattern("###,###.00");
		} else if (format == formatType.Percent) {
			df.applyPattern("#0.0");
		} else if (format == formatType.SalePrice) {
			df.applyPattern("###,###");
		} else if (format == formatType.SaleTotalPrice) {
			df.applyPattern("###,###.0");
		} else if (format == formatType.AreaSize) {
			df.applyPattern("###,###.0");
		}

		return df;
	}

	Context _context;
	HttpHolder.HttpRegister _httpReg;

	public ListAdapter(Context context, HttpHolder.HttpRegister httpReg) {
		super();
		_context = context;
		_httpReg = httpReg;

		// One background Drawable is loaded per adapter and drawn by all of its rows.
		bg = context.getResources().getDrawable(R.drawable.item_resultlist);
	}

	public void setConfigure(ConfigBean _config) {
		config = _config;
	}

	public void setErrMsg(String error) {
		errmsg = error;
	}

	public String getErrMsg() {
		return errmsg;
	}

	public void setListItems(Vector<ResultItem> items, int total) {
		// The passed Vector itself is kept, so later changes to it show in the list; skip goes
		// back to 0.
		lstItems = items;
		skip = 0;
		this.total = total;

		errmsg = null;
		this.notifyDataSetChanged();
	}

	/**
	 * Expects lstItems already set by setListItems. skip becomes the count before appending: 20
	 * loaded plus 20 new gives skip 20 and 40 rows.
	 */
	public void addListItems(Vector<ResultItem> items, int total) {
		if (lstItems != null) {
			skip = lstItems.size();
		}

		this.total = total;
		for (int i = 0; i < items.size(); i++) {
			lstItems.add(items.elementAt(i));
		}

		errmsg = null;
		this.notifyDataSetChanged();
	}

	public void clearItems() {
		if (lstItems != null)
			lstItems.clear();
		total = 0;
		skip = 0;

		errmsg = null;
		this.notifyDataSetChanged();
	}

	public void UpdateDetailItem() {

	}

	@Override
	public int getCount() {
		if (lstItems == null) {
			return 0;
		} else {
			// one extra row for the "load more" entry while items remain
			if (total > lstItems.size())
				return lstItems.size() + 1;
			return lstItems.size();
		}
	}

	@Override
	public Object getItem(int position) {
		if (lstItems != null && position >= 0 && position < lstItems.size())
			return lstItems.elementAt(position);
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void onHttpResponse(Integer id, Integer length) {
	}

	class LoadMoreView extends View {

		float fTextHeight = 0;
		Paint m_paint;
		String strtext;

		public LoadMoreView(Context context) {
			super(context);

			m_paint = new Paint(Paint.ANTI_ALIAS_FLAG);
			// config must be set before construction, because the text size is read here.
			m_paint.setTextSize(config.TextSize);
			fTextHeight = m_paint.descent() - m_paint.ascent();
		}

		public LoadMoreView(Context context, String text) {
			this(context);

			strtext = text;
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			int widthSize = MeasureSpec.getSize(widthMeasureSpec);

			// The height is two thirds of a line of padding plus two text lines: fTextHeight 30
			// gives 20+30+30 = 80.
			float pad = fTextHeight / 3;
			float h = pad * 2;
			h += fTextHeight;
			h += fTextHeight;

			setMeasuredDimension(widthSize, (int) h);
		}

		@Override
		protected void onDraw(Canvas canvas) {
			bg.setBounds(0, 0, getWidth(), getHeight());
			bg.draw(canvas);

			m_paint.setColor(CLR_LIST_TITLE);
			String s;
			if (strtext == null)
				s = "加载更多";
			else
				s = strtext;
			float fw = m_paint.measureText(s);
			// Centres the text. x splits the spare width, and the baseline sits half a line above
			// the middle minus ascent, so the text box is centred vertically. A null strtext shows
			// the default label.
			canvas.drawText(s, (getWidth() - fw) / 2, getHeight() / 2
					- fTextHeight / 2 - m_paint.ascent(), m_paint);

		}
	}
}
