/*
 * One selectable row: a title with a formatted count, and a background bar whose width is the
 * row's share of maxval, scaled to rightWidth. A tap or doClick reports position and rectType to
 * the listener, then highlights the row. Calling init again rebuilds the row and clears the
 * highlight.
 */
package com.aldelix.fytperson.view;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lib.util.Constants;
import com.aldelix.fytperson.entity.RectInfo;
import com.syreLio.R;
import com.ixrelia.innercity.aldelix.utils.Util;

public class RectLayout extends RelativeLayout implements View.OnClickListener{

	private Constants.RectType rectType;
	private RelativeLayout rl_item;
	private TextView tv_item;
	private TextView tv_item_bg;
	private View rl_item_all;
	private RectInfo rectInfo;
	private double rightWidth;
	private int maxval;
	private int position;
	public RectLayout(Context context,RectInfo rectInfo,double rightWidth,int maxval,int position,Constants.RectType rectType) {
		super(context);
		this.rectType=rectType;
		this.rectInfo=rectInfo;
		this.rightWidth=rightWidth;
		this.maxval=maxval;
		this.position=position;
		init(context);
	}
	/**
	 * Re-inflates the row from scratch, so each call also drops any highlight; RectLayoutGroup
	 * relies on this to reset every row.
	 */
	public void init(Context context){
		rl_item_all=(RelativeLayout) LayoutInflater.from(context).inflate(R.layout.rect_tiaojian, null);
		
		rl_item=(RelativeLayout) rl_item_all.findViewById(R.id.rl_item);
		rl_item.setOnClickListener(this);
		RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		params.setMargins(Util.dipToPix(context, 10), Util.dipToPix(context, 10), Util.dipToPix(context, 10), 0);
		rl_item.setLayoutParams(params);
		tv_item=(TextView) rl_item_all.findViewById(R.id.tv_item);
		tv_item_bg=(TextView) rl_item_all.findViewById(R.id.tv_item_bg);
		tv_item.setTextColor(getResources().getColor(com.fytlib.R.color.default_text));
		// A zero value shows only the title; values above 9999 use one formatter and smaller
		// values another.
		if(rectInfo.getValue() == 0){
			tv_item.setText(""+rectInfo.getTitle());
		}else{
			int value=rectInfo.getValue();
			if(value > 9999){
				tv_item.setText(rectInfo.getTitle()+"  "+Util.quzhengwanyuan(value)+"万套");
			}else{
				tv_item.setText(rectInfo.getTitle()+"  "+Util.quzhengqianwei(rectInfo.getValue())+"套");
			}
			
		}
		
		// Bar width is value * rightWidth / maxval in double arithmetic, e.g. 50 * 400 / 200 = 100
		// px; when every value is 0, maxval is 0, the division gives NaN and the int cast yields
		// width 0.
		tv_item_bg.getLayoutParams().width=(int) (rectInfo.getValue()*rightWidth/maxval);
		removeAllViews();
		addView(rl_item_all);
	}
	/**
	 * Does the same as a tap. The listener is told first because RectLayoutGroup re-runs init on
	 * every row inside that call, which replaces these views; the highlight set afterwards lands
	 * on the fresh views. The listener must be set before any click.
	 */
	public void doClick(){
		onRectLayoutClickListenner.onRectLayoutClick(position,rectType);
		tv_item_bg.setBackgroundColor(Color.TRANSPARENT);
		tv_item.setTextColor(getResources().getColor(com.fytlib.R.color.white));
		rl_item_all.setBackgroundColor(getResources().getColor(R.color.yellow_2));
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
		tv_item_bg.setBackgroundColor(Color.TRANSPARENT);
		tv_item.setTextColor(getResources().getColor(com.fytlib.R.color.white));
		rl_item_all.setBackgroundColor(getResources().getColor(R.color.yellow_2));
	}
}
