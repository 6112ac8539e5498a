/*
 * Binds a ResultItemList of HouseItem entries to rows of houseinfoitem_new, keeping each row's
 * views in a ViewHolder stored in its tag. NearHouseListActivity creates it over its controller's
 * list and swaps lists through getList and replaceList. getView fills the title, distance, room
 * layout, refresh age, district, area or street name, floor area and address. It also fills a
 * price block whose value, unit, padding and background differ between sale and lease items, and
 * shows the photo and personal-offer markers. In edit mode a delete button is shown that reports
 * its row position through onClickDelListenner.
 */
package com.aldelix.fytperson.adapters;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixrelia.innercity.aldelix.utils.Util;
import com.aldelix.fytperson.classes.Mylayout;
import com.belvetra.fytperson.Data.HouseSource.HouseItem;
import com.belvetra.fytperson.Data.HouseSource.ResultItemList;
import com.belvetra.general.Data.DataType;
import com.syreLio.R;
import com.lib.toolkit.GeneralToolkit;
import com.lib.toolkit.StringToolkit;

import java.util.Calendar;

/**
 * AdapterHouseInfo 
 * Current House adapter
 */
public class AdapterHouseInfo extends BaseAdapter {

	/**
	 * May be null, in which case getCount returns 0; replaceList assigns a new list.
	 */
	public  ResultItemList houseList;
	public  boolean       isEdit=false;
	private ViewHolder    viewHolder;
	private Context       context;
	public  onClickDelListenner listenner;
	public AdapterHouseInfo(Context context, ResultItemList interlist) {
		super();
		this.context  = context;
		houseList    = interlist;
		isEdit        = false;
	}

	@Override
	public int getCount() {
		return houseList == null ? 0 : houseList.size();
	}

	@Override
	public Object getItem(int position) {
		return houseList == null ? position : houseList.getItemAt(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) 
	{
		if (convertView == null) 
		{
			convertView = LayoutInflater.from(context).inflate(R.layout.houseinfoitem_new,null);
			viewHolder  = new ViewHolder();
			
			viewHolder.tvDistance = (TextView) convertView.findViewById(R.id.tvDistance);

			
			viewHolder.ll_info = (RelativeLayout) convertView.findViewById(R.id.ll_info);
			
			viewHolder.tvTitle    = (TextView) convertView.findViewById(R.id.tvNameItem);
			viewHolder.tvFirstItem= (TextView) convertView.findViewById(R.id.tvFirstItem);
			viewHolder.tvSecondItem     = (TextView) convertView.findViewById(R.id.tvSecondItem);
			viewHolder.tvThirdItem      = (TextView) convertView.findViewById(R.id.tvThirdItem);
			viewHolder.tvPriceItem = (TextView) convertView.findViewById(R.id.tvPriceItem);
			viewHolder.tv_price_unit = (TextView) convertView.findViewById(R.id.tv_price_unit);
			viewHolder.tvDistrictItem = (TextView) convertView.findViewById(R.id.tvDistriceItem);
			viewHolder.tvCommiItem    = (TextView) convertView.findViewById(R.id.commiInfo);
			viewHolder.tvHosueScaleItem= (TextView) convertView.findViewById(R.id.tvscaleInfo);
			viewHolder.tv_tupian= (TextView) convertView.findViewById(R.id.tv_tupian);
			viewHolder.tv_address= (TextView) convertView.findViewById(R.id.tv_address);
			viewHolder.tv_br= (TextView) convertView.findViewById(R.id.tv_br);
			viewHolder.tv_date= (TextView) convertView.findViewById(R.id.tv_date);
			viewHolder.tvLastRefresh = (TextView)convertView.findViewById(R.id.lastRefreshInfo);
			viewHolder.tv_jiange= convertView.findViewById(R.id.tv_jiange);
			viewHolder.btnDeleteItem= (ImageButton)convertView.findViewById(R.id.itemDeleltebtn);
			
			convertView.setTag(viewHolder);
		} 
		else 
		{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		// The three markers are hidden on every bind and then shown again only for items that need
		// them.
		viewHolder.tvFirstItem.setVisibility(View.GONE);
		viewHolder.tvSecondItem.setVisibility(View.GONE);
		viewHolder.tvThirdItem.setVisibility(View.GONE);
		
		if ( isEdit ) 
		{
			viewHolder.btnDeleteItem.setVisibility(View.VISIBLE);
		} 
		else 
		{
			viewHolder.btnDeleteItem.setVisibility(View.GONE);
		}
		
		// 每次绑定当前位置，避免复用的视图删除错误的条目
		viewHolder.btnDeleteItem.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0) {
				System.out.println("点击了button");
				listenner.delItem(position);
				
			}
		});
		
		HouseItem houseItem = null;
	    houseItem = (HouseItem) houseList.getItemAt(position);
		
	    //标题
		viewHolder.tvTitle.setText(houseItem.name);
		
		//距离
		if (houseItem.distance==0)
		{
			viewHolder.tvDistance.setVisibility(View.GONE);
		}else
		{
			viewHolder.tvDistance.setVisibility(View.VISIBLE);
			String strRawDistance  = String.valueOf(houseItem.distance);
	        String[]          strDis   = StringToolkit.spliteText( strRawDistance, "." );
	        String showDistance =Mylayout.stringFormat(strDis[0])+"m";
	        viewHolder.tvDistance.setText(showDistance);
			
			
		}
		
		// The layout is shown only when both counts are non-zero: 2 and 1 give "2室1厅"; a 0 in
		// either hides the text and its separator.
		if ( (houseItem.getBr()==0) || (houseItem.getLr()==0) )
		{
			viewHolder.tv_br.setVisibility(View.GONE);//户型
			viewHolder.tv_jiange.setVisibility(View.GONE);//间隔
		}
		else
		{
			viewHolder.tv_br.setVisibility(View.VISIBLE);//户型
			viewHolder.tv_jiange.setVisibility(View.VISIBLE);//间隔
			String br = houseItem.getBr()+"室"+houseItem.getLr()+"厅";
			viewHolder.tv_br.setText(br);
		}
		
		//刷新日期
		viewHolder.tv_date.setText("");
		// The refresh time string is parsed into a Calendar and shown as its distance from now.
		if ( Util.notEmpty( houseItem.refreshTime ) )
		{
			Calendar c = GeneralToolkit.getCalendarFromDateTimeStr( houseItem.refreshTime, null );
			String timeFromNow = StringToolkit.getDateDistanceStr( c, "-" );
			viewHolder.tv_date.setText(timeFromNow);
		}
		
		//行政区
		viewHolder.tvDistrictItem.setText(houseItem.district.text);
	   
		// Uses the area name and falls back to the street name when it is empty.
		String title = houseItem.ha.text; 
		if ( Util.isEmpty( title ) )
		{
			title = houseItem.street.text; //街道
		}
		
		//小区名
		viewHolder.tvCommiItem.setText("");
		if ( Util.notEmpty( title ) )
		{
			viewHolder.tvCommiItem.setText(title);
		}
		
		// Shows the integer part of the floor area: 89.5 becomes "89㎡".
		String strRawScale = String.valueOf(houseItem.areaSize);
        String[]          strScale  = StringToolkit.spliteText( strRawScale, "." ); //面积
        String  scaleString = strScale[0]+"㎡";
        viewHolder.tvHosueScaleItem.setText(String.valueOf(scaleString));
		
		// 更新时间
		Calendar c = houseItem.refreshDate;
		
		
		// Only "forsale" counts as a sale; "lease" and any other value take the lease branch.
		boolean isSale = false;
		
		if (houseItem.saleOrLease.equals("forsale"))
		{
			isSale =true;
		}
		else if (houseItem.saleOrLease.equals("lease"))
		{
			isSale =false;
		}
		
		
		if ( isSale )
		{
			viewHolder.tvPriceItem.setPadding(10, 0, 0, 0);
			// The total price is rounded and shown in 万元 on a yellow background: 245.6 becomes
			// "246".
			String totPriceString = "" + Math.round( houseItem.totalPrice );
			viewHolder.tvPriceItem.setText(totPriceString);
			
			viewHolder.tv_price_unit.setText("万元");
			viewHolder.ll_info.setBackgroundResource(R.drawable.circle_yellow);
			
			// Longer prices get smaller text: over 7 characters 16sp, 7 characters 17sp, 6
			// characters 19sp, 5 characters 21sp, 2 to 4 characters 22sp; a one-character price
			// leaves the size as it was.
			int size = totPriceString.length();
			if (size>7) {
				viewHolder.tvPriceItem.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			}
			else if (size>6) {
				viewHolder.tvPriceItem.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
			}
			else if (size>5) {
				viewHolder.tvPriceItem.setTextSize(TypedValue.COMPLEX_UNIT_SP, 19);
			}
			else if (size>4) {
				viewHolder.tvPriceItem.setTextSize(TypedValue.COMPLEX_UNIT_SP, 21);
			}
			else if (size>3) {
				viewHolder.tvPriceItem.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
			}
			else if (size>2) {
				viewHolder.tvPriceItem.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
			}
			else if (size>1) {
				viewHolder.tvPriceItem.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
			}
		}
     //租房
     else
	{
    	// Lease prices are formatted by com.lib.util.Util.form and shown per month on a green
    	// background, with no left padding (sales use 10).
    	String[]          strlue  = StringToolkit.spliteText( String.valueOf(houseItem.price), "." ); //单价
        String priceString = com.lib.util.Util.form(houseItem.price);
        
		viewHolder.tvPriceItem.setPadding(0, 0, 0, 0);
		viewHolder.tvPriceItem.setText(priceString);
		
		viewHolder.tv_price_unit.setText("元/月");
		viewHolder.ll_info.setBackgroundResource(R.drawable.circle_green);
		
		// Applies the same size steps as the sale branch, here measured on the formatted string.
		int size = priceString.length();
		if (size>7) {
			viewHolder.tvPriceItem.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		}
		else if (size>6) {
			viewHolder.tvPriceItem.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
		}
		else if (size>5) {
			viewHolder.tvPriceItem.setTextSize(TypedValue.COMPLEX_UNIT_SP, 19);
		}
		else if (size>4) {
			viewHolder.tvPriceItem.setTextSize(TypedValue.COMPLEX_UNIT_SP, 21);
		}
		else if (size>3) {
			viewHolder.tvPriceItem.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
		}
		else if (size>2) {
			viewHolder.tvPriceItem.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
		}
		else if (size>1) {
			viewHolder.tvPriceItem.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
		}
	}
		
		viewHolder.tv_tupian.setVisibility(View.GONE);
		
		//地址
		String address = houseItem.district.text + houseItem.address;
		// The street number is added only when the address does not already contain it: address
		// "X路" with stno "12号" gives the district followed by "X路12号".
		if (!houseItem.address.contains(houseItem.stno)) {
			address += houseItem.stno;
		}
		
		viewHolder.tv_address.setText(address);
		
		// The age shown here comes from refreshDate, while tv_date above uses the refreshTime
		// string.
		String timeFromNow = StringToolkit.getDateDistanceStr( c, "-" );
		//上次刷新
		viewHolder.tvLastRefresh.setText(timeFromNow);
		if (houseItem.imageCount>0) {
	        viewHolder.tvFirstItem.setVisibility(View.VISIBLE);
		}
		// The personal marker is shown only for personal offers.
		if (houseItem.offer==DataType.EOfferType.Personal) {
			 viewHolder.tvSecondItem.setVisibility(View.VISIBLE);
		}
		return convertView;
	}
	
	
	class ViewHolder 
	{
		TextView   tvPriceItem ;    //房子的价格
		RelativeLayout ll_info;
		TextView   tvTitle    ;     //房源标题
		TextView    tvDistance;     //房子的距离
		TextView   tvFirstItem;     //照片的状态
		TextView   tvSecondItem;    //个人
		TextView   tvThirdItem;
		TextView   tvDistrictItem;  //房子所属的行政区
		TextView   tvCommiItem ;    //小区
		TextView   tvHosueScaleItem;//房子的面积
		TextView   tv_tupian;
		TextView   tv_price_unit;
		TextView   tv_address;
		View   tv_jiange;
		ImageButton btnDeleteItem;
		TextView   tvLastRefresh;//房子的上次更新时间
		TextView   tv_br;//户型
		TextView   tv_date;
		

	}
	
	/**
	 * Implemented by the owning screen; delItem gets the adapter position of the row whose delete
	 * button was clicked.
	 */
	public interface onClickDelListenner{
		void delItem(int postion);
	}



	public ResultItemList getList() 
	{
	
		return houseList;
	}



	/**
	 * Assigns the new list and notifies the view, so the rows redraw from it;
	 * NearHouseListActivity.updateList calls this when its controller hands over a different list
	 * object.
	 */
	public void replaceList(ResultItemList list) 
	{
		this.houseList = list;
		notifyDataSetChanged();
	}
}
