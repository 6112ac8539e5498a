/*
 * Builds a vertical list of RectLayout rows from RectInfo entries, with an optional bottom row of
 * low and high inputs. Only one row is selected at a time: a row click resets every row, copies
 * that entry's start and end into the inputs and reports its position. Editing an input resets the
 * rows and reports -1 with both texts, and the set button reports -2. All reports go to one
 * listener, which must be set before setData, since setData itself can fire it.
 */
package com.aldelix.fytperson.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lib.util.Constants;
import com.ixrelia.innercity.aldelix.utils.Util;
import com.aldelix.fytperson.entity.RectInfo;
import com.syreLio.R;

import java.util.ArrayList;

public class RectLayoutGroup extends LinearLayout implements RectLayout.onRectLayoutClickListenner{

	private Context context;
	private ArrayList<RectLayout> rectLayouts;
	private LinearLayout ll_bottom;
	private EditText et_low;
	private EditText et_high;
	private TextView tv_set;
	private TextView tv_item;
	private TextView tv_item_bg;
	private RelativeLayout rl_item;
	private TextView tv_unit;
	private double rightWidth;
	private Constants.RectType rectType;
	private ArrayList<RectInfo> rist;
	public RectLayoutGroup(Context context) {
		super(context);
		init(context);
	}

	public RectLayoutGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	/**
	 * Starts at 0, so an empty list or all-negative values give 0.
	 */
	private int getMaxValue(ArrayList<RectInfo> rist){
		int maxval=0;
		for(int i=0;i<rist.size();i++){
			maxval = Math.max(maxval, rist.get(i).getValue());
		}
		return maxval;
	}
	
	
	/**
	 * The shorter overloads default isSale to true, hasSet to false, and min and max to empty.
	 */
	public void setData(ArrayList<RectInfo> rist, double rightWidth,Constants.RectType rectType,boolean showBottom,int position) {
		setData(rist,rightWidth,rectType,showBottom,position,true);
	}
	
	
	public void setData(ArrayList<RectInfo> rist, double rightWidth,Constants.RectType rectType,boolean showBottom,int position,boolean isSale) {
		setData(rist,rightWidth,rectType,showBottom,position,isSale,false);
	}
	public void setData(ArrayList<RectInfo> rist, double rightWidth,Constants.RectType rectType,boolean showBottom,int position,boolean isSale,boolean hasSet) {
		setData(rist,rightWidth,rectType,showBottom,position,isSale,hasSet,"","");
	}
	public void setData(ArrayList<RectInfo> rist, double rightWidth,Constants.RectType rectType,boolean showBottom,int position,boolean isSale,boolean hasSet,String min,String max) {
		this.removeAllViews();
		this.rist=rist;
		this.rectType=rectType;
		int max_price=getMaxValue(rist);
		this.rightWidth=rightWidth;
		// Rows are added first and in order, so the child index, the rectLayouts index and the
		// rist index all match; the bottom row always comes after them.
		rectLayouts.clear();
		for(int i=0;i<rist.size();i++){
			RectLayout rectLayout=new RectLayout(context,rist.get(i),rightWidth,max_price,i,rectType);
			rectLayout.setRectLayoutListenner(this);
			rectLayouts.add(rectLayout);
			this.addView(rectLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		}
		// The input row is only added when there is at least one entry.
		if(showBottom && getChildCount() > 0){
			ll_bottom=(LinearLayout) LayoutInflater.from(context).inflate(R.layout.rect_tiaojian_bottom, null);
			et_low=(EditText) ll_bottom.findViewById(R.id.et_low);
			et_high=(EditText) ll_bottom.findViewById(R.id.et_high);
			tv_unit=(TextView) ll_bottom.findViewById(R.id.tv_unit);
			tv_set=(TextView) ll_bottom.findViewById(R.id.tv_set);
			
			// Only totalprice and area set a unit text; other types keep whatever the layout
			// defines.
			if(rectType == Constants.RectType.totalprice){
				if(isSale){
					tv_unit.setText("万元");
				}else{
					tv_unit.setText("元/月");
				}
			}else if(rectType == Constants.RectType.area){
				tv_unit.setText("㎡");
			}
			
			
			// Watchers are attached before min and max are filled in, so a non-empty min or max
			// already fires a -1 report during setData.
			et_low.addTextChangedListener(watcher);
			et_high.addTextChangedListener(watcher);
			
			if(Util.notEmpty(min)){
				et_low.setText(min);
			}
			
			if(Util.notEmpty(max)){
				et_high.setText(max);
			}
			
			
			this.addView(ll_bottom);
			
			if(hasSet){
				tv_set.setVisibility(View.VISIBLE);
				tv_set.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						onRectLayoutGroupClickListenner.onRectLayoutGroupClick(-2,rectType,et_low.getText().toString(),et_high.getText().toString());
					}
				});
			}
		}
		
		// -1 means no preselection; the bound check keeps getChildAt from returning the bottom
		// row, which is not a RectLayout.
		if(position!=-1 && position<rectLayouts.size()){
			RectLayout rectLayout = (RectLayout) getChildAt(position);
			rectLayout.doClick();
		}
	}

	private void init(Context context) {		
		this.context=context;
		setOrientation(LinearLayout.VERTICAL);
		rectLayouts=new ArrayList<RectLayout>();
	}

	@Override
	public void onRectLayoutClick(int position,Constants.RectType rectType0) {
		// Re-inflating each row clears the previous highlight; the clicked row re-applies its own
		// after this returns.
		for(int i=0;i<rectLayouts.size();i++){
			rectLayouts.get(i).init(context);
		}
		if(et_low!=null){
			// Each setText on the inputs also fires the watcher, so the listener first gets -1
			// reports before the final call with this position.
			if(Util.notEmpty(rist.get(position).getStart())){
				et_low.setText(""+rist.get(position).getStart());
			}else{
				et_low.setText("");
			}
		}
		if(et_high!=null){
			if(Util.notEmpty(rist.get(position).getEnd())){
				et_high.setText(""+rist.get(position).getEnd());
				String title=rist.get(position).getTitle();
				// A title containing that marker leaves the high box empty even when the entry has
				// an end value.
				if(title!=null && title.contains("以上")){
					et_high.setText("");
				}
			}else{
				et_high.setText("");
			}
		}
		// Sends empty min and max; the inputs now hold the entry's own range instead.
		onRectLayoutGroupClickListenner.onRectLayoutGroupClick(position,rectType0,"","");
		
	} 
	
	
	public interface onRectLayoutGroupClickListenner{  
        void onRectLayoutGroupClick(int position,Constants.RectType rectType,String min,String max);  
          
    }  
      
    private onRectLayoutGroupClickListenner onRectLayoutGroupClickListenner;  
      
    public void setRectLayoutListenner(onRectLayoutGroupClickListenner onRectLayoutGroupClickListenner){  
        this.onRectLayoutGroupClickListenner = onRectLayoutGroupClickListenner;  
    }  
    
    private TextWatcher watcher=new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			
		}
		
		@Override
		public void afterTextChanged(Editable s) {
			// Typing leaves no row selected, so every row is reset before -1 is reported with the
			// current texts.
			for(int i=0;i<rectLayouts.size();i++){
				rectLayouts.get(i).init(context);
			}
			onRectLayoutGroupClickListenner.onRectLayoutGroupClick(-1, rectType,et_low.getText().toString(),et_high.getText().toString());
		}
	};
}
