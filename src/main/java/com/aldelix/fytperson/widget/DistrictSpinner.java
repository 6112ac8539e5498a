/*
 * Spinner of districts that keeps an array of codes parallel to the inherited texts, where a code
 * and its name share the same index and no prompt slot is added. setItems loads both arrays
 * together, and the other methods translate between positions, codes and the currently shown text.
 * Lookups return null or fall back to position 0 rather than throwing on bad input, except that
 * setItem needs codes to be set.
 */
package com.aldelix.fytperson.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.lib.widgets.Spinner;

public class DistrictSpinner extends Spinner {

		/**
		 * Parallel to texts and null until setItems; the code at index i belongs to the name at
		 * position i.
		 */
		private String[] codes = null;

		public DistrictSpinner(Context context) {
			super(context);
		}

		public DistrictSpinner(Context context, AttributeSet attrs) {
			super(context, attrs);
		}

		public DistrictSpinner(Context context, AttributeSet attrs, int defStyle) {
			super(context, attrs, defStyle);
		}

		@Override
		public View OnGetView(int paramInt, View paramView, ViewGroup paramViewGroup,
				String paramString) {
			return null;
		}

		@Override
		public View OnGetDropdownView(int paramInt, View paramView,
				ViewGroup paramViewGroup, String paramString) {
			return null;
		}

		/**
		 * text and id must have matching lengths, because positions index both arrays and the
		 * getters bound their checks by codes alone.
		 */
		public void setItems(String[] text, String[] id) {
			this.codes = id;

			super.setTexts(text);
		}

		/**
		 * The index is checked against texts, so codes must be at least as long; the adapter is
		 * told so the changed entry shows up.
		 */
		public void setItem(int index, String text, String id) {

			if (texts == null) {
				return;
			}

			int size = texts.length;
			if (index < 0 || index >= size) {
				return;
			}
			texts[index] = text;
			codes[index] = id;
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}

		}

		public String getCodeAt(int index) {
			String result = null;
			if (codes != null) {
				int size = codes.length;
				if (index >= 0 && index < size) {
					result = codes[index];
				}
			}
			return result;
		}

		/**
		 * Matches codes case-insensitively and returns the position; a null, empty or unknown
		 * code, or no codes loaded, selects position 0 and returns 0.
		 */
		public int setIndex(String distCode) {
			if (codes == null || codes.length == 0 || distCode == null
					|| distCode.equals("")) {
				setSelection(0);
				return 0;
			}
			for (int i = 0; i < codes.length; i++) {

				if (distCode.equalsIgnoreCase(codes[i])) {
					setSelection(i);
					return i;
				}
			}
			setSelection(0);
			return 0;
		}

		/**
		 * Unlike setIndex, this compares case-sensitively, skips null codes, and leaves the
		 * selection unchanged when nothing matches.
		 */
		public void setSelectionByCode(String cid) {
			if (cid == null || codes == null){
				return;
			}
			int index = -1;
			int size = codes.length;
			for (int i = 0; i < size; i++) {
				if(codes[i] != null && codes[i].equals(cid)){
					index = i;
					break;
				}
			}
			if (index > -1) {
				setSelection(index);
			}
		}

		/**
		 * Returns {name, code} for a position, or null when out of range or before setItems.
		 */
		public String[] getDistrictInfoAt(int index) {
			String[] result = null;
			if (texts != null && codes != null) {
				int size = codes.length;
				if (index >= 0 && index < size) {
					result = new String[2];
					result[0] = texts[index];
					result[1] = codes[index];
				}
			}
			return result;
		}

		/**
		 * Finds the first name equal to the shown text, so with duplicate names the first one's
		 * code is returned.
		 */
		public String[] getDistrictInfo() {
			String[] result = null;
			String current = getCurrentText();
			if (current != null) {
				int size = texts.length;
				int index = -1;
				for (int i = 0; i < size; i++) {
					if (texts[i].equals(current)) {
						index = i;
						break;
					}
				}
				if (index > -1) {
					result = getDistrictInfoAt(index);
				}
			}
			return result;
		}

		public String[][] getData() {
			// The result holds the spinner's own arrays, so writing to them changes what the
			// spinner shows.
			String[][] data = { texts, codes };
			return data;
		}

		@Override
		public String onGetViewText(int index) {
			if (index == 0) {
				return "";
			}
			return null;
		}

	}
