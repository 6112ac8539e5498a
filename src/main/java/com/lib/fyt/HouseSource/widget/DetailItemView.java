/*
 * A bare LinearLayout subclass with only a Context constructor, so inflation from layout XML,
 * which needs the AttributeSet constructor, cannot create it.
 */
package com.lib.fyt.HouseSource.widget;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * 房源详情里的各item view<br>
 * 基类
 */
public class DetailItemView extends LinearLayout
{
	public DetailItemView(Context context)
	{
		super(context);
		
	}

}
