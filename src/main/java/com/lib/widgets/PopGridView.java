/*
 * Builds a full-width popup holding a four-column GridView, whose cells an inner adapter builds
 * from a list of maps. The constructor sets the content, size and touch behavior of the popup.
 * setOnItemClickListener passes the listener straight to the grid, so taps report a position in
 * the data list.
 */
package com.lib.widgets;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;

/**
 * 从底部弹出的图标网格，如分享菜单。
 * <br>每项是一个 map："item_image" 为图标资源 id（Integer），"item_text" 为文字（String）。
 */
public class PopGridView extends PopupWindow {

	private GridView grid;

	public PopGridView(Context context, List<HashMap<String, Object>> data) {
		super(context);
		grid = new GridView(context);
		grid.setNumColumns(4);
		grid.setGravity(Gravity.CENTER);
		// 16dp converted to pixels and truncated; at density 2 this is 32px of padding on each
		// side.
		int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
		grid.setPadding(pad, pad, pad, pad);
		grid.setBackgroundColor(Color.WHITE);
		grid.setAdapter(new ItemAdapter(context, data));

		setContentView(grid);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// Focusable, so the popup receives key events and the back key closes it.
		setFocusable(true);
		setOutsideTouchable(true);
		// 有背景时点击外部才能关闭
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		grid.setOnItemClickListener(listener);
	}

	private static class ItemAdapter extends BaseAdapter {
		private Context context;
		private List<HashMap<String, Object>> data;

		ItemAdapter(Context context, List<HashMap<String, Object>> data) {
			this.context = context;
			// The list is kept by reference, so changes to it appear once the grid refreshes.
			this.data = data;
		}

		@Override
		public int getCount() {
			// A null list shows an empty grid instead of failing.
			return (data == null) ? 0 : data.size();
		}

		@Override
		public Object getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// convertView is never reused; each call builds a new cell.
			LinearLayout item = new LinearLayout(context);
			item.setOrientation(LinearLayout.VERTICAL);
			item.setGravity(Gravity.CENTER);
			HashMap<String, Object> map = data.get(position);
			Object image = map.get("item_image");
			// A missing or non-Integer image leaves the cell without an icon; an Integer must be a
			// drawable resource id.
			if (image instanceof Integer) {
				ImageView icon = new ImageView(context);
				icon.setImageResource((Integer) image);
				item.addView(icon);
			}
			Object text = map.get("item_text");
			// Any non-null value is shown through toString, so a number also works as a label.
			if (text != null) {
				TextView label = new TextView(context);
				label.setText(text.toString());
				label.setGravity(Gravity.CENTER);
				item.addView(label);
			}
			return item;
		}
	}
}
