/*
 * Lists SortModel rows, recycling row views through ViewHolder, and shows a group header only on
 * the first row whose group starts with a given letter. getPositionForSection finds that row by a
 * linear scan. Headers come out right only when all rows of one letter sit together, as
 * PinyinComparator orders them.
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
 * 按拼音首字母分组的城市列表；每组第一行显示字母
 */
public class SortPinYinAdapter extends BaseAdapter {

	private List<SortModel> list;
	private LayoutInflater inflater;

	public SortPinYinAdapter(Context context, List<SortModel> list) {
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
		// A row is inflated once and its two text views cached in the tag; a recycled view reuses
		// them without another findViewById.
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
		String letters = model.getSortLetters();
		// The letter is shown only on the first row of its group.
		if (letters != null && letters.length() > 0
				&& position == getPositionForSection(letters.charAt(0))) {
			viewHolder.tv_letter.setVisibility(View.VISIBLE);
			viewHolder.tv_letter.setText(letters);
		} else {
			viewHolder.tv_letter.setVisibility(View.GONE);
		}
		viewHolder.tv_title.setText(model.getName());
		return convertView;
	}

	/**
	 * 某个首字母第一次出现的位置；没有该字母时返回-1
	 */
	public int getPositionForSection(int section) {
		for (int i = 0; i < getCount(); i++) {
			String letters = list.get(i).getSortLetters();
			if (letters != null && letters.length() > 0
					&& Character.toUpperCase(letters.charAt(0)) == Character.toUpperCase((char) section)) {
				return i;
			}
		}
		// No position equals -1, so getView hides the header for a letter that no row starts with.
		return -1;
	}

	static class ViewHolder {
		TextView tv_letter;
		TextView tv_title;
	}
}
