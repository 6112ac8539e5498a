/*
 * Fills the second-hand house detail list with four extra sections and fills the price section
 * from the house's HouseInfo together with the list-side HouseItem. onUpdatePrice shows the total,
 * area, unit price, 30% down payment and a monthly payment from doCalc. It then calls
 * comdata_php_req, which sends an evaluation request that reports back to this adapter through the
 * weak reference made in the constructor. onEvaluateSuitSuccess writes into tv_pinggujia and trend
 * and reads totalprice, and all three are set in onUpdatePrice before the request is sent. Image
 * URLs come from bindImageUrlAndDownloadEvent, which passes the list it gets to onImageUrlEvent.
 */
package com.aldelix.fytperson.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrelia.innercity.agency.net.api.EvaluateApiImpl;
import com.aldelix.lib.choose.acitivity.CalculateActivity;
import com.ixrelia.innercity.agency.ui.contact.EvaluateContact;
import com.ixrelia.innercity.agency.ui.contact.EvaluateContact.IEvaluateApi;
import com.ixrelia.innercity.agency.ui.contact.EvaluateContact.SingleEvaluateCallback;
import com.belvetra.general.Data.DataType;
import com.ixrelia.innercity.aldelix.utils.Util;
import com.aldelix.fytperson.activities.detail.DetailActivityFactory;
import com.belvetra.fytperson.Data.HouseSource.HouseInfo;
import com.belvetra.fytperson.Data.HouseSource.HouseItem;
import com.belvetra.fytperson.Data.HouseSource.ResultItem;
import com.belvetra.fytperson.Data.ImageDownloader.ImageListInfo;
import com.belvetra.general.Data.DataType.EDataItemType;
import com.belvetra.general.Data.TextItem;
import com.belvetra.housekeeper.analyze.AssessInfoGroup;
import com.syreLio.R;
import com.lib.toolkit.StringToolkit;

import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

/**
 * 二手房详情页适配器
 */

public class SaleHouseDetailAdapter extends HouseDetailAdapter implements EvaluateContact.SingleEvaluateCallback{
	/**
	 * The list-side item cast to HouseItem; it supplies floors, publish time, room counts and the
	 * other evaluation inputs, and the cast in the constructor throws ClassCastException for any
	 * other ResultItem type.
	 */
	HouseItem listItem;
	
	/**
	 * Set in onUpdatePrice to the price-rise view; onEvaluateSuitSuccess later replaces its text
	 * with the gap between the evaluated price and the asking price.
	 */
	TextView trend;
	
	public SaleHouseDetailAdapter(ListView list,ResultItem item,ResultItem listItem) {
		super(list, item,listItem);	
		this.listItem=(HouseItem)listItem;
		// Field initializers run after super() returns and before this line, so the null from the
		// mCallback declaration is replaced here; a weak reference on its own does not keep the
		// adapter reachable.
		mCallback = new WeakReference<EvaluateContact.SingleEvaluateCallback> (this);
	}
	
	@Override
	public View getAdditionView(int index, ResultItem item)
	{
		ViewGroup view;
		// Indexes 0 to 3 match getAdditionViewCount; each case refreshes its section before
		// returning the cached view, and any other index gives null.
		switch(index)
		{
		case 0:
			updatePrice();
			view = priceGroupView;
			break;
		case 1:
			updateHoustType();
			view = houseTypeGroupView;
			break;
		case 2:
			updateGoods();
			view = goodsView;
			break;
		case 3:
			updateHa();
			view = haGroupView;
			break;
		default:
			view = null;
			break;
		}
		return view;
	}
	
	@Override
	public int getAdditionViewCount()
	{
		// Must equal the number of non-default cases in getAdditionView.
		return 4;
	}
	
	@Override
	protected ViewGroup onCreatePriceView() 
	{
		// Inflating with a null parent means the root's layout attributes from the XML are not
		// applied.
		LayoutInflater inflater = (LayoutInflater)list.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		ViewGroup group = (ViewGroup) inflater.inflate(R.layout.layout_detail_saleprice,
				null);
		TextView computeBtn = (TextView) group.findViewById(R.id.computeBtn);
		computeBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				 Intent intent = new Intent();
				 // The calculator is started with only the boolean "detail" extra; no price from
				 // this house is passed.
				 intent.putExtra("detail", true);
				 intent.setClass(context,
				  CalculateActivity.class);
				 context.startActivity(intent);

			}
		});
		return group;
	}

	@Override
	protected void onUpdatePrice(ViewGroup priceView,final HouseInfo info) 
	{
		LinearLayout ll_yongtu=(LinearLayout) priceView.findViewById(R.id.ll_yongtu);
		LinearLayout ll_chaoxiang=(LinearLayout)priceView.findViewById(R.id.ll_chaoxiang);
		LinearLayout ll_zhuagnxiu=(LinearLayout)priceView.findViewById(R.id.ll_zhuangxiu);
		LinearLayout ll_jianzhu=(LinearLayout)priceView.findViewById(R.id.ll_jianzhu);
		LinearLayout ll_ceng=(LinearLayout)priceView.findViewById(R.id.ll_ceng);
		LinearLayout ll_fabushijian=(LinearLayout)priceView.findViewById(R.id.ll_fabushijian);
		
		//二手房相关字段
		TextView total=(TextView) priceView.findViewById(R.id.salePrice);
		TextView size=(TextView) priceView.findViewById(R.id.size);
		TextView tv_yongtu=(TextView) priceView.findViewById(R.id.tv_yongtu);
		TextView tv_chaoxiang=(TextView) priceView.findViewById(R.id.tv_chaoxiang);
		TextView tv_zhuangxiu=(TextView) priceView.findViewById(R.id.tv_zhuangxiu);
		TextView tv_jianzhu=(TextView) priceView.findViewById(R.id.tv_jianzhu);
		TextView tv_ceng=(TextView) priceView.findViewById(R.id.tv_ceng);
		TextView tv_fabushijian=(TextView) priceView.findViewById(R.id.tv_fabushijian);
		TextView singlPrice=(TextView) priceView.findViewById(R.id.singlePrice);
		trend=(TextView) priceView.findViewById(R.id.priceTrande);
		TextView tv_shoufu=(TextView) priceView.findViewById(R.id.tv_shoufu);
		TextView tv_yuegong=(TextView) priceView.findViewById(R.id.tv_yuegong);
		tv_pinggujia=(TextView) priceView.findViewById(R.id.tv_pinggujia);
		TextView tv_huxing=(TextView) priceView.findViewById(R.id.tv_huxing);
		TextView tv_huxing_app=(TextView) priceView.findViewById(R.id.tv_huxing_app);
		TextView tv_suosuxiaoqu=(TextView)priceView.findViewById(R.id.tv_suosuxiaoqu);
		//大楼详情
		TextView tv_detail_ha=(TextView) priceView.findViewById(R.id.tv_detail_ha);
		
		//大楼详情点击事件
		tv_detail_ha.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(info!=null&&info.ha!=null)
				{
					DetailActivityFactory.showDetailActivity(context, item.cityCode,info.ha.id,EDataItemType.Ha,listItem);
				}
			}
		});
		
		// With no house data, the four-argument overloads fill in "--" placeholders, and the other
		// fields keep whatever the layout shows.
		if(info==null)
		{
			setFormatedNumberItemText(0, total, context.getString(R.string.unitSale), "--");
			setFormatedNumberItemText(0, size, context.getString(com.fytlib.R.string.unitsize), "--");
			setFormatedNumberItemText(0, singlPrice, context.getString(com.lib.R.string.unitSalePrice), "--");
			setFormatedPercentItemText(0, trend, "--");
		}
		else
		{
			// Stored for onEvaluateSuitSuccess, which uses it as the base of the trend ratio.
			totalprice=info.price;
			setFormatedNumberItemText((int)(info.price), total, " "+context.getString(R.string.unitSale), "--",true);
			// Down payment is 30% of the total; for a price of 300 this shows 90.
			setFormatedNumberItemText((int)(info.price*0.3), tv_shoufu, " "+context.getString(R.string.unitSale), "--");
			//面积
			setFormatedDoubleItemText(info.area, size, " "+context.getString(com.fytlib.R.string.unitsize), "--",Color.BLACK);
			//单价
			int totalTemp=0;
			// Guards the division: with area 0 the unit price stays 0. Price is scaled by 10000,
			// so price 300 over area 100 gives 30000.
			if(info.area!=0)
			{
				totalTemp=(int)((info.price*10000)/info.area);
			}
			setFormatedNumberItemText(totalTemp, singlPrice, " "+context.getString(com.lib.R.string.unitSalePrice), "--",true);
			double trandeValue=(double)info.priceRise;
			setFormatedPercentItemText((trandeValue), trend, "--");
			//中配
			setTextItemText("户型", tv_huxing, tv_huxing_app);
			setTextItemText_1("房屋类型", tv_yongtu, null);
			setTextItemText_1("房屋朝向", tv_chaoxiang,ll_chaoxiang);
			setTextItemText_1("建筑年代", tv_jianzhu,ll_jianzhu);
			setTextItemText_1("装修程度", tv_zhuangxiu,ll_zhuagnxiu);
			// The parent's item is cast to HouseInfo here; only the community name comes from it,
			// while the remaining fields come from listItem.
			HouseInfo h=(HouseInfo) item;
			if(h.ha!=null&&h.ha.text!=null&&h.ha.text.length()!=0)
			{
				StringToolkit.setEditText(h.ha.text, tv_suosuxiaoqu, new String[0]);
			}
			//基本
			if(listItem.floor_low>0&&listItem.floor_height>0)
			{
				tv_ceng.setText(listItem.floor_low+"层/共"+listItem.floor_height+"层");
			}
			String date=listItem.publishTime;
			// Keeps the first ten characters; a publish time of ten characters or fewer is not
			// shown at all.
			if(Util.notEmpty(date)&&date.length()>10)
			{
				date=date.substring(0,10);
				tv_fabushijian.setText(date);
			}

			// The monthly payment assumes a loan of the remaining 70% of the price.
			tv_yuegong.setText(doCalc(info.price*0.7)+"元");
			// A new evaluation request is sent on every update that has house data.
			comdata_php_req(h,tv_pinggujia);
		}
		
	}
	
	
	/**
	 * 评估价请求网络
	 * @param h
	 */
	private void comdata_php_req(HouseInfo h,TextView text)
	{
		Map<String, String> params = new HashMap<String, String>();
  
        // 评估版本key
        params.put("key", "YOUR_EVALUATE_API_KEY");
        // 城市code
        params.put("city", h.cityCode);
        // 默认赋值1
        params.put("flag", "1");
        // 大楼code
        String hacode = h.ha != null ? h.ha.id : null;
        // If the house has no community id, the list item's community id is used instead.
        if (TextUtils.isEmpty(hacode)) {
            if (listItem != null) {
                hacode = listItem.ha.id;
            }
        }
        params.put("hacode", hacode);
        // 小区名称
        if (h.ha != null) {
            params.put("haname", h.ha.text);
        }
        // 建筑面积
        params.put("bldgarea", "" + h.area);
        // 房源id
        params.put("dealcode", "" + h.id);
        params.put("br", "" + listItem.br);
        params.put("lr",  "" + listItem.lr);
        params.put("cr", "" +  listItem.cr);
        params.put("ba", "" +  listItem.ba);
        params.put("floor", "" +  listItem.floor_low);
        params.put("height","" + listItem.floor_height);
        params.put("source", "7");
        params.put("test-update", "1");
        // 地区code
        params.put("dist_code", listItem.district.id);
        // 用途【"11”住宅，“21”写字楼，“22”商铺】
		if (Util.notEmpty(listItem.proptype)) {
			if (listItem.proptype.equals("住宅")) {
				params.put("proptype", "11");
			}
			if (listItem.proptype.equals("商铺")) {
				params.put("proptype", "22");
			}
			if (listItem.proptype.equals("写字楼")) {
				params.put("proptype", "21");
			}
		}
        // 朝向
        if(Util.notEmpty(listItem.face))
        {
        	// The orientation text is turned into its enum and then into the index of its entry in
        	// the face string array.
        	params.put("facecode", "" + DataType.getFaceStrArrayIndex(DataType.getFaceByDesc(listItem.face)));
        }
        // 装修
        if(Util.notEmpty(listItem.intdeco))
        {
        	params.put("int_deco", "" + DataType.getDecoNumber(DataType.getDecorationByDesc(listItem.intdeco)));
        }
        // 产权
        if(Util.notEmpty(listItem.proprt))
        {
        	params.put("proprt", "" + DataType.getQuanshuSel(listItem.proprt));
        }
        // 建筑年代
        if(Util.notEmpty(listItem.buildyear))
        {
        	params.put("buildyear", "" + listItem.buildyear);
        }
		
        // Returns at once; the result arrives through onEvaluateSuitSuccess or
        // onEvaluateSuitFailed on the referenced callback.
        mApi.singleEvaluateSuit(params, mCallback);
	}
	
    private WeakReference<SingleEvaluateCallback> mCallback = null;
    private IEvaluateApi mApi = new EvaluateApiImpl();
    
    
    /**
     * Stays 0 until onUpdatePrice runs with non-null info; onEvaluateSuitSuccess skips the trend
     * update while it is 0.
     */
    private float totalprice;
	private TextView tv_pinggujia;
    //贷款信息
    //商业房贷率
    static final float RATE_SY_1=0.0690f;//5年以下
    static final float RATE_SY_2=0.0705f;//5年以上
    //公积金贷款率
    static final float RATE_GJJ_1=0.0445f;//5年以下
    static final float RATE_GJJ_2=0.0490f;//5年以上
	
    
    /**
     * Credit type 0 selects the provident-fund rates and any other value the commercial ones; a
     * period under 5 years takes the lower rate. For commercial loans, rate type 0 applies a 0.85
     * discount and 2 a 1.1 markup, e.g. 10 years with type 0 gives 0.0705 × 0.85 = 0.059925.
     */
    float getRate(int credittype /*贷款类型*/,int period /*还贷年限*/, int ratetype /*利率类型*/){
	       float rate = 0;
	       switch(credittype)	{
	       case 0:	//公积金贷款
                   rate = period<5 ? RATE_GJJ_1 : RATE_GJJ_2;
	    	   break;
	       default://商业贷款
	    	   rate = period<5 ? RATE_SY_1 : RATE_SY_2;
	    	   if(ratetype == 0)	//0:8.5折, 2:1.1倍
	    		   rate *= 0.85f;
	    	   else if(ratetype == 2)
	    		   rate *= 1.1f;
	    	   break;
	       }
	       return rate;
	    }
	
		/**
		 * Uses the default-locale number format when it is a DecimalFormat, else a new one. The
		 * price pattern always shows two decimals (1234.5 gives "1,234.50"), and the other pattern
		 * drops trailing zeros (1234.5 gives "1,234.5").
		 */
		String formatString(float val,boolean priceFormat)
	    {
	    	DecimalFormat df;
	    	NumberFormat nf = DecimalFormat.getInstance();
	    	if (nf instanceof DecimalFormat) {
	    		df = (DecimalFormat) nf;
	    	} else {
	    		df = new DecimalFormat();
	    	}
	    	if(priceFormat)
	    		df.applyPattern("###,###.00");
	    	else
	    		df.applyPattern("###,###.##");
	    	return df.format(val);
	    	
	    }
		
		 /**
		  * Takes the loan in units of 10,000 yuan and computes an equal-installment monthly
		  * payment over 20 years at 4.9% a year, returning it as formatted text.
		  */
		 String doCalc(double money2){
			 Vector<String> vtCaption = new Vector<String>();
		     Vector<String> vtValue = new Vector<String>();

		     float rate_sy=0.0490f;//贷款年利率
		     float rate_t=rate_sy;
		     float total_money=(float) money2;//贷款总额 万元
		     int period_month = 20*12;

		     vtCaption.add("贷款总额：");
		     vtValue.add(formatString(total_money,false) + " (万元)");
		     vtValue.add(formatString(rate_t * 100,true) + "%");	//计算使用的利率是年利率，所以需要*100
		     
		     // The formula needs a per-month rate: 0.049 / 12 ≈ 0.0040833.
		     rate_t/=12;	//转化为月利率

		     vtCaption.add("贷款月数：");
		     vtValue.add(period_month + "月");	
		     
		     // Annuity formula P·r·(1+r)^n / ((1+r)^n − 1) with P in yuan. For money2 = 210 and n
		     // = 240, (1+r)^240 ≈ 2.659, which gives about 13,743 yuan a month.
		     float payment = (float)(total_money*10000*rate_t*Math.pow(1+rate_t, period_month)/(Math.pow(1+rate_t, period_month)-1));
		     float total_pay = payment *period_month;
		     
		     vtCaption.add("还款总额：");
		     vtValue.add(formatString(total_pay,false) + " (元)");

		     vtCaption.add("支付利息：");
		     vtValue.add(formatString(total_pay - total_money*10000,false) + " (元)");
		     
		     vtCaption.add("月均还款：");
		     vtValue.add(formatString(payment,false) + " (元)");

		     
		     return formatString(payment,false);//月均还款
		        
		    }
	/**
	 * Looks up a named text item on the parent's item. A missing item or an empty value hides the
	 * parent row, and a null row leaves the view as it is; the text is set only for a non-empty
	 * value.
	 */
	protected void setTextItemText_1(String itemName, TextView textView,LinearLayout ll_parent)
		{
			TextItem item = null;
			if (this.item != null) {
				item = this.item.getTextItem(itemName);
			}
			if (item != null) {
				String value = item.value;
				if (Util.notEmpty(value)) {
					textView.setText(value);
				}
				else {
					if(ll_parent!=null)
						ll_parent.setVisibility(View.GONE);
					
				}
			}
			else {
				if(ll_parent!=null)
					ll_parent.setVisibility(View.GONE);
			}
				
		}
	
	
	/**
	 * Splits the layout text at the first "室": "3室2厅" puts "3" in the first view and "室2厅" in the
	 * second. Text without "室" goes only into the second view.
	 */
	protected void setTextItemText(String itemName, TextView tv_huxing, TextView tv_huxing_app) 
	{
		TextItem item = null;
		if(this.item != null)
			item = this.item.getTextItem(itemName);
		if(item != null)
		{
			String huxing=item.value;
			int first=huxing.indexOf("室");
			if(first!=-1)
			{
				String shi=huxing.substring(0, first);
				String ting=huxing.substring(first);
				tv_huxing.setText(shi);
				tv_huxing_app.setText(ting);
			}
			else
			{
				tv_huxing_app.setText(huxing);
			}
		}
	}
	
	/**
	 * The unit argument is ignored because the suffix s is always empty.
	 */
	@Override
	protected void setFormatedDoubleItemText(double value,TextView view,String unit,String detaulValue,int textColor) 
	{
		// 单位不显示
		String s = "";
		String text =StringToolkit.getFormatedDouble(value, true);
		if(text == null)
		{
			if(detaulValue != null)
				view.setText("--");
			else
				view.setText("");
			// A textColor of -1 selects black in the empty case and the orange resource otherwise;
			// Color.WHITE is also -1, so it takes these branches too.
			if(textColor==-1)
			{
				view.setTextColor(Color.BLACK);
			}
			else
			{
				view.setTextColor(textColor);
			}
		}
		else
		{
			String totalText;
			if(s != null && s.length() != 0)
			{
				totalText = text + s;
			}
			else
			{
				totalText = text;
			}
			SpannableStringBuilder ssb = new SpannableStringBuilder(totalText);
			if(textColor==-1)
			{
				ForegroundColorSpan orange = new ForegroundColorSpan(context.getResources().getColor(com.lib.R.color.orange));
				ssb.setSpan(orange,0,text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);	
			}
			else
			{
				ForegroundColorSpan orange = new ForegroundColorSpan(textColor);
				ssb.setSpan(orange,0,text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);	
			}
			if(s != null && s.length() != 0)
			{
				ForegroundColorSpan black = new ForegroundColorSpan(Color.BLACK);
				ssb.setSpan(black, text.length(), totalText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			view.setText(ssb);
		}
	}

	@Override
	protected void onUpdateHouseType(ViewGroup houseTypeView, HouseInfo info) {
		LinearLayout textLayout = (LinearLayout) houseTypeView
				.findViewById(R.id.textContentLayout);
		
			// Clears the text rows on every update; this method adds nothing back, so the
			// section's text area stays empty.
			textLayout.removeAllViews();
		
		if (info == null) {
			houseTypeView.setVisibility(View.GONE);
		} else {
			houseTypeView.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * When noUnit is true the unit is dropped. Unlike the double version, no color span is
	 * applied, so the view keeps its current color.
	 */
	protected void setFormatedNumberItemText(int value,TextView view,String unit,String detaulValue,boolean noUnit)
	{
		if(noUnit)
		{
			unit="";
		}
		String text = StringToolkit.getFormatedNumber(value, true);
		if(text == null)
		{
			if(detaulValue != null)
				view.setText("--");
			else
				view.setText("");
			view.setTextColor(Color.BLACK);
		}
		else
		{
			String totalText;
			if(unit != null && unit.length() != 0)
			{
				totalText = text + unit;
			}
			else
			{
				totalText = text;
			}
			SpannableStringBuilder ssb = new SpannableStringBuilder(totalText);
			
			view.setText(ssb);
		}
	}

	@Override
	protected void onImageUrlEvent(ImageListInfo item) {
		// Only SaleHouse image lists are handled. A null image list clears the URLs without
		// refreshing the image view.
		if(item != null && item.type == EDataItemType.SaleHouse)
		{
			HouseInfo house = (HouseInfo)this.item;
			if(house != null)
			{
				if(item.images == null)
				{
					house.imageUrls = null;
				}
				else
				{
					// The existing vector is reused and its contents replaced, so any holder of
					// that vector sees the new URLs.
					if(house.imageUrls == null)
					{
						house.imageUrls = new Vector<String>();
					}
					else
					{
						house.imageUrls.clear();
					}
					house.imageUrls.addAll(item.images.getAll());
					updateImageView();
				}
			}
		}
	}

	@Override
	protected void bindImageUrlAndDownloadEvent() {
		ImageListInfo images = null;
		// With no item, null is passed on, and onImageUrlEvent ignores it.
		if(item != null)
		{
			HouseInfo house = (HouseInfo)item;
			images = imageUrlDownloader.getImageList(house.cityCode, house.id, EDataItemType.SaleHouse);
		}
		onImageUrlEvent(images);
	}

	@Override
	protected void onCollectionStatusChanged()
	{
		
	}

	@Override
	protected EDataItemType getDataType() 
	{
		return EDataItemType.SaleHouse;
	}


	@Override
	public void onEvaluateSuitSuccess(AssessInfoGroup assinfo) {
		if(assinfo!=null)
		{
			// The evaluated price is read through saleInfo.summary with no null checks on those
			// links; values of 0 or below leave both views unchanged.
			float value=assinfo.saleInfo.summary.price;
			if(value>0)
			{
				tv_pinggujia.setText(Util.quzhengwanyuan(value)+context.getString(R.string.unitSale));
				if(totalprice!=0)
				{
					// Dividing by 10000 brings the evaluated price into the same unit as
					// totalprice: 3,150,000 against 300 gives (315 − 300) / 300 = 0.05. This
					// replaces the price-rise figure set earlier.
					trend.setText(Util.toBaiFen((value/10000-totalprice)/totalprice));
				}
			}
			 
		}
		
	}
	
	/**
	 * Failures are ignored, so the evaluated-price view keeps its earlier text.
	 */
	@Override
	public void onEvaluateSuitFailed(String error) {
		
		
	}


}
