/*
 * Backs a grid of sub-condition filters that uses either single or multiple selection, fixed at
 * construction. notifyIndexClick toggles the tapped index, either in selectIndex (single mode) or
 * in mSelectMap (multi mode, mapping index to the item's value). getView colors each cell from
 * that state. getSelectedCondition and getMultiSelected read the result, and resetCondition clears
 * both stores and redraws.
 */
package com.aldelix.lib.choose.adapter;

import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.aldelix.lib.choose.R;
import com.aldelix.lib.choose.entity.SubConditionItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SubConditionGridAdapter extends BaseAdapter {
	/**
	 * Marks that no item is selected in single mode.
	 */
	private static final int DEFAULT_INDEX = -1;
	private List<SubConditionItem> subConditions = new ArrayList<SubConditionItem>();
	private int selectIndex = DEFAULT_INDEX;
	private boolean multichoice = false;
	/**
	 * Keys are positions in subConditions, and values are each item's getValue at selection time.
	 * getView reads this map only when multichoice is true.
	 */
	private Map<Integer, String> mSelectMap = new HashMap<Integer, String>();

	public SubConditionGridAdapter(List<SubConditionItem> list) {
		this.subConditions = list;
	}
	
	/**
	 * @Title 筛选条件是否多选
	 */
	public SubConditionGridAdapter(List<SubConditionItem> list, boolean multichoice) {
		this.subConditions = list;
		this.multichoice = multichoice;
		this.mSelectMap.clear();
	}
	
	/**
	 * @Title 获取选中的二级条件
	 */
	public SubConditionItem getSelectedCondition() {
		// -1 maps to null; any other index returns the item at that position.
		return selectIndex >= 0 ? subConditions.get(selectIndex) : null;
	}
	
	public Map<Integer, String> getMultiSelected() {
		// Returns the live map, so callers see later toggles, and their edits change what getView
		// draws.
		return mSelectMap;
	}

	public void resetCondition() {
		selectIndex = DEFAULT_INDEX;
		mSelectMap.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return subConditions.size();
	}

	@Override
	public Object getItem(int i) {
		return subConditions.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int index, View convertView, ViewGroup viewGroup) {
		SubConditionItem itemEntity = subConditions.get(index);
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_sub_condition, null);
			viewHolder.tx_condition = (TextView) convertView.findViewById(R.id.tx_top_prop);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.tx_condition.setText(itemEntity.getDisplayText());
		if (multichoice) {  // 多选
			if(mSelectMap.containsKey(index)) {
				viewHolder.tx_condition.setTextColor(ContextCompat.getColor(viewGroup.getContext(), R.color.red_bg));
				viewHolder.tx_condition.setBackgroundResource(R.drawable.shape_sub_condition_item_slected);
			} else {
				viewHolder.tx_condition.setTextColor(ContextCompat.getColor(viewGroup.getContext(),R.color.darkgray));
				viewHolder.tx_condition.setBackgroundResource(R.drawable.shape_sub_condition_text);
			}
		} else {  // 单选
			// Only the cell whose index equals selectIndex is highlighted; with -1, no cell
			// matches.
			if (selectIndex >= 0 && index == selectIndex) {
				viewHolder.tx_condition.setBackgroundResource(R.drawable.shape_sub_condition_item_slected);
				viewHolder.tx_condition.setTextColor(ContextCompat.getColor(viewGroup.getContext(),R.color.red_bg));
			} else {
				viewHolder.tx_condition.setTextColor(ContextCompat.getColor(viewGroup.getContext(),R.color.darkgray));
				viewHolder.tx_condition.setBackgroundResource(R.drawable.shape_sub_condition_text);
			}
		}
		return convertView;
	}

	/**
	 * @Title 通过多选刷新view
	 */
	public void notifyByMultiSelect(Map<Integer, String> multiMap) {
		// The caller's map becomes the selection store, so later toggles write into that same map.
		mSelectMap = multiMap;
    	notifyDataSetChanged();
	}

	public void notifyIndexClick(int index) {
		// 增加index的访问端控制
    	if (index < 0 || index >= subConditions.size()) {
    		return;
    	}
    	SubConditionItem itemEntity = subConditions.get(index);
    	if(multichoice) {  // 多选
    		// Multi mode toggles each index on its own, storing the item value so callers can read
    		// the choices without the list.
    		if(mSelectMap.containsKey(index)) {
    			mSelectMap.remove(index);
    		} else {
    			mSelectMap.put(index, itemEntity.getValue());
    		}
    	} else {  // 单选
    		// Tapping the selected item again clears the selection, and tapping another moves it.
    		// For example, tapping 2 then 2 gives -1, and tapping 2 then 5 gives 5.
    		if (selectIndex == index) {
    			selectIndex = -1;
    		} else {
    			selectIndex = index;
    		}
    	}
    	notifyDataSetChanged();
    }
	
	static class ViewHolder {
		private TextView tx_condition;
	}
}
