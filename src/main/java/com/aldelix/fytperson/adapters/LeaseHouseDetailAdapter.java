/*
 * Fills the detail screen of a rental listing and asks a remote service to estimate its rent. The
 * parent adapter asks for four extra sections through getAdditionView, and the price section is
 * filled by onUpdatePrice. onUpdatePrice stores the listed price and the estimate and trend views
 * in fields, then sends the estimate request. The request's answer comes back through
 * onEvaluateSuitSuccess, which writes into those same fields. So the callback only has views to
 * fill once onUpdatePrice has run with non-null info. Image URLs are copied into the house record
 * and shown only when the list is non-empty.
 */
package com.aldelix.fytperson.adapters;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrelia.innercity.agency.net.api.EvaluateApiImpl;
import com.ixrelia.innercity.agency.ui.contact.EvaluateContact.IEvaluateApi;
import com.ixrelia.innercity.agency.ui.contact.EvaluateContact.SingleEvaluateCallback;
import com.ixrelia.innercity.aldelix.utils.Util;
import com.aldelix.fytperson.activities.detail.DetailActivityFactory;
import com.belvetra.fytperson.Data.HouseSource.HouseInfo;
import com.belvetra.fytperson.Data.HouseSource.HouseItem;
import com.belvetra.fytperson.Data.HouseSource.ResultItem;
import com.belvetra.fytperson.Data.ImageDownloader.ImageListInfo;
import com.belvetra.general.Data.DataType;
import com.belvetra.general.Data.DataType.EDataItemType;
import com.belvetra.general.Data.TextItem;
import com.belvetra.housekeeper.analyze.AssessInfoGroup;
import com.syreLio.R;
import com.lib.toolkit.StringToolkit;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

public class LeaseHouseDetailAdapter extends HouseDetailAdapter implements SingleEvaluateCallback{
	static final float RATE_GJJ_1 = 0.0445f;
	static final float RATE_GJJ_2 = 0.049f;
	static final float RATE_SY_1 = 0.0690f;
	static final float RATE_SY_2 = 0.0705f;
	/**
	 * Listed price kept by onUpdatePrice so the estimate callback can compare against it; it stays
	 * 0 until a non-null info arrives.
	 */
	private float totalprice;
	
	/**
	 * Wraps this adapter and is handed to the estimate API, so results land in
	 * onEvaluateSuitSuccess or onEvaluateSuitFailed below.
	 */
	private WeakReference<SingleEvaluateCallback> mCallback = null;
	private IEvaluateApi mApi = new EvaluateApiImpl();
	HouseItem listItem ;
	public LeaseHouseDetailAdapter(ListView list, ResultItem item, ResultItem TempResultItem) {
		super(list, item, TempResultItem);
		// The second result item is cast to HouseItem; its room counts, floors and descriptions
		// feed the estimate request parameters.
		listItem = ((HouseItem)TempResultItem);
		mCallback = new WeakReference<SingleEvaluateCallback>(this);
	}
	/**
	 * Stored in a field rather than a local because the asynchronous success callback writes the
	 * estimate into it.
	 */
	private TextView tv_pinggujia;
	@Override
	protected void onUpdatePrice(ViewGroup priceView, HouseInfo info) {
		TextView total = ((TextView)priceView.findViewById(R.id.salePrice));
		TextView size = (TextView)priceView.findViewById(R.id.size);
		// The listener reads info.ha.id only when clicked, so a null info or null ha surfaces at
		// click time, not here.
		priceView.findViewById(R.id.tv_detail_ha).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				DetailActivityFactory.showDetailActivity(context,item.cityCode, info.ha.id, EDataItemType.Ha,listItem);
			}
		});

		LinearLayout ll_yongtu = (LinearLayout)priceView.findViewById(R.id.ll_yongtu);
		LinearLayout ll_zhuangxiu = (LinearLayout)priceView.findViewById(R.id.ll_zhuangxiu);
		LinearLayout ll_chaoxiang = (LinearLayout)priceView.findViewById(R.id.ll_chaoxiang);
		LinearLayout ll_jianzhu = (LinearLayout)priceView.findViewById(R.id.ll_jianzhu);
		LinearLayout ll_fabushijian_1 = (LinearLayout)priceView.findViewById(R.id.ll_fabushijian_1);
		LinearLayout ll_kanfangshijian = (LinearLayout)priceView.findViewById(R.id.ll_kanfangshijian);
		LinearLayout ll_ceng = (LinearLayout)priceView.findViewById(R.id.ll_ceng);
		TextView tv_yongtu = (TextView)priceView.findViewById(R.id.tv_yongtu);
		TextView tv_chaoxiang = (TextView)priceView.findViewById(R.id.tv_chaoxiang);
		TextView tv_zhuangxiu = (TextView)priceView.findViewById(R.id.tv_zhuangxiu);
		TextView tv_jianzhu = (TextView)priceView.findViewById(R.id.tv_jianzhu);
		
		TextView singlPrice = (TextView)priceView.findViewById(R.id.singlePrice);
		// trend is a field for the same reason as tv_pinggujia: the callback later overwrites the
		// rise percentage set below with the estimate's difference.
		trend = (TextView)priceView.findViewById(R.id.priceTrande);
		TextView tv_shoufu = (TextView)priceView.findViewById(R.id.tv_shoufu);
		TextView tv_yuegong = (TextView)priceView.findViewById(R.id.tv_yuegong);
		tv_pinggujia = (TextView)priceView.findViewById(R.id.tv_pinggujia);
		TextView tv_huxing = (TextView)priceView.findViewById(R.id.tv_huxing);
		TextView tv_huxing_app = (TextView)priceView.findViewById(R.id.tv_huxing_app);
		TextView tv_suosuxiaoqu = (TextView)priceView.findViewById(R.id.tv_suosuxiaoqu);
		
		// With no info every figure shows "--", and no estimate request is sent, so totalprice and
		// the estimate view keep their earlier state.
		if (info == null) {
			setFormatedNumberItemText(0, total, null, "--");
			setFormatedNumberItemText(0, size, null, "--");
			setFormatedNumberItemText(0, singlPrice, null, "--");
			setFormatedNumberItemText(0, trend, null, "--");
		} else {
			totalprice = info.price;
			// Passing true drops the unit suffix, so only the formatted number is shown for the
			// total price.
			setFormatedNumberItemText((int)info.price, total, context.getString(com.lib.R.string.unitLeasePrice), "--",true);
			// Shows 30 percent of the price, truncated to an int; for example 4500 gives 1350.
			setFormatedNumberItemText((int)(info.price*0.3), tv_shoufu, " "+context.getString(R.string.unitSale), "--");
			setFormatedDoubleItemText(info.area, size, " "+context.getString(com.fytlib.R.string.unitsize), "--", Color.BLACK);
			int value = 0;
			// Guards against division by zero; with area 0 the unit price stays 0. Otherwise price
			// 3000 over area 60 gives 50.
			if (info.area != 0)
				value = (int)(info.price/info.area);
			
			setFormatedNumberItemText(value, singlPrice, context.getString(com.lib.R.string.unitLeaseSinglePrice), "--", true);
			setFormatedPercentItemText(info.priceRise, trend, "--");
			setTextItemText( "户型",tv_huxing,tv_huxing_app);
			setTextItemText_1("房屋类型",tv_yongtu,ll_yongtu);
			setTextItemText_1("装修程度",tv_zhuangxiu,ll_zhuangxiu);
			setTextItemText_1("房屋朝向",tv_chaoxiang,ll_chaoxiang);
			setTextItemText_1("建筑年代",tv_jianzhu,ll_jianzhu);
			
			// Reads the adapter's own item rather than info for the neighbourhood text and request
			// data.
			HouseInfo house = (HouseInfo)item;
			if(house.ha!=null && house.ha.text!=null && house.ha.text.length()!=0){
				StringToolkit.setEditText(house.ha.text, tv_suosuxiaoqu, new String[0]);
			}
			
			comdata_php_req(house,tv_pinggujia);
		}
	}
	/**
	 * 手动给详情赋值
	 * @param averagePrice
	 * @param newtextView
	 * @param prifix
	 * @param defaultValue
	 * @param color
	 */
	@Override
	protected void setFormatedDoubleItemText(double averagePrice, TextView newtextView,
			String prifix,String defaultValue,int color) {
		// suffix is fixed empty, so the else branch always shows the bare formatted number with a
		// single colour span.
		String suffix = "";
		String formatedPrice = StringToolkit.getFormatedDouble(averagePrice, true);
		if (formatedPrice == null) {
			if (defaultValue != null) {
				newtextView.setText("--");
			} else {
				newtextView.setText("");
			}
			// A color of -1 selects the fallback colour: black when there is no number, the orange
			// resource when there is one.
			if(color == -1){
				newtextView.setTextColor(Color.BLACK);
			}else{
				newtextView.setTextColor(color);
			}
		} else {
			String totalText;
			if (suffix != null && suffix.length() != 0) {
				totalText = formatedPrice + suffix;
			} else {
				totalText = formatedPrice;
			}
			SpannableStringBuilder ssb = new SpannableStringBuilder(totalText);

			ForegroundColorSpan colorSpan;
			if(color == -1){
				colorSpan = new ForegroundColorSpan(context.getResources().getColor(com.lib.R.color.orange));
			}else{
				colorSpan = new ForegroundColorSpan(color);
			}
			ssb.setSpan(colorSpan, 0, formatedPrice.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			if (suffix != null && suffix.length() != 0) {
				ForegroundColorSpan colorSpan1 = new ForegroundColorSpan(Color.BLACK);
				ssb.setSpan(colorSpan1, formatedPrice.length(), totalText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			newtextView.setText(ssb);
		}
	}
	/**
	 * Requests the rent evaluation of the house; the result arrives in the callback.
	 */
	private void comdata_php_req(HouseInfo house,TextView tv_pinggujia){
		// Builds the form for the estimate call from the house and from listItem. Optional fields
		// are added only when their description is non-empty.
		Map<String, String> params = new HashMap<String, String>();
		params.put("key", "YOUR_API_KEY");
		params.put("city",house.cityCode);
		params.put("flag","2");
		if(house.ha!=null){
			params.put("hacode",house.ha.id);
			params.put("haname",house.ha.text);
		}
		params.put("bldgarea",house.area+"");
		params.put("dealcode",house.id);
		
		params.put("br",listItem.br+""); 
		params.put("lr",listItem.lr+""); 
		params.put("cr",listItem.cr+""); 
		params.put("ba",listItem.ba+"");  
		params.put("floor",listItem.floor_low+""); 
		params.put("height",listItem.floor_height+""); 
		// This entry is overwritten below when proptype matches one of the three listed
		// descriptions; any other description leaves this value in place.
		params.put("proptype",listItem.floor_height+"");
		params.put("source","7"); 
		params.put("test-update","1"); 
		// listItem.district is dereferenced without a check, so a listing without a district fails
		// here.
		params.put("dist_code", listItem.district.id);
		
		if(Util.notEmpty(listItem.proptype)){
			if(listItem.proptype.equals("住宅")){
				params.put("proptype","11"); 
			}else if(listItem.proptype.equals("商铺")){
				params.put("proptype","22"); 
			}else if(listItem.proptype.equals("写字楼")){
				params.put("proptype","21"); 
			}
		}
		
		if(Util.notEmpty(listItem.face)){
			// The orientation description is mapped to its enum and then to an array index, which
			// is sent as text.
			params.put("facecode",""+DataType.getFaceStrArrayIndex(DataType.getFaceByDesc(listItem.face))); 
		}
		
		if(Util.notEmpty(listItem.intdeco)){
			params.put("int_deco",""+DataType.getDecoNumber(DataType.getDecorationByDesc(listItem.intdeco))); 
		}
		
		if(Util.notEmpty(listItem.proprt)){
			params.put("proprt",""+DataType.getQuanshuSel(listItem.proprt)); 
		}
		
		if(Util.notEmpty(listItem.buildyear)){
			params.put("buildyear",""+listItem.buildyear); 
		}
		
		// Returns without waiting; the outcome is delivered through mCallback.
		mApi.singleEvaluateSuit(params, mCallback);
	}
	
	protected void setFormatedNumberItemText(int averagePrice, TextView newtextView,
			String prifix,String defaultValue,boolean notInPrifix) {
		String suffix = prifix;
		// When notInPrifix is true the given unit text is dropped entirely.
		if(notInPrifix){
			suffix = "";
		}
		
		String formatedPrice = StringToolkit.getFormatedNumber(averagePrice, true);
		// A null from the formatter means the number could not be shown. Any non-null defaultValue
		// shows "--", whatever its content, and null shows an empty string.
		if (formatedPrice == null) {
			if (defaultValue != null) {
				newtextView.setText("--");
			} else {
				newtextView.setText("");
			}
			newtextView.setTextColor(Color.BLACK);
		} else {
			String totalText;
			if (suffix != null && suffix.length() != 0) {
				totalText = formatedPrice + suffix;
			} else {
				totalText = formatedPrice;
			}

			SpannableStringBuilder ssb = new SpannableStringBuilder(totalText);
			newtextView.setText(ssb);
		}
	}
	/**
	 * 获得属性
	 * @param itemName
	 * @param tv_yongtu
	 * @param ll_parent
	 */
	protected void setTextItemText_1(String itemName, TextView tv_yongtu,LinearLayout ll_parent) {
		TextItem item = null;
		if (this.item != null) {
			item = (this.item).getTextItem(itemName);
		}
		
		if(item!=null){
			String huxing = item.value;
			if(Util.notEmpty(huxing)){
				tv_yongtu.setText(huxing);
			}else if(ll_parent!=null){
				ll_parent.setVisibility(View.GONE);
			}
		}else if(ll_parent!=null){
			ll_parent.setVisibility(View.GONE);
		}
	}
	
	
	protected void setTextItemText(String itemName, TextView tv_huxing, TextView tv_huxing_app) {
		TextItem item = null;
		if (this.item != null) {
			item = (this.item).getTextItem(itemName);
		}
		// A missing item or value leaves both views untouched rather than clearing them.
		if (item == null || item.value == null) {
			return;
		}
		
		String huxing = item.value;
		// Splits at the first 室. For "3室2厅" the first view gets "3" and the second gets "室2厅";
		// without 室 the whole text goes to the second view.
		int first = huxing.indexOf("室");
		if(first!=-1){
			String shi = huxing.substring(0, first);
			String ting = huxing.substring(first);
			tv_huxing.setText(shi);
			tv_huxing_app.setText(ting);
		}else{
			tv_huxing_app.setText(huxing);
		}
	}

	@Override
	protected void onUpdateHouseType(ViewGroup houseTypeView, HouseInfo info) {
		LinearLayout textLayout = (LinearLayout) houseTypeView.findViewById(R.id.textContentLayout);
		// Existing text rows are always removed, so this section shows no text content even when
		// info exists; info only decides visibility.
		textLayout.removeAllViews();
		if(info == null){
			houseTypeView.setVisibility(View.GONE);
		}else{
			houseTypeView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onImageUrlEvent(ImageListInfo item) {
		// Ignores image lists for other item types and null lists, so a null from
		// bindImageUrlAndDownloadEvent has no effect.
		if (item != null && item.type == EDataItemType.LeaseHouse) {
			HouseInfo info = (HouseInfo) this.item;
			if (info != null) {
				// An empty result clears the URLs but does not call updateImageView, so the image
				// view is not redrawn in that case.
				if (item.images == null || item.images.size() == 0) {
					info.imageUrls = null;
				} else {
					// The existing Vector is reused and cleared, so the new URLs replace the old
					// ones rather than adding to them.
					if (info.imageUrls == null) {
						info.imageUrls = new Vector<String>();
					} else {
						info.imageUrls.clear();
					}
					info.imageUrls.addAll(item.images.getAll());
					updateImageView();
				}
			}
		}
	}

	@Override
	protected void bindImageUrlAndDownloadEvent() {
		ImageListInfo images = null;
		if (item != null) {
			HouseInfo info = (HouseInfo) item;
			// 图片下载和显示
			images = imageUrlDownloader.getImageList(info.cityCode, info.id, EDataItemType.LeaseHouse);
		}
		
		// Handles any list the downloader returns right away, without waiting for a later event.
		onImageUrlEvent(images);
	}

	@Override
	protected ViewGroup onCreatePriceView() {
		LayoutInflater inflater = (LayoutInflater) list.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		ViewGroup layout = (ViewGroup)inflater.inflate(R.layout.layout_detail_leaseprice, null);
		TextView computeBtn = (TextView)layout.findViewById(R.id.computeBtn);
		// The compute button in this shared layout is hidden for rentals.
		computeBtn.setVisibility(View.GONE);
		return layout;
	}

	@Override
	protected void onCollectionStatusChanged() {
	}

	@Override
	public int getAdditionViewCount() {
		// Must match the number of cases handled in getAdditionView.
		return 4;
	}

	@Override
	public View getAdditionView(int index, ResultItem item) {
		ViewGroup viewGroup = null;

		// Each index refreshes its section before returning it; any index outside 0 to 3 returns
		// null.
		switch (index) {
		case 0:
			updatePrice();
			viewGroup = priceGroupView;
			break;
		case 1:
			updateHoustType();
			viewGroup = houseTypeGroupView;
			break;
		case 2:
			updateGoods();
			viewGroup = goodsView;
			break;
		case 3:
			updateHa();
			viewGroup = haGroupView;
			break;
		default:
			break;
		}
		return viewGroup;
	}

	TextView trend;
	@Override
	protected EDataItemType getDataType() {
		return EDataItemType.LeaseHouse;
	}
	@Override
	public void onEvaluateSuitSuccess(AssessInfoGroup assinfo) {
		// Only a positive estimate is shown. The trend becomes the relative difference from the
		// listed price, so an estimate of 5000 against a listing of 4000 passes 0.25 to
		// Util.toBaiFen.
		if(assinfo !=null){
			float total = assinfo.leaseInfo.summary.price;
			if(total>0){
				tv_pinggujia.setText(total+""+context.getString(com.lib.R.string.unitLeasePrice));
				// Skips the trend when no price was recorded, avoiding a division by zero.
				if(this.totalprice!=0){
					trend.setText(Util.toBaiFen((total-this.totalprice)/this.totalprice));
				}
			}
		}
	}
	@Override
	public void onEvaluateSuitFailed(String msg){
		
	}
}
