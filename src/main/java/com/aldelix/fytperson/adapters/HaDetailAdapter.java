/*
 * Builds the two extra sections of a residential-area detail screen: index 0 is a price panel and
 * index 1 is a block of text rows. Both views are inflated on first use and cached in fields, so
 * getAdditionView and the update methods work on the same instances. notifyDataSetChanged fills
 * both from the current item and then lets the base adapter refresh. bindImageUrlAndDownloadEvent
 * fetches the image list for the item's city and id and passes it to onImageUrlEvent, which copies
 * the URLs into the item and redraws the images. convertDetailItemToListItem turns the loaded
 * detail into a list item.
 */
package com.aldelix.fytperson.adapters;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrelia.innercity.agency.app.CityApplication;
import com.belvetra.fytperson.Data.Condition.GpsHouseCondition;
import com.belvetra.fytperson.Data.HouseSource.HaInfo;
import com.belvetra.fytperson.Data.HouseSource.HaItem;
import com.belvetra.fytperson.Data.HouseSource.ResultItem;
import com.belvetra.fytperson.Data.ImageDownloader;
import com.belvetra.general.Data.DataType;
import com.belvetra.general.Data.TextItem;
import com.syreLio.R;
import com.lib.toolkit.Graphics.GraphicsToolkit;
import com.ixrelia.innercity.aldelix.utils.Util;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class HaDetailAdapter extends AbstractDetailAdapter{
	private boolean isShow;
	public String conditionFloder = null;
	private GpsHouseCondition currentCondi;
	private ViewGroup priceGroupView = null;
	public String appFloderInSdcard = null;
	public CityApplication app=null;
	private ViewGroup houseTypeGroupView = null;
	
	private String zgfjpage="cn.ixrelia.creprice";
	private boolean zgfjflg;
	public HaDetailAdapter(ListView list, ResultItem de, ResultItem meta) {
		super(list, de, meta);
	}
	/**
	 * Index 0 returns the price panel, which is created on the first call and reused after that.
	 * Index 1 returns the text-item block. Any other index returns null.
	 */
	@Override
	public View getAdditionView(int index, ResultItem de) {
		ViewGroup vg = null;
		switch(index){
		case 0: 
			createPriceView();
			vg = priceGroupView; 
			break;
			
		case 1: 
			if(houseTypeGroupView == null) houseTypeGroupView = createTextItemGroup();
			vg = houseTypeGroupView; 
			break;
		}
		return vg;
	}
	/**
	 * Must match the cases handled in getAdditionView: a count of 2 covers indexes 0 and 1.
	 */
	@Override
	public int getAdditionViewCount() {
		return 2;
	}
	/**
	 * Both sections are filled before the base refresh, so the rows the base adapter rebuilds
	 * already show current values. This also creates the views if getAdditionView has not run yet.
	 */
	@Override
	public void notifyDataSetChanged() {
		
		updatePrice();
		updateHouseType();
		super.notifyDataSetChanged();
	}
	/**
	 * Inflates only while priceGroupView is null; later calls keep the first instance. It is
	 * inflated with no parent.
	 */
	private void createPriceView()
	{
		if(priceGroupView== null){
			LayoutInflater lif = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			priceGroupView = (ViewGroup) lif.inflate(R.layout.layout_detail_haprice, null);
			
		}    
	}
	

	/**
	 * Fills the price panel from the current item, creating the panel first if needed.
	 */
	private void updatePrice()
	{
		createPriceView();
		
		TextView tv_detail_trend= (TextView) priceGroupView.findViewById(R.id.tv_detail_trend);
		tv_detail_trend.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
			}
		});
		
		
		TextView newPrice = (TextView) priceGroupView.findViewById(R.id.newHaPrice);
		TextView priceRaise = (TextView) priceGroupView.findViewById(R.id.housePriceTrend);
		TextView leaseRaise = (TextView) priceGroupView.findViewById(R.id.leasePriceTrend);
		TextView leasePrice = (TextView) priceGroupView.findViewById(R.id.avgLeasePrice);
		
		TextView priceTitle = (TextView) priceGroupView.findViewById(R.id.haPriceText);
		LinearLayout ll_newha=(LinearLayout) priceGroupView.findViewById(R.id.ll_newha);
		TextView tv_price=(TextView) priceGroupView.findViewById(R.id.tv_price);
		// With no item, the four value fields get "--" and the trend link is hidden. tv_price and
		// the new-price row are not changed in this case.
		if(item == null){
			setFormatedNumberItemText(0,newPrice, null, "--");
			setFormatedNumberItemText(0,leasePrice, null, "--");
			setFormatedNumberItemText(0,leaseRaise, null, "--");
			setFormatedNumberItemText(0,priceRaise, null, "--");
			
			tv_detail_trend.setVisibility(View.GONE);
		}		
		else{
			HaInfo ha = (HaInfo)item;
			// The new-price row is made visible only when newPrice is above 0; otherwise its
			// visibility is left as it was. Prices are cast to int before formatting, so the
			// fraction is dropped: 12345.9 shows as 12345.
			if (ha.newPrice>0) {
				ll_newha.setVisibility(View.VISIBLE);
				priceTitle.setText(context.getString(R.string.newHaPrice));
				setFormatedNumberItemText((int)ha.newPrice, newPrice,context.getString(com.lib.R.string.unitSalePrice), "--");
			}
			setFormatedNumberItemText((int)(ha.price),tv_price, context.getString(com.lib.R.string.unitSalePrice), "--");
			setFormatedNumberItemText((int)(ha.leasePrice), leasePrice, context.getString(com.lib.R.string.unitLeaseSinglePrice), "--");
			// Both rise values go through setPercentText, with "--" as the fallback text.
			setPercentText(ha.priceRise, priceRaise, "--");
			setPercentText(ha.leasePriceRise, leaseRaise, "--");
			// A positive price shows the trend link; zero or a negative price hides it.
			if (ha.price>0) {
				tv_detail_trend.setVisibility(View.VISIBLE);
			}else {
				tv_detail_trend.setVisibility(View.GONE);
			}
			
		}
	}
	   /**
	    * Collects the package names of all installed packages and checks whether the given name is
	    * among them. A null package list gives false, and so does any exception thrown during the
	    * lookup.
	    */
	   private boolean isAvilible(String packageName) {
	        try {
	            List<PackageInfo> pinfo = context.getPackageManager().getInstalledPackages(0);
	            List<String> pName = new ArrayList<String>();
	            if (pinfo != null) {
	                for (int i = 0; i < pinfo.size(); i++) {
	                    String pn = pinfo.get(i).packageName;
	                    pName.add(pn);
	                }
	            }
	            return pName.contains(packageName);
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
	        return false;
	    }

	/**
	 * Fills the text-item block from fixed labels. With no item, the rows and the
	 * whole block are hidden.
	 */
	private void updateHouseType()
	{
		// Uses the same lazy creation as case 1 of getAdditionView, so whichever runs first
		// creates the block and the other reuses it.
		if(houseTypeGroupView == null) houseTypeGroupView = createTextItemGroup();
		LinearLayout textLayout = (LinearLayout) houseTypeGroupView.findViewById(R.id.textContentLayout);
		if(item == null){
			textLayout.setVisibility(View.GONE);
			houseTypeGroupView.setVisibility(View.GONE);
		}else{
			houseTypeGroupView.setVisibility(View.VISIBLE);
			textLayout.setVisibility(View.VISIBLE);
			// each row is hidden when its value is missing; the whole block is hidden when no row has a value
			boolean showFlag=false;
			TextView tv_wuyefei = (TextView) textLayout.findViewById(R.id.tv_wuyefei);
			LinearLayout ll_wuyefei = (LinearLayout) textLayout.findViewById(R.id.ll_wuyefei);
			// Each row looks up its text item by a fixed label. A value counts as present only
			// when the item exists and Util.notEmpty accepts its value. Only a present value sets
			// showFlag.
			TextItem item_wuyefei = item.getTextItem("物业费");
			if (item_wuyefei != null&& Util.notEmpty(item_wuyefei.value))  {
				tv_wuyefei.setText(item_wuyefei.value);
				showFlag=true;
			} else {
				ll_wuyefei.setVisibility(View.GONE);
			}
			
			
			TextView tv_jianzhuleixing = (TextView) textLayout.findViewById(R.id.tv_jianzhuleixing);
			LinearLayout ll_jianzhuleixing = (LinearLayout) textLayout.findViewById(R.id.ll_jianzhuleixing);
			TextItem item_jianzhuleixing = item.getTextItem("建筑类型");
			if (item_jianzhuleixing != null&& Util.notEmpty(item_jianzhuleixing.value))  {
				tv_jianzhuleixing.setText(item_jianzhuleixing.value);
				showFlag=true;
			} else {
				ll_jianzhuleixing.setVisibility(View.GONE);
			}

			TextView tv_zhandimianji = (TextView) textLayout.findViewById(R.id.tv_zhandimianji);
			LinearLayout ll_zhandimianji = (LinearLayout) textLayout.findViewById(R.id.ll_zhandimianji);
			TextItem item_zhandimianji = item.getTextItem("占地面积");
			if (item_zhandimianji != null&& Util.notEmpty(item_zhandimianji.value))  {
				tv_zhandimianji.setVisibility(View.VISIBLE);
				tv_zhandimianji.setText(item_zhandimianji.value);
				showFlag=true;
			} else {
				ll_zhandimianji.setVisibility(View.GONE);
			}
			
			
			TextView tv_jianzhumianji = (TextView) textLayout.findViewById(R.id.tv_jianzhumianji);
			LinearLayout ll_jianzhumianji = (LinearLayout) textLayout.findViewById(R.id.ll_jianzhumianji);
			TextItem item_jianzhumianji = item.getTextItem("建筑面积");
			if (item_jianzhumianji != null&& Util.notEmpty(item_jianzhumianji.value))  {
				tv_jianzhumianji.setText(item_jianzhumianji.value);
				showFlag=true;
			} else {
				ll_jianzhumianji.setVisibility(View.GONE);
			}
			
			TextView tv_rongjilv = (TextView) textLayout.findViewById(R.id.tv_rongjilv);
			LinearLayout ll_rongjilv = (LinearLayout) textLayout.findViewById(R.id.ll_rongjilv);
			TextItem item_rongjilv = item.getTextItem("容积率");
			if (item_rongjilv != null&& Util.notEmpty(item_rongjilv.value))  {
				tv_rongjilv.setText(item_rongjilv.value);
				showFlag=true;
			} else {
				ll_rongjilv.setVisibility(View.GONE);
			}
			
			TextView tv_lvhualv = (TextView) textLayout.findViewById(R.id.tv_lvhualv);
			LinearLayout ll_lvhualv = (LinearLayout) textLayout.findViewById(R.id.ll_lvhualv);
			TextItem item_lvhualv = item.getTextItem("绿化率");
			if (item_lvhualv != null&& Util.notEmpty(item_lvhualv.value))  {
				tv_lvhualv.setText(item_lvhualv.value);
				showFlag=true;
			} else {
				ll_lvhualv.setVisibility(View.GONE);
			}
			
			TextView tv_jianzhuniandai = (TextView) textLayout.findViewById(R.id.tv_jianzhuniandai);
			LinearLayout ll_jianzhuniandai = (LinearLayout) textLayout.findViewById(R.id.ll_jianzhuniandai);
			TextItem item_jianzhuniandai = item.getTextItem("建筑年代");
			if (item_jianzhuniandai != null&& Util.notEmpty(item_jianzhuniandai.value))  {
				tv_jianzhuniandai.setText(item_jianzhuniandai.value);
				showFlag=true;
			} else {
				ll_jianzhuniandai.setVisibility(View.GONE);
			}
			
			if (!showFlag) {
				textLayout.setVisibility(View.GONE);
			}
			// The sale/rent row is hidden whenever an item is present.
			LinearLayout ll_sale_rent = (LinearLayout) houseTypeGroupView.findViewById(R.id.ll_sale_rent);
			ll_sale_rent.setVisibility(View.GONE);
		}
	}

	/**
	 * Returns the value of the text item under the fixed label, or null when there is no item or
	 * no such entry. this.item is cast to HaInfo before the lookup.
	 */
	@Override
	protected String getSubTitle() {
	String haName = null;
	if(this.item != null)
	{
		HaInfo item = (HaInfo) this.item;
		if (this.item.getTextItem("用途")!=null) {
			haName = this.item.getTextItem("用途").value;
		}
		
	} 
		return haName;
	}
	/**
	 * Puts at most two children in one group. If parentView has fewer than 2 children, the new row
	 * goes into it. Otherwise a new vertical LinearLayout with weight 1 is made, and it is added
	 * to rootLayout with 8dp top padding when rootLayout is given. For example, a third row finds
	 * 2 children and starts a new group. Returns {child, group}, so a caller can pass the group
	 * back as parentView for the next row.
	 */
	@Override
	protected ViewGroup[] setTextItem(String name, String value, LinearLayout parentView,ViewGroup rootLayout) {
		LayoutInflater lif = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		LinearLayout group = null;
		if(parentView != null && parentView.getChildCount() < 2) group = parentView;
		else{
			group = new LinearLayout(context);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT,1);
			group.setLayoutParams(lp);
			if(rootLayout != null){
				rootLayout.addView(group);
				group.setPadding(0, GraphicsToolkit.dipToPix(context,8), 0, 0);
			}
			group.setOrientation(LinearLayout.VERTICAL);
			group.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
		}   
		ViewGroup child = (ViewGroup) (lif.inflate(R.layout.layout_detail_text_item, null));
		LinearLayout.LayoutParams clp = (LinearLayout.LayoutParams) child.getLayoutParams();
		if(clp == null){
			LinearLayout.LayoutParams clp1 = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT,1); 
			child.setLayoutParams(clp1);
		}else{
			// The weight is set twice, so it ends at 1. The changed params are then applied back
			// to the child.
			clp.weight  = -1;
			clp.weight  =1;
			child.setLayoutParams(clp);
		}
		
		setTextItemText(name, value, "--",child);
		
		group.addView(child);

		return new ViewGroup[]{child,group};
	}

	/**
	 * Skips any item that is missing, has an empty name, or has a null, empty or "--" value
	 * (case-insensitive). In that case it returns {null, groupView}, so the caller keeps filling
	 * the same group. Otherwise setTextItem builds the row.
	 */
	@Override
	protected ViewGroup[] setTextItemText(String name, LinearLayout groupView,ViewGroup rootLayout) {
		TextItem item = null;
		if(this.item != null) item = this.item.getTextItem(name);
		if(item == null || item.value == null || item.name.length() == 0 ||
			item.value == null || item.value.length() == 0 || item.value.equalsIgnoreCase("--") )
		{
			return new ViewGroup[]{null,groupView};
		}
		return setTextItem(item.name, item.value, groupView,rootLayout);

	}

	/**
	 * Acts only on image lists of the Ha type while an item is loaded. A null or empty image list
	 * sets imageUrls to null without redrawing. A non-empty list is copied into the existing
	 * vector (cleared first) or into a new one, and then updateImageView runs.
	 */
	@Override
	protected void onImageUrlEvent(ImageDownloader.ImageListInfo item) {
		if(item != null && item.type == DataType.EDataItemType.Ha)
		{
			HaInfo ha = (HaInfo)this.item;
			if(ha != null)
			{
				if(item.images == null || item.images.size() == 0)
				{
					ha.imageUrls = null;
				}else
				{
					if(ha.imageUrls == null) ha.imageUrls = new Vector<String>();
					else ha.imageUrls.removeAllElements();
					ha.imageUrls.addAll(item.images.getAll());
					updateImageView();
				}
			}
		}
	}

	/**
	 * With no item, null is passed on, and onImageUrlEvent ignores it.
	 */
	@Override
	protected void bindImageUrlAndDownloadEvent() {
		ImageDownloader.ImageListInfo images = null;
		if(item!=null)
		{
			HaInfo ha =  (HaInfo)item;
			images = imageUrlDownloader.getImageList(ha.cityCode,ha.id,DataType.EDataItemType.Ha);
		}
		onImageUrlEvent(images);
	}

	
	@Override
	protected String getHaId() {
		
		return item == null ? null : item.id;
	}
	
	
	@Override
	protected void onCollectionStatusChanged() {
	}

	@Override
	protected DataType.EDataItemType getDataType() {
		return DataType.EDataItemType.Ha;
	}
	
	/**
	 * Copies the detail into an HaItem tagged "ha". items and itemsMap are assigned as references,
	 * so the list item and the detail share them.
	 */
	@Override()
	protected ResultItem convertDetailItemToListItem(ResultItem detailItem) {
		HaInfo detail = (HaInfo) detailItem;
		HaItem result = new HaItem();
		
		result.id = detail.id;
		result.cityCode  = detail.cityCode;
		result.address = detail.address;
		result.district= detail.district;
		result.imageCount =detail.imageCount;
		result.items = detail.items;
		result.itemsMap = detail.itemsMap;
		result.location = detail.location;
		result.name = detail.name;
		result.publishDate = detail.publishDate;
		result.publishTime = detail.publishTime;
		result.refreshDate = detail.refreshDate;
		result.refreshTime = detail.refreshTime; 
		result.street = detail.street;
		result.tag = "ha";
		
		// newPrice is used when it is above 0. For example, newPrice 0 and price 8000 give price
		// 8000 with isNewPrice false.
		if(detail.newPrice > 0){
			result.isNewPrice = true;
			result.price = detail.newPrice;
		}else{
			result.isNewPrice = false;
			result.price = detail.price;
		}
		
		result.priceRise = detail.priceRise;
		result.leasePrice = detail.leasePrice;
		result.leasePriceRise = detail.leasePriceRise;
		result.saleSum = detail.saleSum;
		result.leaseSum = detail.leaseSum;
		result.marks = detail.marks;
 		return result;
		
	}
	
}
