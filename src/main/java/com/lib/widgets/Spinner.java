/*
 * Extends the platform spinner with a String array of options and an inner TextAdapter that reads
 * that array on every call. setTexts installs the adapter once and afterwards only notifies it.
 * Each row is built by first asking the subclass hooks; when they return null, getTextView fills
 * one of the platform spinner item layouts.
 */
package com.lib.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * 以一组文字为选项的spinner。
 * <br>子类用 setTexts 设置选项，可重写 onGetViewText 改变收起时显示的文字（返回 null 时用选项原文），
 * 重写 OnGetView / OnGetDropdownView 提供自己的视图（返回 null 时用系统默认的文字视图）。
 */
public class Spinner extends android.widget.Spinner {

	/** 选项文字 */
	protected String[] texts = null;

	/** 选项的适配器，setTexts 之后才有 */
	protected TextAdapter adapter = null;

	public Spinner(Context context) {
		super(context);
	}

	public Spinner(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public Spinner(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * 设置选项文字；已有适配器时只刷新
	 */
	public void setTexts(String[] texts) {
		this.texts = texts;
		// The adapter is created only once; a later array is picked up because TextAdapter reads
		// the texts field on every call.
		if (adapter == null) {
			adapter = new TextAdapter();
			setAdapter(adapter);
		} else {
			// notifyDataSetChanged makes the spinner fetch the count and the row views again.
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * @return 当前选中项的文字，没有选中项时为 null
	 */
	public String getCurrentText() {
		int index = getSelectedItemPosition();
		// Covers a null array, INVALID_POSITION (-1) when nothing is selected, and a position left
		// from a longer array.
		if (texts == null || index < 0 || index >= texts.length) {
			return null;
		}
		return texts[index];
	}

	@Override
	public String getPrompt() {
		// Overridden to return a String in place of a CharSequence, converting the value and
		// passing null through.
		CharSequence prompt = super.getPrompt();
		return (prompt == null) ? null : prompt.toString();
	}

	/**
	 * 收起时的视图
	 * @param text 要显示的文字
	 * @return null 表示使用默认视图
	 */
	public View OnGetView(int position, View convertView, ViewGroup parent, String text) {
		return null;
	}

	/**
	 * 下拉列表中的视图
	 * @param text 选项文字
	 * @return null 表示使用默认视图
	 */
	public View OnGetDropdownView(int position, View convertView, ViewGroup parent, String text) {
		return null;
	}

	/**
	 * 收起时显示的文字
	 * @return null 表示显示选项原文
	 */
	public String onGetViewText(int position) {
		return null;
	}

	private View getTextView(int layout, View convertView, ViewGroup parent, String text) {
		TextView view;
		// A convertView that is not a TextView, such as a custom view from OnGetView, is replaced
		// by a newly inflated row.
		if (convertView instanceof TextView) {
			view = (TextView) convertView;
		} else {
			// With attachToRoot false, the row gets layout params from parent but is not added to
			// it; the cast needs a layout whose root is a TextView, as the platform spinner item
			// layouts used here are.
			view = (TextView) LayoutInflater.from(getContext()).inflate(layout, parent, false);
		}
		view.setText(text);
		return view;
	}

	protected class TextAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return (texts == null) ? 0 : texts.length;
		}

		@Override
		public Object getItem(int position) {
			return texts[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			String text = onGetViewText(position);
			if (text == null) {
				// Example: with texts {"A","B"} and onGetViewText returning "Choose" for position
				// 0, the closed spinner shows "Choose", while the dropdown row still reads "A".
				text = texts[position];
			}
			View view = OnGetView(position, convertView, parent, text);
			if (view == null) {
				view = getTextView(android.R.layout.simple_spinner_item, convertView, parent, text);
			}
			return view;
		}

		@Override
		public View getDropDownView(int position, View convertView, ViewGroup parent) {
			// The dropdown always uses the raw option text; onGetViewText affects only the closed
			// view.
			String text = texts[position];
			View view = OnGetDropdownView(position, convertView, parent, text);
			if (view == null) {
				view = getTextView(android.R.layout.simple_spinner_dropdown_item, convertView, parent, text);
			}
			return view;
		}
	}
}
