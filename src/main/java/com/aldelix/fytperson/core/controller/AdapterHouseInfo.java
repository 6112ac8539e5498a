/*
 * List adapter that binds each HouseItem of a ResultItemList into a houseinfoitem row and reuses
 * rows through a ViewHolder kept in the view's tag. getView turns distance, area and total price
 * into text by cutting the number's string at the decimal point and adding a unit, and sets font
 * sizes with Mylayout spans. It shows the refresh time relative to now and fills up to two tag
 * labels, one for pictures and one for personal listings.
 */
package com.aldelix.fytperson.core.controller;

import android.content.Context;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aldelix.fytperson.classes.Mylayout;
import com.belvetra.fytperson.Data.HouseSource.HouseItem;
import com.belvetra.fytperson.Data.HouseSource.ResultItemList;
import com.belvetra.general.Data.DataType;
import com.syreLio.R;
import com.lib.toolkit.StringToolkit;

import java.util.Calendar;

public class AdapterHouseInfo extends BaseAdapter {

	private Context context;
	public ResultItemList houseList;
	/**
	 * Reassigned on every getView call and only used within that call.
	 */
	private ViewHolder viewHolder;

	public AdapterHouseInfo(Context context, ResultItemList houseList) {
		super();
		this.context = context;
		this.houseList = houseList;
	}

	class ViewHolder {
		TextView tvTitle;
		TextView tvDistance;
		TextView tvFirstItem;
		TextView tvSecondItem;
		TextView tvPriceItem;
		TextView tvDistrictItem;
		TextView tvCommiItem;
		TextView tvHosueScaleItem;
		TextView tvLastRefresh;

		RelativeLayout ll_info;
	}

	@Override
	public int getCount() {
		return houseList == null ? 0 : houseList.size();
	}

	@Override
	public Object getItem(int position) {
		// When there is no list, this returns the position itself, boxed as an Integer.
		return houseList == null ? position : houseList.getItemAt(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup arg2) {
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.houseinfoitem,null);
			viewHolder = new ViewHolder();
			viewHolder.tvDistance = (TextView) view.findViewById(R.id.tvDistance);
			viewHolder.tvTitle = (TextView) view.findViewById(R.id.tvNameItem);
			viewHolder.tvFirstItem = (TextView) view.findViewById(R.id.tvFirstItem);
			viewHolder.tvSecondItem = (TextView) view.findViewById(R.id.tvSecondItem);
			viewHolder.tvPriceItem = (TextView) view.findViewById(R.id.tvPriceItem);
			viewHolder.tvDistrictItem = (TextView)view.findViewById(R.id.tvDistriceItem);
			viewHolder.tvCommiItem = (TextView)view.findViewById(R.id.commiInfo);
			viewHolder.tvHosueScaleItem = (TextView)view.findViewById(R.id.tvscaleInfo);
			viewHolder.tvLastRefresh = (TextView)view.findViewById(R.id.lastRefreshInfo);
			viewHolder.ll_info = (RelativeLayout)view.findViewById(R.id.ll_info);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		
		// This assumes houseList is non-null and holds HouseItems. With a null list, getCount is
		// 0, so getView is not reached.
		HouseItem model = (HouseItem) houseList.getItemAt(position);

		viewHolder.tvTitle.setText(model.name);
		
		// 距离取整数部分，单位"m"用小号字体
		String disString ="";
		// Example: distance 123.45 gives "123.45", split at "." to "123", then "123m". Only the
		// final "m" is set to size 9.
		String strRawDistance = String.valueOf(model.distance);
		String[] strDis = StringToolkit.spliteText(strRawDistance, ".");
		disString = strDis[0]+"m";
		SpannableString ssDis = Mylayout.fontChange(disString, disString.length()-1, disString.length(), 9);
		viewHolder.tvDistance.setText(ssDis);
		viewHolder.tvDistrictItem.setText(model.district.text);
		viewHolder.tvCommiItem.setText(model.ha.text);

		String scaleString="";
		String strRawScale = String.valueOf(model.areaSize);
		// Example: area 89.5 becomes "89㎡". The decimals are dropped, not rounded.
		String[] strScale = StringToolkit.spliteText(strRawScale, ".");
		scaleString = strScale[0]+"㎡";
		viewHolder.tvHosueScaleItem.setText(String.valueOf(scaleString));

		// 总价取整数部分，数字部分用15号字体
		String priceString="";
		String[] strRawPrice = StringToolkit.spliteText(String.valueOf(model.totalPrice), ".");
		priceString = strRawPrice[0]+"万";
		int textsiz = Mylayout.gettextpix(15);
		// The span covers the digits but not the trailing "万". For example, 350.0 gives "350万" and
		// characters 0–3 get the 15-unit size.
		SpannableString ss = Mylayout.fontChange(priceString, 0, priceString.length()-1, textsiz);
		viewHolder.tvPriceItem.setText(ss);
		Calendar c = model.refreshDate;
		String timeFromNow = StringToolkit.getDateDistanceStr(c,"-");
		viewHolder.tvLastRefresh.setText(timeFromNow);

		// Picture tag first, then personal tag. imageCount 2 and Personal give "图" and "个人".
		// imageCount 0 and Personal put "个人" in the first slot and hide the second. Every path
		// sets the visibility of both slots, so a recycled row keeps no old label.
		if (model.imageCount > 0) {
			viewHolder.tvFirstItem.setText("图");
			viewHolder.tvFirstItem.setVisibility(View.VISIBLE);
		} else {
			viewHolder.tvFirstItem.setVisibility(View.GONE);
		}

		
		if (model.offer == DataType.EOfferType.Personal) {
			if(viewHolder.tvFirstItem.getVisibility() == View.VISIBLE){
				viewHolder.tvSecondItem.setText("个人");
				viewHolder.tvSecondItem.setVisibility(View.VISIBLE);
			}
			else{
				viewHolder.tvFirstItem.setText("个人");
				viewHolder.tvFirstItem.setVisibility(View.VISIBLE);
				viewHolder.tvSecondItem.setVisibility(View.GONE);
			}
		} else {
			viewHolder.tvSecondItem.setVisibility(View.GONE);
		}
		
		return view;
	}
}
