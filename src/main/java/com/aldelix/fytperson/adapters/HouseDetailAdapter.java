/*
 * Abstract base for house detail screens that manages four sections: facilities, the
 * residential-area entry, price and text rows. Each section is inflated on first request and
 * cached. notifyDataSetChanged refreshes all four before the base refresh. Subclasses create the
 * price view and fill the price and text sections through the abstract hooks, which are called
 * only when an item is loaded. A registered HouseEventListener is told when the residential-area
 * button is pressed.
 */
package com.aldelix.fytperson.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.aldelix.fytperson.view.GoodsIconView;
import com.belvetra.fytperson.Data.HouseSource.HouseInfo;
import com.belvetra.fytperson.Data.HouseSource.HouseItem;
import com.belvetra.fytperson.Data.HouseSource.ResultItem;
import com.belvetra.fytperson.Data.ImageDownloader;
import com.belvetra.general.Data.TextItem;
import com.syreLio.R;
import com.ixrelia.innercity.aldelix.utils.Util;

public abstract class HouseDetailAdapter extends AbstractDetailAdapter{
	
	protected ViewGroup goodsView = null;
	protected ViewGroup haGroupView = null;
	protected ViewGroup priceGroupView = null;
	protected ViewGroup houseTypeGroupView = null;
	
	/**
	 * Receives the city code and area id when the residential-area button is pressed. The call is
	 * made only when both the id and the listener are present.
	 */
	public static interface HouseEventListener{
		void onShowHa(String cityCode,String haId);
	}
	public HouseDetailAdapter(ListView list, ResultItem de, ResultItem meta) {
		super(list, de, meta);
	}
	
	public void setHouseEventListener(HouseEventListener listener){
		houseEventListener = listener;
	}
	protected ViewGroup getGoodsView(){
		if(goodsView == null){
			LayoutInflater lif = (LayoutInflater) list.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			goodsView = (ViewGroup) (lif.inflate(R.layout.layout_detail_goods, null));
		}
		return goodsView;
	}
	
	protected ViewGroup getHaView(){
		if(haGroupView == null){
			LayoutInflater lif = (LayoutInflater) list.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			haGroupView = (ViewGroup) (lif.inflate(R.layout.layout_detail_haitem, null));
			// The click handler reads item when the click happens, so it uses the item loaded at
			// that moment, not the one present when the view was built.
			Button btn = (Button) haGroupView.findViewById(R.id.haButton);
			btn.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					HouseInfo house = (HouseInfo) item;
					if(house != null && house.ha != null && house.ha.id != null && 
						house.ha.id.length() != 0 && houseEventListener != null )
					{
						houseEventListener.onShowHa(house.cityCode,house.ha.id);
					}
				}
			});
		}
		return haGroupView;
	}
	
	
	protected ViewGroup getPriceView(){
		if(priceGroupView == null){
			priceGroupView = onCreatePriceView();
		}
		return priceGroupView;
	}
	
	protected ViewGroup getHouseTypeView(){
		if(houseTypeGroupView == null){
			houseTypeGroupView = createTextItemGroup();
		}
		return houseTypeGroupView;
	}

	protected void updateHa()
	{
		haGroupView = getHaView();
		// the residential-area entry is always hidden
		haGroupView.setVisibility(View.GONE);
	}
	
	protected void updateGoods()
	{
		goodsView = getGoodsView();
		if(item == null){
			goodsView.setVisibility(View.GONE);
		}else{
			GoodsIconView goods = (GoodsIconView) goodsView.findViewById(R.id.goodsView);
			TextItem textItem = item.getTextItem("配套设施");
			// The facilities section is hidden when its text item is missing or Util.notEmpty
			// rejects its value. Otherwise GoodsIconView gets the raw value.
			if(textItem == null || !Util.notEmpty(textItem.value))
			{
				goodsView.setVisibility(View.GONE);
			}else{
				goodsView.setVisibility(View.VISIBLE);
				goods.setGoods(textItem.value);
				
			}
		}
	}
	
	

	protected abstract ViewGroup onCreatePriceView();
	protected abstract void onUpdatePrice(ViewGroup view,HouseInfo info);
	
	/**
	 * With no item, the panel is hidden and onUpdatePrice is not called. With an item, the panel
	 * is shown and the item is cast to HouseInfo for the subclass.
	 */
	protected void updatePrice()
	{
		priceGroupView = getPriceView();
		if(item == null){
			priceGroupView.setVisibility(View.GONE);
		}else{
			priceGroupView.setVisibility(View.VISIBLE);
			onUpdatePrice(priceGroupView, (HouseInfo)item);
		}
	}

	protected abstract void onUpdateHouseType(ViewGroup view,HouseInfo info);
	/**
	 * With no item, the text rows are removed as well as hidden, so rows from the previous item do
	 * not come back when the block is shown again.
	 */
	protected void updateHoustType()
	{
		houseTypeGroupView = getHouseTypeView();
		if(item == null){
			LinearLayout textLayout = (LinearLayout) houseTypeGroupView.findViewById(R.id.textContentLayout);
			textLayout.removeAllViews();
			houseTypeGroupView.setVisibility(View.GONE);
		}else{
			houseTypeGroupView.setVisibility(View.VISIBLE);
			onUpdateHouseType(houseTypeGroupView, (HouseInfo)item);
		}
	}
	/**
	 * Builds the houseId string plus ":   ", followed by the label for a HouseInfo item or the id
	 * for any other item. Returns null when there is no item or its id is empty.
	 */
	@Override
	protected String getSubTitle() {
		String houseName = null;
		if(item != null && item.id != null && item.id.length() != 0)
		{
			if (item instanceof HouseInfo) {
				houseName = context.getResources().getString(R.string.houseId) + ":   "+((HouseInfo) item).label;
			}else {
				houseName = context.getResources().getString(R.string.houseId) + ":   "+item.id;
			}
			
		}
		return houseName;
	}
	/**
	 * Refreshes the sections in the order facilities, residential area, text rows, price, and only
	 * then runs the base refresh.
	 */
	@Override
	public void notifyDataSetChanged() {
		
		updateGoods();
		updateHa(); 
		updateHoustType();
		updatePrice();
		super.notifyDataSetChanged();
	}
	
	@Override
	public void updateTitle() {
		super.updateTitle();
	}
	
	@Override
	public View getAdditionView(int index, ResultItem de) {
		return null;
	}

	@Override
	public int getAdditionViewCount() {
		return 0;
	}
	
	@Override
	protected void onImageUrlEvent(ImageDownloader.ImageListInfo item) {
	}
	
	/**
	 * Uses the loaded detail's residential area when there is one. Otherwise it falls back to
	 * listItem, cast to HouseItem, and returns null when neither has one.
	 */
	@Override
	protected String getHaId() {
		HouseInfo house = (HouseInfo) this.item;
		String haId = null;
		if(house != null && house.ha != null) haId = house.ha.id;
		else if(listItem != null)
		{
			HouseItem info = (HouseItem) listItem;
			if(info != null && info.ha != null)  haId = info.ha.id;
		}
		return haId;
	}
	
	@Override
	protected ResultItem convertDetailItemToListItem(ResultItem detailItem) {
		
		return null;
	}
	
	private HouseEventListener houseEventListener = null;
}
