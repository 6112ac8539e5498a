/*
 * One selectable entry showing a RectInfo title in an inflated layout. A tap on the inner item, or
 * a call to doClick, sends this entry's position and type to the listener and recolours it as
 * selected. The two paths differ only in the isAll flag they pass: true for a tap, false for
 * doClick. The listener must be set before either path runs.
 */
package com.aldelix.lib.choose.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aldelix.lib.choose.R;
import com.lib.entity.RectInfo;
import com.lib.util.Constants;
import com.lib.util.Util;

public class TextViewLayout extends RelativeLayout implements View.OnClickListener{

	private onRectLayoutClickListenner onRectLayoutClickListenner;
	private TextView tv_item;
	private RelativeLayout rl_item;
	private RectInfo rectInfo;
	private double rightWidth;
	private Constants.RectType rectType;
	private int position;
	private double maxval;
	private View rl_item_all;
	
	public TextViewLayout(Context context, RectInfo rectInfo, double rightWidth, double maxval, int position, Constants.RectType rectType) {
		super(context);
		this.rectType = rectType;
		this.rectInfo = rectInfo;
		this.rightWidth = rightWidth;
		this.maxval = maxval;
		this.position = position;
		init(context);
	}

	public void init(Context context) {
		// Inflated with no parent and added below, so the layout's own root params are not
		// applied.
		rl_item_all = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.rect_tiaojian_textview, null);
		
		rl_item = (RelativeLayout) rl_item_all.findViewById(R.id.rl_item);
		rl_item.setOnClickListener(this);
		
		android.widget.RelativeLayout.LayoutParams params = new android.widget.RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// 10 dip margins on left, top and right, none at the bottom.
		params.setMargins(Util.dipToPix(context, 10.0f), Util.dipToPix(context, 10.0f),
				Util.dipToPix(context, 10.0f), 0);
		rl_item.setLayoutParams(params);
		
		tv_item = (TextView) rl_item_all.findViewById(R.id.tv_item);
		tv_item.setText(rectInfo.getTitle());
		tv_item.setTextColor(getResources().getColor(R.color.default_text));

		// init is public; clearing first keeps a single child if it is called again.
		removeAllViews();
		addView(rl_item_all);
	}
	
	public void doClick()
	{
		// Programmatic selection: passes false, where a real tap passes true, and applies the same
		// red background and white text.
		onRectLayoutClickListenner.onRectLayoutClick(position, rectType, false);
		rl_item_all.setBackgroundColor(getResources().getColor(R.color.red_bg));
		tv_item.setTextColor(getResources().getColor(R.color.white));
	}
	
	 @Override
	 public void onClick(View v) {
		 // Only the selected look is set here; nothing in this class restores the default colours.
		 onRectLayoutClickListenner.onRectLayoutClick(position, rectType, true);
		 rl_item_all.setBackgroundColor(getResources().getColor(R.color.red_bg));
		 tv_item.setTextColor(getResources().getColor(R.color.white));
	 }

	public void setRectLayoutListenner(onRectLayoutClickListenner onRectLayoutClickListenner)
	{
		this.onRectLayoutClickListenner=onRectLayoutClickListenner;
	}
	
	public interface onRectLayoutClickListenner
	{		
		public void onRectLayoutClick(int position, Constants.RectType rectType, boolean isAll);
	}
}
