/*
 * A selectable row that shows only the title, with no bar. A tap or doClick reports position and
 * rectType to the listener, then sets the row background to the highlight colour and the text to
 * white. Calling init again rebuilds the row and clears that highlight.
 */
package com.aldelix.fytperson.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lib.util.Constants;
import com.aldelix.fytperson.entity.RectInfo;
import com.syreLio.R;
import com.ixrelia.innercity.aldelix.utils.Util;

public class TextViewLayout extends RelativeLayout implements View.OnClickListener{

	private Constants.RectType rectType;
	private RelativeLayout rl_item;
	private TextView tv_item;
	private View rl_item_all;
	private RectInfo rectInfo;
	private double rightWidth;
	private int maxval;
	private int position;
	public TextViewLayout(Context context,RectInfo rectInfo,double rightWidth,int maxval,int position,Constants.RectType rectType) {
		super(context);
		this.rectType=rectType;
		this.rectInfo=rectInfo;
		this.rightWidth=rightWidth;
		this.maxval=maxval;
		this.position=position;
		init(context);
	}
	/**
	 * Inflates a fresh row on each call; removeAllViews drops the earlier one, so repeated calls
	 * never stack rows.
	 */
	public void init(Context context){
		rl_item_all=(RelativeLayout) LayoutInflater.from(context).inflate(R.layout.rect_tiaojian_textview, null);
		
		rl_item=(RelativeLayout) rl_item_all.findViewById(R.id.rl_item);
		rl_item.setOnClickListener(this);
		RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		params.setMargins(Util.dipToPix(context, 10), Util.dipToPix(context, 10), Util.dipToPix(context, 10), 0);
		rl_item.setLayoutParams(params);
		tv_item=(TextView) rl_item_all.findViewById(R.id.tv_item);
		tv_item.setText(rectInfo.getTitle());
		tv_item.setTextColor(getResources().getColor(com.fytlib.R.color.default_text));
		
		removeAllViews();
		addView(rl_item_all);
	}
	/**
	 * Reports before restyling, so a listener that calls init on this row does not wipe the
	 * highlight set here. The listener must be set before the first click.
	 */
	public void doClick(){
		onRectLayoutClickListenner.onRectLayoutClick(position,rectType);
		rl_item_all.setBackgroundColor(getResources().getColor(R.color.yellow_2));
		tv_item.setTextColor(getResources().getColor(com.fytlib.R.color.white));
	}
	public interface onRectLayoutClickListenner{  
        void onRectLayoutClick(int position,Constants.RectType rectType);  
          
    }  
      
    private onRectLayoutClickListenner onRectLayoutClickListenner;  
      
    public void setRectLayoutListenner(onRectLayoutClickListenner onRectLayoutClickListenner){  
        this.onRectLayoutClickListenner = onRectLayoutClickListenner;  
    } 
	@Override
	public void onClick(View v) {
		onRectLayoutClickListenner.onRectLayoutClick(position,rectType);
		rl_item_all.setBackgroundColor(getResources().getColor(R.color.yellow_2));
		tv_item.setTextColor(getResources().getColor(com.fytlib.R.color.white));
	}
}
