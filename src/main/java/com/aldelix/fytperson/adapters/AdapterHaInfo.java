/*
 * Binds the entries of a CommList, each cast to HaItem, to rows of halistitem_new, keeping each
 * row's views in a ViewHolder stored in its tag. getView fills distance, name, building type, a
 * district-and-address line, phases, a photo marker and a price, and shows the delete button only
 * in edit mode. The delete button reports the row position through the
 * AdapterHouseInfo.onClickDelListenner set on the public field. Recycled rows first hide the
 * state, photo and price views, and each is shown again only when its item carries that data.
 */
package com.aldelix.fytperson.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.aldelix.fytperson.classes.Mylayout;
import com.belvetra.fytperson.Data.HouseSource.CommList;
import com.belvetra.fytperson.Data.HouseSource.HaItem;
import com.syreLio.R;
import com.lib.toolkit.StringToolkit;
import com.ixrelia.innercity.aldelix.utils.Util;

/**
 * AdapterHaInfo
 * ha show adapter
 */
public class AdapterHaInfo extends BaseAdapter {

	private Context context;
	/**
	 * May be null, in which case getCount returns 0.
	 */
	public  CommList      haList;
	/**
	 * Read on every bind, so a change takes effect at the next redraw of the rows.
	 */
	public  boolean       isEdit=false;
	private ViewHolder    viewHolder;
	/**
	 * Receives the row position when a delete button is clicked.
	 */
	public  AdapterHouseInfo.onClickDelListenner listenner;
	public AdapterHaInfo(Context context,
			CommList  interlist) {
		super();
		this.context = context;
		haList = interlist;
		isEdit =false;

	}

	@Override
	public int getCount() {
		return haList == null ? 0 : haList.size();
	}

	@Override
	public Object getItem(int position) {
		// With no list, the position itself is returned, boxed as an Integer.
		return haList == null ? position : haList
				.getItemAt(position);
	}

	@Override
	public long getItemId(final int position) {
	
		return position;
	}

	@Override
	public View getView( final int position,
			View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView  = LayoutInflater.from(context).inflate(R.layout.halistitem_new,null);
			viewHolder   =new ViewHolder();
			viewHolder.tvDistance = (TextView) convertView.findViewById(R.id.tvDistance);
			viewHolder.tvTitle    = (TextView) convertView.findViewById(R.id.tvNameItem);
			viewHolder.tvFirstItem= (TextView) convertView.findViewById(R.id.tvFirstItem);
			viewHolder.tvDistrictItem   = (TextView) convertView.findViewById(R.id.tvDistriceItem);
			viewHolder.tvHastate  = (TextView) convertView.findViewById(R.id.haState);
			viewHolder.tvAddrItem = (TextView) convertView.findViewById(R.id.addreInfo);
			viewHolder.tvPrice= (TextView) convertView.findViewById(R.id.tePriceItem);
			viewHolder.tv_bldgtype = (TextView) convertView.findViewById(R.id.tv_bldgtype);
			viewHolder.tv_address = (TextView) convertView.findViewById(R.id.tv_address);
			viewHolder.tv_phases = (TextView) convertView.findViewById(R.id.tv_phases);
			viewHolder.btnDelItem= (ImageButton)convertView.findViewById(R.id.itemDeleltebtn);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
			// A recycled row may still show views from its previous item, so these are hidden
			// before the new item is bound.
			viewHolder.tvHastate.setVisibility(View.GONE);
			viewHolder.tvFirstItem.setVisibility(View.GONE);
			viewHolder.tvPrice.setVisibility(View.GONE);
		}
		if (isEdit) {
			viewHolder.btnDelItem.setVisibility(View.VISIBLE);
		} else {
			viewHolder.btnDelItem.setVisibility(View.GONE);
		}
		// 每次绑定当前位置，避免复用的视图删除错误的条目
		viewHolder.btnDelItem.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				listenner.delItem(position);
				
			}
		});
		HaItem haitem = null;
		haitem = (HaItem) haList.getItemAt(position);

		// A distance of 0 hides the distance view.
		if (haitem.distance==0)
		{
			viewHolder.tvDistance.setVisibility(View.GONE);
		}else
		{
			viewHolder.tvDistance.setVisibility(View.VISIBLE);
			// Keeps only the digits before the decimal point: 350.7 becomes "350", which is passed
			// through Mylayout.stringFormat and suffixed with "m".
			String[]          strDis   = StringToolkit.spliteText( String.valueOf(haitem.distance), "." );
			String showDistance =Mylayout.stringFormat(strDis[0])+"m";
			viewHolder.tvDistance.setText(showDistance);
		}
		
		viewHolder.tvTitle.setText(""+haitem.name);
		
		viewHolder.tv_bldgtype.setText(""+haitem.bldgtype);
		
		
		// Builds "district-address": district "A" with address "B" gives "A-B", and without a
		// district it gives "-B".
		String address = haitem.district == null ? "" : ""+haitem.district.text;
		
		if (Util.notEmpty(haitem.address))
		{
			
			address = address +"-"+haitem.address;
		}
		
		viewHolder.tv_address.setText(address);
		
		// tv_phases is cleared when phases is empty so a recycled row does not keep the old text.
		if (Util.notEmpty(haitem.phases)) {
			viewHolder.tv_phases.setText(haitem.phases);
		} else {
			viewHolder.tv_phases.setText("");
		}
		
		// tvHastate is shown whenever phases is non-null, even when it is an empty string.
		if (haitem.phases!=null) {
		
		 viewHolder.tvHastate.setText(haitem.phases);
	     viewHolder.tvHastate.setVisibility(View.VISIBLE);
		 }
		if (haitem.imageCount>0) {
	        viewHolder.tvFirstItem.setVisibility(View.VISIBLE);
		}
		if (haitem.district!=null) {
			viewHolder.tvDistrictItem.setText(haitem.district.text);
			}
		viewHolder.tvAddrItem.setText(haitem.address);
		// The integer part of the price is shown per square metre, prefixed 均价 when isNewPrice is
		// set and 房价 otherwise.
		if (haitem.price!=0) {
			      String[]        strlue   = StringToolkit.spliteText( String.valueOf(haitem.price), "." );
			      String  strPri =Mylayout.stringFormat(strlue[0]);
			      String  totPriceString = "";
			      if ( haitem.isNewPrice )
			      {
			    	  totPriceString = "均价"+strPri+"元/㎡";
			      }
			      else
			      {
			    	  totPriceString = "房价"+strPri+"元/㎡";
			      }
				  
			      viewHolder.tvPrice.setText(totPriceString);
		          viewHolder.tvPrice.setVisibility(View.VISIBLE);
			}
		
		return convertView;
	}
	
	class ViewHolder {
		TextView   tvTitle    ;
		TextView    tvDistance;
		TextView   tvFirstItem;
		TextView   tvDistrictItem;
		TextView   tvHastate;
		TextView   tvAddrItem ;
		TextView   tvPrice ;
		TextView	tv_bldgtype;
		TextView	tv_address;
		TextView	tv_phases;
		ImageButton btnDelItem;

		
	}
}
