/*
 * Builds a drop-down filter panel for a listing screen by inflating one layout and showing only
 * the section that matches the TJ_TYPE passed in: price, property type, district, or one of two
 * "more" condition sets. Each init method fills SubConditionGridAdapter grids from parallel
 * display and value arrays in TJConstant_Rent, and preselects the entries that match the current
 * Condition. Item clicks and button clicks write the chosen values back into that same Condition
 * object, update the caller's header TextView and close the popup. On dismiss the listener
 * receives the type, the Condition and a flag telling whether anything was committed. Callers
 * construct the object and then call showAsDropDown.
 */
package com.aldelix.lib.choose.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.aldelix.lib.choose.R;
import com.aldelix.lib.choose.adapter.SubConditionGridAdapter;
import com.aldelix.lib.choose.cofig.TJConstant;
import com.aldelix.lib.choose.cofig.TJConstant_Rent;
import com.aldelix.lib.choose.entity.SubConditionItem;
import com.aldelix.lib.choose.util.Loger;
import com.aldelix.lib.choose.util.VTStringUtils;
import com.lib.entity.CityInfo;
import com.lib.entity.Condition;
import com.lib.entity.DistrictInfo;
import com.lib.entity.LocationInfo;
import com.lib.entity.ProvinceInfo;
import com.lib.map.LocationManager;
import com.lib.util.Constants;
import com.mivenia.module.net.LC;
import com.lib.util.SoftKeyBoard;
import com.lib.util.Util;
import com.lib.util.VTToastUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One instance serves as the item-click and click listener for every grid and button. Handlers
 * find the source by comparing it, by identity, against the view fields. Fields of sections that
 * were not initialised stay null, so they never match a real view.
 */
public class TopPoupTJ implements AdapterView.OnItemClickListener, View.OnClickListener {
	
	private static final String TAG = TopPoupTJ.class.getSimpleName();

	private PopupWindow popupWindow;

	private Context mContext = null;
	private ArrayList<SubConditionItem> propList ;
	/**
	 * Static, so every instance shares this list. initPrice rebuilds it only when the condition is
	 * not a sale. Otherwise the price grid shows whatever an earlier instance left here, which is
	 * an empty list on first use, and onItemClick indexes into the same list.
	 */
	public static ArrayList<SubConditionItem> totalpriceList = new ArrayList<SubConditionItem>();
	private ArrayList<SubConditionItem> districtList ;
	/**
	 * May be null; the dismiss callback checks it before reporting.
	 */
	private final onTJDismissListener listener;
	// ===============view======================
	private View include_top_tj_prop;
	private FixedHeightGridView grid_prop;
    private SubConditionGridAdapter adapter_prop;
	
	private View include_top_tj_price;
	private View include_top_tj_distict;
	private View include_halist_more_condition;
	private View include_houselist_more_condition;
	
	private EditText et_low ;
	private EditText et_high ;
	private FixedHeightGridView grid_price;
	private TextView tv_unit ;
	private TextView tv_set;
	private SubConditionGridAdapter adapter_price;
	/**
	 * Suffix for price text. initPrice switches it to per square metre for sale conditions, and
	 * both the preset-row and custom-range paths append it to the header text.
	 */
	private String mStr_Unit = "元/月" ;

	private FixedHeightGridView grid_district;
	private TextView tx_top_tj_distict_confirm;
	private TextView tx_top_tj_distict_reset;
	private TextView tx_top_tj_distict_address;
	private TextView tx_top_tj_distict_address_pre;
	private SubConditionGridAdapter adapter_dist;
	
	/** ★★★★★★★★★★★★★★出租房 房子列表  start ★★★★★★★★★★★★★★★★★★★★★★★*/
    private FixedHeightGridView grid_rent_type;
    private SubConditionGridAdapter adapter_rent_type;
    private FixedHeightGridView grid_rent_area;
    SubConditionGridAdapter adapter_rent_area;
    private FixedHeightGridView grid_rent_layout;
    SubConditionGridAdapter adapter_rent_layout;
    private FixedHeightGridView grid_rent_floor ;
    private SubConditionGridAdapter adapter_rent_floor;
    private FixedHeightGridView grid_rent_offer ;
    private SubConditionGridAdapter adapter_rent_offer;

	private TextView tx_more_reset ;
	private TextView tx_more_confirm ;
	
	/** ★★★★★★★★★★★★★★出售房 新房列表  start ★★★★★★★★★★★★★★★★★★★★★★★*/
    private FixedHeightGridView grid_type;
    private SubConditionGridAdapter adapter_Type;
    private GridView grid_baozhangfang;
    private SubConditionGridAdapter adapter_BaozhangFang;
    private GridView grid_new;
    private SubConditionGridAdapter adapter_New;
	
	private TextView tx_ha_more_confirm;
	private TextView tx_ha_more_reset;
	/** ★★★★★★★★★★★★★★新房列表  end ★★★★★★★★★★★★★★★★★★★★★★★★★*/

	private TextView mTx_top_text;
	/**
	 * Fixed at construction; picks the visible section in init and is passed back unchanged to the
	 * dismiss listener.
	 */
	private final TJConstant.TJ_TYPE mType;
	/**
	 * The caller's object, edited in place by the confirm and click handlers, so the caller sees
	 * the changes even before the callback runs.
	 */
	private Condition mCondition ;
	/**
	 * Set only by paths that write into mCondition. Reset buttons and outside-touch dismissals
	 * leave it false, so the listener can skip reloading.
	 */
	private boolean hasChanged = false;
	
	/**
	 * When true, the district confirm stores the current location's coordinates instead of the
	 * selected districts. It is toggled by the address row and cleared by any district tap.
	 */
	private boolean mUseNearBy = false;
	/**
	 * Chooses the HA property arrays in initProp, and decides whether price choices write unit
	 * price or total price.
	 */
	private boolean mIsHaList = false;
	/**
	 * init runs last because it reads every field assigned above; mIsHaList keeps its default of
	 * false here.
	 */
	public TopPoupTJ(Context context,onTJDismissListener listener, TJConstant.TJ_TYPE type , Condition condition ,TextView tx_top_text){
		mContext = context;
		this.listener = listener;
		this.mType = type;
		this.mCondition = condition;
		this.mTx_top_text = tx_top_text;
		init();
	}
	/**
	 * Sets mIsHaList before init, so initProp already builds the HA property list.
	 */
	public TopPoupTJ(Context context,onTJDismissListener listener, TJConstant.TJ_TYPE type , Condition condition ,TextView tx_top_text,boolean isHaList){
		mContext = context;
		this.listener = listener;
		this.mType = type;
		this.mCondition = condition;
		this.mTx_top_text = tx_top_text;
		this.mIsHaList = isHaList;
		init();
	}
	private void init() {
		try {
			// Inflated with no parent; all five sections exist in this layout, and the branch
			// below shows exactly one of them.
			LinearLayout view = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.inclue_tj1, null);
			ButterKnife.bind(view);
			include_top_tj_price = view.findViewById(R.id.include_top_tj_price);
			include_top_tj_prop = view.findViewById(R.id.include_top_tj_prop);
			include_top_tj_distict = view.findViewById(R.id.include_top_tj_distict);
			include_houselist_more_condition = view.findViewById(R.id.include_houselist_more_condition);
			include_halist_more_condition = view.findViewById(R.id.include_halist_more_condition);

			// Each branch hides the four other sections and fills only its own grids. A type that
			// matches no branch initialises no grid, and the sections keep the visibility set in
			// the layout.
			if(mType == TJConstant.TJ_TYPE.PRICE){
				include_top_tj_price.setVisibility(View.VISIBLE);
				include_top_tj_prop.setVisibility(View.GONE);
				include_top_tj_distict.setVisibility(View.GONE);
				include_houselist_more_condition.setVisibility(View.GONE);
				include_halist_more_condition.setVisibility(View.GONE);
				initPrice();
			}else if(mType == TJConstant.TJ_TYPE.PROP){
				include_top_tj_price.setVisibility(View.GONE);
				include_top_tj_prop.setVisibility(View.VISIBLE);
				include_top_tj_distict.setVisibility(View.GONE);
				include_houselist_more_condition.setVisibility(View.GONE);
				include_halist_more_condition.setVisibility(View.GONE);
				initProp();
			}else if(mType == TJConstant.TJ_TYPE.REGION){
				include_top_tj_price.setVisibility(View.GONE);
				include_top_tj_prop.setVisibility(View.GONE);
				include_top_tj_distict.setVisibility(View.VISIBLE);
				include_houselist_more_condition.setVisibility(View.GONE);
				include_halist_more_condition.setVisibility(View.GONE);
				initRegion();
			}else if(mType == TJConstant.TJ_TYPE.MORE_HOUSE_LIST){
				include_top_tj_price.setVisibility(View.GONE);
				include_top_tj_prop.setVisibility(View.GONE);
				include_top_tj_distict.setVisibility(View.GONE);
				include_houselist_more_condition.setVisibility(View.VISIBLE);
				include_halist_more_condition.setVisibility(View.GONE);
				initMore_HouseList();
			}else if(mType == TJConstant.TJ_TYPE.MORE_HA_LIST){
				include_top_tj_price.setVisibility(View.GONE);
				include_top_tj_prop.setVisibility(View.GONE);
				include_top_tj_distict.setVisibility(View.GONE);
				include_houselist_more_condition.setVisibility(View.GONE);
				include_halist_more_condition.setVisibility(View.VISIBLE);
				initMore_HaList();
			}
			// Full width, height wrapping the visible section. A background drawable is set
			// because PopupWindow on older Android versions needs one for touches outside the
			// window to dismiss it.
			popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
			// Fires on every dismissal, whether from a handler's dismiss() or from an outside
			// touch. In the second case hasChanged is still false.
			popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					if(listener!=null)
						listener.onTopPoupTjDismiss(mType, mCondition, hasChanged);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
			LC.e(e);
		}
	}

	public interface onTJDismissListener {
		public void onTopPoupTjDismiss(TJConstant.TJ_TYPE yPos , Condition condition, boolean hasChanged);
	}
	/**
	 * Focus and outside-touch flags are set after the window is shown, and update() then applies
	 * them to the window that is already showing.
	 */
	public void showAsDropDown(View parent) {
		try {
			popupWindow.showAsDropDown(parent);
			popupWindow.setFocusable(true);
			popupWindow.setOutsideTouchable(true);
			popupWindow.update();
		} catch (Exception e) {
			e.printStackTrace();
			LC.e(e);
		}
	}
	/**
	 * Lists the HA property arrays when isHaList() is true, otherwise the regular ones. Each loop
	 * records the index whose value equals the condition's property type. Example: a propType
	 * equal to VALUE_PROP[2] highlights item 2. With an empty propType selectIndex stays -1, and
	 * that -1 is still passed to notifyIndexClick.
	 */
	private void initProp() {
		grid_prop = (FixedHeightGridView)include_top_tj_prop.findViewById(R.id.grid_prop);
		propList = new ArrayList<SubConditionItem>();
		int selectIndex = -1;
		if(isHaList()){
			// The HA loop is bounded by the value array and the other loop by the display array,
			// so each pair of arrays is indexed together and must have equal lengths.
			for(int i =0;i < TJConstant_Rent.VALUE_PROP_HA.length; i++){
				if(!TextUtils.isEmpty(mCondition.getPropType()))
					if(mCondition.getPropType().equals(TJConstant_Rent.VALUE_PROP_HA[i])) selectIndex = i;
				propList.add(new SubConditionItem(TJConstant_Rent.STR_PROP_HA[i],TJConstant_Rent.VALUE_PROP_HA[i])) ;
			}
		}else{
			for(int i =0;i < TJConstant_Rent.STR_PROP.length; i++){
				if(!TextUtils.isEmpty(mCondition.getPropType()))
					if(mCondition.getPropType().equals(TJConstant_Rent.VALUE_PROP[i])) selectIndex = i;
				propList.add(new SubConditionItem(TJConstant_Rent.STR_PROP[i],TJConstant_Rent.VALUE_PROP[i])) ;
			}
		}

		adapter_prop = new SubConditionGridAdapter(propList);
		grid_prop.setAdapter(adapter_prop);
		grid_prop.setOnItemClickListener(this);
		adapter_prop.notifyIndexClick(selectIndex);
	}
	/**
	 * Finds the UI for the price section. Sale conditions only change the unit. Rent conditions
	 * rebuild the preset list and look for a row whose two bounds both equal the condition's
	 * bounds.
	 */
	private void initPrice() {
		grid_price = (FixedHeightGridView)include_top_tj_price.findViewById(R.id.grid_price);
		
		et_low = (EditText)include_top_tj_price.findViewById(R.id.et_low);
		et_high = (EditText)include_top_tj_price.findViewById(R.id.et_high);
		
		tv_unit = (TextView)include_top_tj_price.findViewById(R.id.tv_unit);
		tv_set = (TextView)include_top_tj_price.findViewById(R.id.tv_set);
		
		int index = 0;
		int selectIndex = -1;
		double price1  = mCondition.getTotalPrice1();
		double price2  = mCondition.getTotalPrice2();

		if(mCondition.isSale()){
			mStr_Unit = "元/m²";
		}else{
			totalpriceList = new ArrayList<SubConditionItem>();
			for(String totalpricestring  : TJConstant_Rent.STR_RENT_PRICE){
				SubConditionItem sub = new SubConditionItem();
				sub.setDisplayText(totalpricestring);
				
				// Both parsed bounds must equal the stored doubles exactly. Example: a condition
				// holding 1000 and 2000 matches only a row whose value arrays parse to 1000 and
				// 2000; a condition holding 1000 and 0 matches no row.
				if(price1 == Util.getDouble(TJConstant_Rent.VALUE1_RENT_PRICE[index])
						&&  price2 == Util.getDouble(TJConstant_Rent.VALUE2_RENT_PRICE[index]))
					selectIndex = index;
				
				sub.setValue(TJConstant_Rent.VALUE1_RENT_PRICE[index]);
				sub.setValue2(TJConstant_Rent.VALUE2_RENT_PRICE[index]);
				
				totalpriceList.add(sub);
				index++;
			}
		}
		
		tv_unit.setText(mStr_Unit);
		adapter_price = new SubConditionGridAdapter(totalpriceList);
		grid_price.setAdapter(adapter_price);
		grid_price.setOnItemClickListener(this);
		// A matched preset is highlighted and the edit boxes stay empty. With no match, any
		// positive bound is shown as typed text, so a custom range from an earlier visit
		// reappears.
		if(selectIndex != -1){
			adapter_price.notifyIndexClick(selectIndex);
		}else{
		    if(price1 >0)et_low.setText(Util.getDoubleText(price1));
		    if(price2 >0)et_high.setText(Util.getDoubleText(price2));
		}
		// ----------set onclick----------------------
		tv_set.setOnClickListener(this);
	}

	/**
	 * Sets up the district section: nearby mode, the district grid with preselected codes, and the
	 * address row that toggles nearby mode.
	 */
	private void initRegion() {
		grid_district = (FixedHeightGridView)include_top_tj_distict.findViewById(R.id.grid_district);
		tx_top_tj_distict_confirm = (TextView)include_top_tj_distict.findViewById(R.id.tx_top_tj_distict_confirm);
		tx_top_tj_distict_reset = (TextView)include_top_tj_distict.findViewById(R.id.tx_top_tj_distict_reset);
		tx_top_tj_distict_address = (TextView)include_top_tj_distict.findViewById(R.id.tx_top_tj_distict_address);
		tx_top_tj_distict_address_pre = (TextView)include_top_tj_distict.findViewById(R.id.tx_top_tj_distict_address_pre);
		
		districtList = new ArrayList<SubConditionItem>();
		// Nearby mode is inferred from stored coordinates; both must be positive, so a zero or
		// negative value counts as unset.
		if(mCondition.getLongitude() > 0 && mCondition.getLatitude() > 0){// 附近
			mUseNearBy = true;
		}else{
			mUseNearBy = false;
		}
		
		// Must run after the address TextView is found above, because it recolours that view.
		changeNearByState();
		
		LocationInfo locationInfo = LocationManager.getInstance(mContext).getLocationInfo();
		if(locationInfo != null) locationInfo.getCityInfo();
		int index = 0;
		String str_DistCode = mCondition.getDistCode();
		String[] distArr = new String[]{};
		// Stored codes are comma-separated. They are sorted so that Arrays.binarySearch below can
		// test membership. Example: "12,3" splits into ["12","3"] and sorts as strings to
		// ["12","3"].
		if(!TextUtils.isEmpty(str_DistCode) && str_DistCode.length()> 0){
		    distArr = str_DistCode.split(",");
		    Arrays.sort(distArr);
		}
		// Null only when no location info exists; in that case the grid gets no adapter.
		List<DistrictInfo> distList = getDist(mContext);
		if(distList != null){
		    // Keys are grid positions and values are district ids, the shape the multi-select
		    // adapter takes for preselection.
		    Map<Integer, String> selectMap = new HashMap<Integer, String>();
		    for(DistrictInfo dist:distList){
		        SubConditionItem sub = new SubConditionItem(dist.getName(), dist.getId());
		        districtList.add(sub);
		        if(distArr.length >0 && Arrays.binarySearch(distArr, dist.getId()) >=0)
		            selectMap.put(index, dist.getId());
		        index++;
		    }
		    
		    // The second argument turns on multi-select, so several districts can be chosen before
		    // confirming.
		    adapter_dist = new SubConditionGridAdapter(districtList,true);// false 代表单选   true代表多选    默认false单选
		    grid_district.setAdapter(adapter_dist);
		    grid_district.setOnItemClickListener(this);
		    if(selectMap.size() >0){
		        adapter_dist.notifyByMultiSelect(selectMap);
		    }
		}
		
		// When this flag is set the address row is hidden. Otherwise it is shown only when the
		// located city is the selected city.
		if(Util.city_tmp){
	 		tx_top_tj_distict_address.setVisibility(View.GONE);
	 		tx_top_tj_distict_address_pre.setVisibility(View.GONE);
	 	}else{
	 		if(locationInfo != null && locationInfo.isSameCity()){// 定位城市与所选城市相同
	 			tx_top_tj_distict_address.setVisibility(View.VISIBLE);
	 			tx_top_tj_distict_address_pre.setVisibility(View.VISIBLE);
	 			tx_top_tj_distict_address.setText(locationInfo.getAddressDetail());
				tx_top_tj_distict_address.setOnClickListener(this);
	 		}else{
	 			tx_top_tj_distict_address.setVisibility(View.GONE);
		 		tx_top_tj_distict_address_pre.setVisibility(View.GONE);
	 		}
	 	}
		// Runs after the visibility choice, so the text and click listener are set even while the
		// row is hidden.
		if(locationInfo != null) tx_top_tj_distict_address.setText(locationInfo.getAddressDetail());
		tx_top_tj_distict_address.setOnClickListener(this);
		tx_top_tj_distict_confirm.setOnClickListener(this);
		tx_top_tj_distict_reset.setOnClickListener(this);
	}

    /** ★★★★★★★★★★★★★★出租房列表  start ★★★★★★★★★★★★★★★★★★★★★★★*/
    private void initMore_HouseList() {
        grid_rent_type = (FixedHeightGridView)include_houselist_more_condition.findViewById(R.id.grid_rent_type);
        grid_rent_area = (FixedHeightGridView)include_houselist_more_condition.findViewById(R.id.grid_rent_area);
        grid_rent_layout = (FixedHeightGridView)include_houselist_more_condition.findViewById(R.id.grid_rent_layout);
        grid_rent_floor = (FixedHeightGridView)include_houselist_more_condition.findViewById(R.id.grid_rent_floor);
        grid_rent_offer = (FixedHeightGridView)include_houselist_more_condition.findViewById(R.id.grid_rent_from);
        
        tx_more_reset = (TextView)include_houselist_more_condition.findViewById(R.id.tx_reset);
        tx_more_confirm = (TextView)include_houselist_more_condition.findViewById(R.id.tx_confirm);
        tx_more_reset.setOnClickListener(this);
        tx_more_confirm.setOnClickListener(this);
        
        // index is the shared position counter; it is reset to 0 before each later loop so that it
        // lines up with each value array.
        int index = 0;
        List<SubConditionItem> list = new ArrayList<SubConditionItem>();
        int selectIndex = -1;

        String chummage = mCondition.getChummage();

        for(String ss: TJConstant_Rent.STR_CHUMMAGE){
            SubConditionItem item = new SubConditionItem();
            item.setDisplayText(ss);
            String v = TJConstant_Rent.VALUE_CUMMAGE[index];
            if(!TextUtils.isEmpty(chummage))
                if(chummage.equals(v)) selectIndex = index;
            item.setValue(v);
            list.add(item);
            index++;
        }
        adapter_rent_type = new SubConditionGridAdapter(list);
        grid_rent_type.setAdapter(adapter_rent_type);
        grid_rent_type.setOnItemClickListener(this);
        adapter_rent_type.notifyIndexClick(selectIndex);
        
        selectIndex = -1;
        list = new ArrayList<SubConditionItem>();
        
        double area1 = mCondition.getBldgArea1();
        double area2 = mCondition.getBldgArea2();
        index = 0;
        for(String ss: TJConstant_Rent.STR_AREA){
            SubConditionItem item = new SubConditionItem();
            item.setDisplayText(ss);
            // Matching uses exact double equality on both bounds, as in initPrice. A stored area
            // that was never set stays at 0 and matches only a row whose bounds both parse to 0.
            if(area1 == Util.getDouble(TJConstant_Rent.VALUE1_AREA[index])
                    && area2 == Util.getDouble(TJConstant_Rent.VALUE2_AREA[index]))
                selectIndex=index;
            item.setValue(TJConstant_Rent.VALUE1_AREA[index]);
            item.setValue2(TJConstant_Rent.VALUE2_AREA[index]);
            list.add(item);
            index++;
        }
        adapter_rent_area = new SubConditionGridAdapter(list);
        grid_rent_area.setAdapter(adapter_rent_area);
        grid_rent_area.setOnItemClickListener(this);
        adapter_rent_area.notifyIndexClick(selectIndex);
        
        index = 0;
        String layout = mCondition.getBr();

        // Sorted for binarySearch membership; an empty or null br leaves the array empty, so
        // nothing is preselected.
        String[] layoutArr = new String[]{};
        if(!TextUtils.isEmpty(layout)){
            layoutArr = layout.split(",");
            Arrays.sort(layoutArr);
        }
        Map<Integer, String> layout_map = new HashMap<Integer, String>();
        list = new ArrayList<SubConditionItem>();
        for(String ss: TJConstant_Rent.STR_LAYOUT){
            String v = TJConstant_Rent.VALUE_LAYOUT[index];
            SubConditionItem item = new SubConditionItem();
            item.setDisplayText(ss);
            item.setValue(v);
            list.add(item);
            if(layoutArr.length >0 && Arrays.binarySearch(layoutArr, v) >=0)layout_map.put(index, v);
            index++;
        }
        adapter_rent_layout = new SubConditionGridAdapter(list,true);
        grid_rent_layout.setAdapter(adapter_rent_layout);
        grid_rent_layout.setOnItemClickListener(this);
        // Unlike the district grid, this is called even with an empty map.
        adapter_rent_layout.notifyByMultiSelect(layout_map);
        
        
        index = 0;
        selectIndex = -1;
        double floor1 = mCondition.getFloor1();
        double floor2 = mCondition.getFloor2();
        list = new ArrayList<SubConditionItem>();
        for(String ss: TJConstant_Rent.STR_FLOOR){
            SubConditionItem item = new SubConditionItem();
            item.setDisplayText(ss);
            if(floor1 == Util.getDouble(TJConstant_Rent.VALUE1_FLOOR[index])
                    && floor2 == Util.getDouble(TJConstant_Rent.VALUE2_FLOOR[index]))
                selectIndex = index;
            item.setValue(TJConstant_Rent.VALUE1_FLOOR[index]);
            item.setValue2(TJConstant_Rent.VALUE2_FLOOR[index]);
            list.add(item);
            index++;
        }
        adapter_rent_floor = new SubConditionGridAdapter(list);
        grid_rent_floor.setAdapter(adapter_rent_floor);
        grid_rent_floor.setOnItemClickListener(this);
        adapter_rent_floor.notifyIndexClick(selectIndex);
        
        
        index = 0;
        selectIndex = -1;
        // Compared by string equality with each offer value; an empty offer leaves selectIndex at
        // -1.
        String offer = mCondition.getOffer();
        list = new ArrayList<SubConditionItem>();
        for(String ss: TJConstant_Rent.STR_OFFER){
            SubConditionItem item = new SubConditionItem();
            item.setDisplayText(ss);
            
            if(!TextUtils.isEmpty(offer))
                if(offer.equals(TJConstant_Rent.VALUE_OFFER[index])) selectIndex = index;
            item.setValue(TJConstant_Rent.VALUE_OFFER[index]);
            list.add(item);
            index++;
        }
        adapter_rent_offer = new SubConditionGridAdapter(list);
        grid_rent_offer.setAdapter(adapter_rent_offer);
        grid_rent_offer.setOnItemClickListener(this);
        adapter_rent_offer.notifyIndexClick(selectIndex);
    }
	/** ★★★★★★★★★★★★★★出租房列表  end ★★★★★★★★★★★★★★★★★★★★★★★*/
    
	/** ★★★★★★★★★★★★★★出售房列表  start ★★★★★★★★★★★★★★★★★★★★★★★*/
    private void initMore_HaList() {
        // ------init view------------------
        tx_ha_more_confirm = (TextView) include_halist_more_condition.findViewById(R.id.tx_confirm);
        tx_ha_more_reset = (TextView) include_halist_more_condition.findViewById(R.id.tx_reset);
        tx_ha_more_confirm.setOnClickListener(this);
        tx_ha_more_reset.setOnClickListener(this);
        
        grid_type = (FixedHeightGridView)include_halist_more_condition.findViewById(R.id.grid_type);
        grid_baozhangfang = (GridView)include_halist_more_condition.findViewById(R.id.grid_baozhangfang);
        grid_new = (GridView)include_halist_more_condition.findViewById(R.id.grid_new);
        List<SubConditionItem> list;
        // ------init data------------------
        int index = 0;
        list = new ArrayList<SubConditionItem>();
        
        String bldgType = mCondition.getBldgType();
        
    	Loger.d(TAG, "bldgType:" + bldgType);
        
        // The length check repeats what TextUtils.isEmpty already covers; both must pass before
        // splitting.
        String[] bldgTypeArr = new String[]{};
        if(!TextUtils.isEmpty(bldgType) && bldgType.length()>0){
            bldgTypeArr = bldgType.split(",");
            Arrays.sort(bldgTypeArr);
        }
        
        Map<Integer, String> selectMap_bldgType = new HashMap<Integer, String>();
        for(String ss : TJConstant_Rent.STR_TYPES){
            SubConditionItem item = new SubConditionItem();
            String value = TJConstant_Rent.STR_TYPES_Value[index];
            item.setDisplayText(ss);
            item.setValue(value);
            list.add(item);
            if(bldgTypeArr.length >0 && Arrays.binarySearch(bldgTypeArr, value) >=0)selectMap_bldgType.put(index, value);
            index++;
        }
        Loger.d(TAG, "bldgMap:" + selectMap_bldgType.toString());
        adapter_Type = new SubConditionGridAdapter(list,true);
        grid_type.setAdapter(adapter_Type);
        grid_type.setOnItemClickListener(this);
        if(selectMap_bldgType.size() >0)adapter_Type.notifyByMultiSelect(selectMap_bldgType);
        
        list = new ArrayList<SubConditionItem>();
        index = 0;
        String baozhangfang = mCondition.getBaozhangfang();
        String[] baozhangFangArr = new String[]{};
        if(!TextUtils.isEmpty(baozhangfang) && baozhangfang.length()>0){
            baozhangFangArr = baozhangfang.split(",");
            Arrays.sort(baozhangFangArr);
        }
        Map<Integer,String> selectMap_baozhangFang = new HashMap<Integer,String>();
        for(String ss : TJConstant_Rent.STR_BaozhangFang){
            SubConditionItem item = new SubConditionItem();
            item.setDisplayText(ss);
            item.setValue(TJConstant_Rent.STR_BaozhangFang_Value[index]);
            list.add(item);
            // The lookup uses the value just stored on the item, which is the same array element
            // as STR_BaozhangFang_Value[index].
            if(baozhangFangArr.length >0 && Arrays.binarySearch(baozhangFangArr, item.getValue()) >=0)selectMap_baozhangFang.put(index, item.getValue());
            index++;
        }
        adapter_BaozhangFang = new SubConditionGridAdapter(list,true);
        grid_baozhangfang.setAdapter(adapter_BaozhangFang);
        grid_baozhangfang.setOnItemClickListener(this);
        adapter_BaozhangFang.notifyByMultiSelect(selectMap_baozhangFang);
        
        list = new ArrayList<SubConditionItem>();
        // Items get no value, so confirm records only whether any row is selected, through
        // setOnlyNewHa.
        for(String ss : TJConstant_Rent.STR_New){
            SubConditionItem item = new SubConditionItem();
            item.setDisplayText(ss);
            list.add(item);
        }
        adapter_New = new SubConditionGridAdapter(list);
        grid_new.setAdapter(adapter_New);
        grid_new.setOnItemClickListener(this);
        // A true flag highlights the first row; other rows are never preselected.
        if(mCondition.isOnlyNewHa()) adapter_New.notifyIndexClick(0);
    }
	/** ★★★★★★★★★★★★★★出售房列表  end ★★★★★★★★★★★★★★★★★★★★★★★★★*/
	
	public void dismiss() {
		// Hides the keyboard for both price boxes before closing, so it does not stay open behind
		// the list. The dismiss listener then reports the result.
		SoftKeyBoard.hideInputKeyboard(et_low);
		SoftKeyBoard.hideInputKeyboard(et_high);
		popupWindow.dismiss();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		((SubConditionGridAdapter)parent.getAdapter()).notifyIndexClick(position);
		// Property and price choices commit at once and close the popup. District taps wait for
		// the confirm button.
		if(parent == grid_prop){
			hasChanged = true;
			SubConditionItem condition =  propList.get(position);
			mCondition.setPropType(condition.getValue());
			mTx_top_text.setText(condition.getDisplayText()) ;
			dismiss();
		}else if(parent ==grid_district){
		    // Picking a district cancels nearby mode, so confirm will use the selected districts.
		    mUseNearBy = false;
		    changeNearByState();
		}
		else if(parent == grid_price){
			hasChanged = true;
			SubConditionItem sub = totalpriceList.get(position);

		    // HA lists store unit price and append AREA_UNIT to the header. Other lists store
		    // total price and append mStr_Unit only if the row text lacks it. Example: row text
		    // "1000-2000" with unit "元/月" becomes "1000-2000元/月".
		    if(mIsHaList){
		    	mCondition.setUnitPrice1(Double.parseDouble(sub.getValue()));
		    	mCondition.setUnitPrice2(Double.parseDouble(sub.getValue2()));
		    	mTx_top_text.setText(sub.getDisplayText() +"/"+Constants.AREA_UNIT) ;
		    }else{
		    	mCondition.setTotalPrice1(Double.parseDouble(sub.getValue()));
		    	mCondition.setTotalPrice2(Double.parseDouble(sub.getValue2()));
		    	mTx_top_text.setText(sub.getDisplayText().contains(mStr_Unit) ?  sub.getDisplayText():sub.getDisplayText()+mStr_Unit) ;
		    }
			
			dismiss();
		}
	}

	@Override
	public void onClick(View v) {
	    if(v == tx_top_tj_distict_confirm){
	    	hasChanged = true;
	        String text ="";
	        // Nearby mode copies the current location into the condition and clears the district
	        // and HA fields, so the two filters never apply together.
	        if(mUseNearBy){
	        	LocationInfo locationInfo = LocationManager.getInstance(mContext).getLocationInfo();
	        	text="附近";

			    mCondition.setLatitude((float)locationInfo.getLatitude());
			    mCondition.setLongitude((float)locationInfo.getLongitude());
	        	mCondition.setDistCode("");
	        	mCondition.setDistName("");
	        	mCondition.setHaName("");
	        	mCondition.setHaCode("");
	        }else{
	        	// Joins the selected districts' names and ids in the map's key iteration order,
	        	// each followed by a comma, then trims the final comma. Example: ids "a" and "c"
	        	// give the code "a,c".
	        	Map<Integer, String> districts = adapter_dist.getMultiSelected();
	        	StringBuilder sb = new StringBuilder();
	        	StringBuilder sb_distcode = new StringBuilder();
	        	for(int index : districts.keySet()){
	        		sb.append(districtList.get(index).getDisplayText()).append(",");
	        		sb_distcode.append(districtList.get(index).getValue()).append(",");
	        	}
	        	
	        	mCondition.setHaName("");
	        	mCondition.setHaCode("");

			    // Zeroed so that initRegion's positive-coordinate test sees nearby mode as off
			    // next time.
			    mCondition.setLatitude(0.0);
			    mCondition.setLongitude(0.0);
	        	
	        	String distcode = sb_distcode.toString();
	        	// With no district selected, the header falls back to "区域" and the district fields
	        	// are not written.
	        	if(distcode.length() > 0){
			        distcode = distcode.substring(0, distcode.lastIndexOf(","));
				    mCondition.setDistCode(distcode);
				    
	        		String distname = sb.toString();
	        		if(distname.length() > 0) distname = distname.substring(0, distname.lastIndexOf(","));
				    mCondition.setDistName(distname);

	        		text = distname;
	        	}else{
	        		text = "区域";
	        	}
	        }
	        mTx_top_text.setText(text);
	        dismiss();
	    }else if(v == tx_top_tj_distict_reset){
	        // Clears the grid highlight only; the condition is untouched until confirm.
	        adapter_dist.resetCondition();
	    }else if(v == tx_top_tj_distict_address){
	        // Toggling the address row also clears the district picks, so the grid and nearby mode
	        // stay mutually exclusive.
	        mUseNearBy = !mUseNearBy;
	        changeNearByState();
	        adapter_dist.resetCondition();
		}else if(v == tv_set){// 设置价格
			// Both values start at 0. A parse failure on the low box skips the high box too.
			// Example: low "500" with an empty high leaves price2 at 0, and the toast is shown
			// instead.
			double price1 = 0, price2 = 0;
			try {
				price1 = Double.parseDouble(et_low.getText().toString().trim());
				price2 = Double.parseDouble(et_high.getText().toString().trim());
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (price1 > 0 && price2 > 0) {
				if (adapter_price != null) {
					// Clears the preset highlight so the grid does not show a row that no longer
					// matches the typed range.
					adapter_price.resetCondition();
				}
				
				hasChanged = true;
				// The custom range replaces any preset title, and the header is rebuilt from the
				// two formatted numbers plus the unit.
				mCondition.setTotalPrice_title("");
				
				if(mIsHaList){
					mCondition.setUnitPrice1(price1);
					mCondition.setUnitPrice2(price2);
				}else{
					mCondition.setTotalPrice1(price1);
					mCondition.setTotalPrice2(price2);
				}
				
				mTx_top_text.setText(VTStringUtils.getSring(new String[]{Util.form(price1), "-", Util.form(price2), mStr_Unit})) ;
				dismiss();
			} else {
				VTToastUtil.show("请输入正确的价格区间");
			}
	    
	    }
	    else if(v == tx_more_reset){
	        // Clears selections only; the condition keeps its values unless confirm is pressed.
	        adapter_rent_type.resetCondition();
	        adapter_rent_area.resetCondition();
	        adapter_rent_layout.resetCondition();
	        adapter_rent_floor.resetCondition();
	        adapter_rent_offer.resetCondition();
	    }else if(v == tx_more_confirm){
	    	hasChanged = true;

	    	// A grid with no selection writes an empty string or 0. Area and floor parse both
	    	// bounds of the chosen row with Double.parseDouble.
	    	mCondition.setChummage(adapter_rent_type.getSelectedCondition() == null ? "": adapter_rent_type.getSelectedCondition().getValue());
	    	mCondition.setBldgArea1(adapter_rent_area.getSelectedCondition() == null ? 0 : Double.parseDouble(adapter_rent_area.getSelectedCondition().getValue()));
	    	mCondition.setBldgArea2(adapter_rent_area.getSelectedCondition() == null ? 0 : Double.parseDouble(adapter_rent_area.getSelectedCondition().getValue2()));

	        Map<Integer, String> map_layout = adapter_rent_layout.getMultiSelected();
	        // Layout picks are stored as one comma-separated string, the same form
	        // initMore_HouseList splits when reopening.
	        String layout_Str = getMapContactValue(map_layout);
	        mCondition.setBr(layout_Str);
	        if(adapter_rent_floor.getSelectedCondition() == null){
	        	mCondition.setFloor1(0);
	        	mCondition.setFloor2(0);
	        }else{
	        	mCondition.setFloor1(Double.parseDouble(adapter_rent_floor.getSelectedCondition().getValue()));
	        	mCondition.setFloor2(Double.parseDouble(adapter_rent_floor.getSelectedCondition().getValue2()));
	        }
	    	mCondition.setOffer(adapter_rent_offer.getSelectedCondition() == null ? "":adapter_rent_offer.getSelectedCondition().getValue()) ;
	    	dismiss();
	    } 
	    /***********出售房列表**************************/
	    else if (tx_ha_more_confirm == v) {
	        // Stores comma-joined type and baozhangfang selections. The new-only flag is true when
	        // any row in grid_new is selected.
	        Map<Integer, String> map_Type = adapter_Type.getMultiSelected();
	        String subCondition_Type = getMapContactValue(map_Type);
	        mCondition.setBldgType(subCondition_Type);
	        
	        Map<Integer, String> map_BaozhangFang = adapter_BaozhangFang.getMultiSelected();
	        String subCondition_BaozhangFang = getMapContactValue(map_BaozhangFang);
	        mCondition.setBaozhangfang(subCondition_BaozhangFang);
	        
	        SubConditionItem subCondition_New = adapter_New.getSelectedCondition();
	        mCondition.setOnlyNewHa(subCondition_New!= null);
	        
	        hasChanged = true;
	        dismiss();
	    }else if(tx_ha_more_reset == v){
	        adapter_Type.resetCondition();
	        adapter_BaozhangFang.resetCondition();
	        adapter_New.resetCondition();
	    }
	}

	/**
	 * Shows nearby mode as a selected chip (red text, selected background) or as plain grey text;
	 * only the look changes, never the condition.
	 */
	private void changeNearByState(){
	    if(mUseNearBy){
	        tx_top_tj_distict_address.setTextColor(ContextCompat.getColor(mContext,R.color.red_bg));
	        tx_top_tj_distict_address.setBackgroundResource(R.drawable.shape_sub_condition_item_slected);
	    }else{
	        tx_top_tj_distict_address.setTextColor(ContextCompat.getColor(mContext,R.color.darkgray));
	        tx_top_tj_distict_address.setBackgroundResource(R.drawable.shape_sub_condition_text);
	    }
	}
	
	public boolean isHaList() {
		return mIsHaList;
	}
	public void setHaList(boolean isHaList) {
		this.mIsHaList = isHaList;
	}

	/**
	 * Returns the district list for the selected city. When the located city is the selected city,
	 * it uses that city's own district list if it is non-empty. Otherwise it scans
	 * Util.provincelist for a city whose name is contained in the selected city name and whose
	 * code equals its Jm value. It returns null only when there is no location info, and otherwise
	 * a list that may be empty.
	 */
	public static List<DistrictInfo> getDist(Context context) {
		List<DistrictInfo> result = null;
		LocationInfo locationInfo = LocationManager.getInstance( context).getLocationInfo();
	    if(locationInfo == null)
	        return result;
	    locationInfo.getSelectProvinceName();
	    String cityName = locationInfo.getSelectCityName_choose(),citycode = locationInfo.getSelectCityCode_choose();
	    if(LocationManager.getInstance( context).getLocationInfo().isSameCity()){
	        CityInfo selectcityInfo = locationInfo.getCityInfo();
	        if(null != selectcityInfo){
	            result = selectcityInfo.getDistlist();
	            if(null != result && !result.isEmpty())
	                return result;
	        }
	    }
	    List<DistrictInfo> citylist = new ArrayList<DistrictInfo>();
	    try {
	        for(ProvinceInfo provinceInfo : Util.provincelist){
				for(CityInfo cityInfo : provinceInfo.getCityList()){
					// break leaves only the city loop, so later provinces are still scanned and
					// their matches are appended too.
					if(cityName.contains(cityInfo.getName())&&citycode.equals(cityInfo.getJm())){
						if(!Util.isListEmpty(cityInfo.getDistlist())){
							citylist.addAll(cityInfo.getDistlist());
							break;
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result = citylist;
	}

	/**
	 * Joins the map's values with commas in the map's value iteration order and drops the trailing
	 * comma. Example: {0:"1", 2:"3"} gives "1,3". An empty map gives "".
	 */
	private String getMapContactValue(Map<Integer, String> map) {
    	String subCondition_Type = "";
        if(map != null || map.size() > 0){
        	
        	StringBuffer sb = new StringBuffer();
        	
        	for (String str : map.values()) {
        		sb.append(str).append(",");
        	}
        	
        	subCondition_Type = sb.toString();
        	
        	if (subCondition_Type.length()>0) {
        		subCondition_Type = subCondition_Type.substring(0, subCondition_Type.lastIndexOf(","));
			}
        	Loger.d(TAG, "getMapContactValue:"+subCondition_Type);
        }
		return subCondition_Type;
	}
}
