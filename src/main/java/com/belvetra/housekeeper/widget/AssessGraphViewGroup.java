/*
 * Builds one chart view per data-source object and stacks them in this LinearLayout, in either
 * orientation. addDataSourceItem picks the view type from the data's runtime class, hands it the
 * data and adds it with layout params that fill the cross axis and wrap along the main axis.
 * getDataSourceItem and isLoaddViewFromData read the children back by index or type. onMeasure
 * rewrites every child's bottom margin before the normal LinearLayout measure, so a vertical stack
 * gets gaps between items but none after the last.
 */
package com.belvetra.housekeeper.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.belvetra.housekeeper.graphView.BetaGraphView;
import com.belvetra.housekeeper.graphView.HistogramBarView;
import com.belvetra.housekeeper.lib.general.Data.graph.FytBeta;
import com.belvetra.housekeeper.lib.general.Data.graph.FytDrawPoly;
import com.belvetra.housekeeper.lib.general.Data.graph.FytResultBar;
import com.belvetra.housekeeper.lib.general.widget.graph.GraphItemView;
import com.belvetra.housekeeper.lib.general.widget.graph.PolygonView;
import com.lib.R;
import com.mivenia.module.net.LC;

/**
 * @describe 评估详情中图形LayoutGroup
 */
public class AssessGraphViewGroup extends LinearLayout {
	/**
	 * Gap in pixels written into the bottom margin of every child except the last in vertical
	 * mode; it starts at 0, so by default all margins are cleared.
	 */
	private int itemMargin=0;
	public AssessGraphViewGroup(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		LC.i("AssessGraphViewGroup:3");
	}
	public AssessGraphViewGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		LC.i("AssessGraphViewGroup:2");
	}
	public AssessGraphViewGroup(Context context) {
		super(context);
		LC.i("AssessGraphViewGroup:1");
	}

	
	
	/**
	 * @Describe 内部添加View
	 * @param dataSource
	 * @return GraphItemView
	 */
	@SuppressWarnings("deprecation")
	public GraphItemView addDataSourceItem(Object  dataSource)
	{
		LC.i("AssessGraphViewGroup:addDataSourceItem");
		// Stays null when dataSource is null or is none of the three handled types; in that case
		// nothing is added and null is returned.
		GraphItemView rv=null; 
		
		if(dataSource !=null){
			Context context=getContext();
			if(dataSource instanceof FytBeta)
			{
				BetaGraphView  beta=new BetaGraphView(context);
				LC.i("AssessGraphViewGroup:before");
				beta.setTitle(context.getString(R.string.titleSaleBeta));
				// Any Throwable from switching to a software layer is only printed, so the beta
				// view is still added even when setting the layer type fails.
				try {
					
					beta.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
				} catch (Throwable e) {
					e.printStackTrace();
				}
				rv=beta;
			}
			else if(dataSource instanceof FytDrawPoly)
			{
				PolygonView poly=new PolygonView(context);
				poly.enableDrawWhenYZero(false);
				rv=poly;
			}
			else if(dataSource instanceof FytResultBar)
			{
				HistogramBarView  bar=new HistogramBarView(context);
				bar.enableChangeGraphicMode(true);
				rv=bar;
			}
			if(rv !=null)
			{
				// The data is set before addView, so by the time layout runs the view already
				// holds the source that getDataSourceItem reads back.
				rv.setDataSource(dataSource);
				LayoutParams lp=new LayoutParams(0,0);
				// In a horizontal row each chart wraps its width and fills the row height; in a
				// vertical stack it fills the width and wraps its height.
				if(getOrientation()==LinearLayout.HORIZONTAL){ 
					lp.width=LayoutParams.WRAP_CONTENT;
					lp.height=LayoutParams.MATCH_PARENT; 
				}
				else
				{ 
					lp.width=LayoutParams.MATCH_PARENT;
					lp.height=LayoutParams.WRAP_CONTENT; 
				}
				 
				addView(rv, lp);
			}
		}
		return rv;
	}
	
	
	/**
	 * @describe 面板是否有加载旋转提示
	 */
	public boolean isLoaddViewFromData()
	{
		LC.i("AssessGraphViewGroup:isLoaddViewFromData");
		// Only HistogramBarView children are checked; the loop returns true at the first one that
		// reports loading, and false when none do or there are no children.
		int count=getChildCount();
		for(int i=0;i<count;i++){
			View view=getChildAt(i);
			if(view instanceof HistogramBarView)
			{
				HistogramBarView barView=(HistogramBarView)view;
				if(barView.isLoaddingView())
				{
					return true;
				}
			}
		}
		
		return false;
	}

	/**
	 * @param index
	 * @return 该位置子View的数据源
	 */
	public Object getDataSourceItem(int index) {
		 
		LC.i("AssessGraphViewGroup:getDataSourceItem");
		// Out-of-range indexes and children that are not GraphItemView give null instead of
		// throwing; with 2 children, index 2 returns null.
		if(index >=0 && index < getChildCount())
		{
			View view=getChildAt(index);
			if(view instanceof GraphItemView){
				return ((GraphItemView) view).getDataSource();
			}
		} 
		return null;
	}
	
	 
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		 int count=getChildCount();
		 LC.i("AssessGraphViewGroup:onMeasure-count:"+count);
		 if(count>0)
		 {
			 int orientataion=getOrientation();
			 // The last child always gets a 0 bottom margin; with 3 vertical children, children 0
			 // and 1 get itemMargin and child 2 gets 0.
			 int end=count-1;
			 for(int i=0;i<count;i++)
			 {
				View view=getChildAt(i);
				LayoutParams lp=(LayoutParams) view.getLayoutParams();
				if(orientataion==LinearLayout.VERTICAL){
					if(i !=end){
						// setLayoutParams asks for a new layout, so it is called only when the
						// value actually changes; this avoids starting another layout pass on
						// every measure.
						if(lp.bottomMargin !=itemMargin){
							lp.bottomMargin=itemMargin;
							view.setLayoutParams(lp);
						}
					}
					else{
						if(lp.bottomMargin !=0){
							lp.bottomMargin=0;
							view.setLayoutParams(lp);
						}
					}
				}
				else
				{
					// In horizontal mode every bottom margin is cleared, including the last
					// child's.
					if(lp.bottomMargin !=0){
						lp.bottomMargin=0;
						view.setLayoutParams(lp);
					}
				}
			}
		}
		// The parent measure runs after the margins are adjusted, so LinearLayout measures the
		// children with the new values.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		
	}
  
	


}
