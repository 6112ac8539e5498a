/*
 * Uses the same row layout and view recycling as the pinyin list, but groups rows by the whole
 * sortLetters string, a province name, not by its first character. A row shows the header when it
 * is the first row holding that exact name, so the rows of one province need to sit together.
 */
package com.lib.citylist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lib.R;

import java.util.List;

/**
 * 按省份分组的城市列表；每组第一行显示省份名称
 */
public class SortShengFenAdapter extends BaseAdapter {

	private List<SortModel> list;
	private LayoutInflater inflater;

	public SortShengFenAdapter(Context context, List<SortModel> list) {
		this.list = list;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list counts as empty.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.citylist_item, null);
			viewHolder = new ViewHolder();
			viewHolder.tv_letter = (TextView) convertView.findViewById(R.id.tv_letter);
			viewHolder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		SortModel model = list.get(position);
		// The province name is shown only on the first row of its group.
		if (position == getPositionForSection(model.getSortLetters())) {
			viewHolder.tv_letter.setVisibility(View.VISIBLE);
			viewHolder.tv_letter.setText(model.getSortLetters());
		} else {
			viewHolder.tv_letter.setVisibility(View.GONE);
		}
		viewHolder.tv_title.setText(model.getName());
		return convertView;
	}

	/**
	 * 某个省份第一次出现的位置；没有该省份时返回-1
	 */
	public int getPositionForSection(String section) {
		if (section == null) {
			return -1;
		}
		for (int i = 0; i < getCount(); i++) {
			// Exact, case-sensitive match of the whole group name.
			if (section.equals(list.get(i).getSortLetters())) {
				return i;
			}
		}
		return -1;
	}

	static class ViewHolder {
		TextView tv_letter;
		TextView tv_title;
	}
}
