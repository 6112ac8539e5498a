/*
 * Shows district names backed by a parallel array of district codes matched by index. Unlike the
 * other spinners here it adds no "无" entry and loads nothing at construction. setItems must run
 * first, because the other methods read the inherited texts array and codes and return null or do
 * nothing while either is missing. A selection can be set by code, and the name and code pair can
 * be read back for a position or for the current text.
 */
package com.lib.fyt.HouseSource.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.lib.widgets.Spinner;

public class DistrictSpinner extends Spinner
{
	/**
	 * Parallel to texts: codes[i] is the code of the district named texts[i]; null until setItems
	 * is called.
	 */
	private String[] codes = null;
	
	public DistrictSpinner(Context context)
	{
		super(context);
	}
	
	public DistrictSpinner(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
	
	public DistrictSpinner(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	@Override
	public View OnGetDropdownView(int position, View convertView, ViewGroup parent, String text)
	{
		return null;
	}

	@Override
	public View OnGetView(int position, View convertView, ViewGroup parent, String text)
	{
		return null;
	}
	
	public void setItems(String[] text, String[] codes)
	{
		// The codes array is kept by reference, so setItem later writes into the caller's array.
		this.codes = codes;
		super.setTexts(text);
	}
	
	public void setItem(int index, String text, String code)
	{
		if (texts == null)
		{
			return ;
		}
		
		int len = texts.length;
		// The bounds check uses texts, so codes must have at least as many entries as texts.
		if (index < 0 || index >= len)
		{
			return ;
		}
		
		texts[index] = text;
		codes[index] = code;
		
		// Notifying the adapter makes the list redraw with the changed name.
		if (adapter != null)
		{
			adapter.notifyDataSetChanged();
		}
	}
	
	
	/**
	 * 获取指定位置的区域code
	 * @param index int 位置的索引
	 * @return code string
	 */
	public String getCodeAt(int index)
	{
		String retCode = null;
		if (codes == null)
		{
			return null;
		}
		
		int len = codes.length;
		if (index < 0 || index >= len)
		{
			return null;
		}
		
		retCode = codes[index];
		return retCode;
	}
	
	/**
	 * 根据code值设定选择的项
	 * @param code 区域的编号
	 */
	public void setSelectionByCode(String code)
	{
		if (code == null || codes == null)
		{
			return ;
		}
		
		int len = codes.length;
		// Linear scan in which the first matching code wins; if no code matches, the current
		// selection is left as it was.
		for (int i=0; i<len; i++)
		{
			if (codes[i] != null && codes[i].equals(code))
			{
				setSelection(i);
				break;
			}
		}
	}
	
	/**
	 * 根据位置，获取区域数据
	 * @param index 位置
	 * @return k[0]: 区域名称， k[1]: 区域code
	 */
	public String[] getDistrictInfoAt(int index)
	{
		String[] ret = null;
		
		if (texts == null || codes == null)
		{
			return ret;
		}
		
		// Here the bounds come from codes, so texts must be at least as long for texts[index] to
		// be read.
		int len = codes.length;
		if (index < 0 || index >= len)
		{
			return ret;
		}
		
		ret = new String[2];
		ret[0] = texts[index];
		ret[1] = codes[index];
		
		return ret;
	}
	
	/**
	 * 获取当前选择的区域数据
	 * @return k[0]: 区域名称， k[1]: 区域code
	 */
	public String[] getDistrictInfo()
	{
		String[] ret = null;
		
		// The current text is matched back to an index by name, so if two districts share a name
		// the first one's code is returned.
		String curStr = getCurrentText();
		if (curStr == null)
		{
			return ret;
		}
		
		int len = texts.length;
		for (int i=0; i<len; i++)
		{
			if (texts[i].equals(curStr))
			{
				ret = getDistrictInfoAt(i);
				break;
			}
		}
		
		return ret;
	}
	
	/**
	 * 获取所有数据<br>
	 * k[0]: str names <br>
	 * k[1]: district codes
	 * @return 
	 */
	public String[][] getData()
	{
		// Returns the live arrays rather than copies, so changes made through them affect the
		// spinner.
		String[][] ret = new String[][]{texts, codes};
		return ret;
	}

	@Override
	public String onGetViewText(int position)
	{
		// Position 0 is a real district, so every position shows the text setItems supplied for it.
		return null;
	}
	
	
}
