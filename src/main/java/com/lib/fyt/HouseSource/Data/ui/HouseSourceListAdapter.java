/*
 * Backs a list view with a generic list of ResultItems: count and items come straight from list,
 * and each row is a TextView showing the item's name. getList returns the live list, so a caller
 * that fills it must then call notifyDataSetChanged for the view to redraw.
 */
package com.lib.fyt.HouseSource.Data.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lib.fyt.HouseSource.Data.ResultItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 房源列表的适配器：持有已加载的项和服务器上的总数，数据变化时通知监听器。
 * <br>每行显示项的名称。
 */
public class HouseSourceListAdapter<T extends ResultItem> extends BaseAdapter
{
	/**
	 * 数据变化的监听器
	 */
	public interface OnDataChangedListener
	{
		/**
		 * @param data 现有的全部项
		 * @param totalSize 服务器上的总数
		 */
		public void onDataChanged(HouseSourceListAdapter adapter, List data, int totalSize);
	}

	private Context context;
	private List<T> list = new ArrayList<T>();
	private int totalSize = 0;
	private OnDataChangedListener listener = null;

	public HouseSourceListAdapter(Context context)
	{
		this.context = context;
	}

	public void setOnDataChangedListener(OnDataChangedListener listener)
	{
		this.listener = listener;
	}

	public List<T> getList()
	{
		return list;
	}

	public int getTotalSize()
	{
		return totalSize;
	}

	@Override
	public int getCount()
	{
		return list.size();
	}

	@Override
	public Object getItem(int position)
	{
		return list.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		// The position doubles as the id, so ids do not stay with an item when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		TextView view = (convertView instanceof TextView) ? (TextView) convertView : new TextView(context);
		// Padding is 12 dp in pixels, e.g. 24 px at density 2.0.
		int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
		view.setPadding(pad, pad, pad, pad);
		view.setText(list.get(position).name);
		return view;
	}
}
