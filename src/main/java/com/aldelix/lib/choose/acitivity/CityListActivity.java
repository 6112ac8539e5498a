/*
 * Lets the user pick a city from lists built out of the shared Util.provincelist. The cities can
 * be shown sorted by the first letter of each city code, with an A–Z/# side index, or grouped by
 * province, with a province-name side index. The screen also offers a prefix search, the located
 * city and two stored frequent cities. initView rebuilds all of it on every onResume, and flg
 * records which adapter sortListView shows so row clicks read the right one. Each pick writes the
 * choice into LocationManager.mLocationInfo, sends a broadcast, returns result 100 with a
 * "cityinfo" extra and finishes; a "broadcast.city" broadcast also closes the screen.
 */
package com.aldelix.lib.choose.acitivity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aldelix.lib.choose.R;
import com.lib.activity.BasicActivity;
import com.lib.citylist.MyLetterAlistView;
import com.lib.citylist.PinyinComparator;
import com.lib.citylist.SortModel;
import com.lib.citylist.SortPinYinAdapter;
import com.lib.citylist.SortShengFenAdapter;
import com.lib.entity.CityInfo;
import com.lib.entity.ProvinceInfo;
import com.lib.map.LocationManager;
import com.lib.util.Constants;
import com.mivenia.module.net.LC;
import com.lib.util.SharedPreferencesUtil;
import com.lib.util.Util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 城市列表
 */
public class CityListActivity extends BasicActivity{

	/**
	 * Shows either adapter or shengFenAdapter, swapped by changePinyin/changeShengfen; flg says
	 * which one is current.
	 */
	private ListView sortListView;//拼音listview
	private MyLetterAlistView letterListView;	//拼音
	/**
	 * Added straight to the WindowManager rather than to the layout, so it has to be removed
	 * explicitly before a new one is added and in onDestroy.
	 */
	private TextView overlay;
	/**
	 * A Runnable posted on handler rather than a separate thread; running it hides overlay.
	 */
	private OverlayThread overlayThread;
	private PinyinComparator pinyinComparator;
	private SortPinYinAdapter adapter;
	private Handler handler;
	private LayoutInflater inflater;
	private ArrayList<CityInfo> allList;
	/**
	 * SourceDateList is sorted with pinyinComparator; SourceDateListShengfen keeps the province
	 * order of Util.provincelist.
	 */
	private List<SortModel> SourceDateList , SourceDateListShengfen;
	private TextView tv_pinyin,tv_shengfen;
	private LinearLayout ll_close;
	private SortShengFenAdapter shengFenAdapter;
	/**
	 * Index entries for the letter mode; "#" is the section filledData gives to codes that do not
	 * start with a letter.
	 */
	private String[] pinyin = new String[]{"#","A","B","C","D","E","F","G","H","I","J","K","L","M"
			,"N","O","P","Q","R","S","T","U","V","W","X","Y","Z"};
	/**
	 * Province names in Util.provincelist order, filled by getAllCityList and used as the index in
	 * province mode.
	 */
	private String[] shengfen ;
	private CityBroadCastReceiver receiver;
	private AutoCompleteTextView et_search;
	private ListView lv_search;
	/**
	 * True while the province adapter is shown, so row positions are looked up in shengFenAdapter
	 * instead of adapter.
	 */
	private boolean flg = false;
	private myBaseAdapter searchAdapter;
	private TextView tv_current ,tv_city_changyong ,tv_city_changyong2; //当前城市
	/**
	 * The initial 1 is overwritten in initView by the extra, which defaults to 0, so the back
	 * button is hidden unless the caller passes a non-zero value.
	 */
	private int fromflg = 1;  //为 0 时隐藏返回按钮
	private boolean noLocation;//不显示当前城市
	private LinearLayout ll_city;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try {
			// The window feature must be requested before setContentView adds content. Views are
			// looked up later in initView, not here.
			this.requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.activity_citylist);
			super.onCreate(savedInstanceState);
			noLocation = getIntent().getBooleanExtra("noLocation", false);  //不显示当前城市或定位城市
		}catch (Exception e){
			e.printStackTrace();
			LC.e(e);
		}
	}
	
	@Override
	protected void onResume() {
		try {
			super.onResume();
			// Runs on every return to the foreground, so lists, listeners, receiver and overlay
			// are all built again each time.
			initView();
		}catch (Exception e){
			e.printStackTrace();
			LC.e(e);
		}
	}

	public void initView() {
		try {
			fromflg = getIntent().getIntExtra("fromflg", 0);
			if(fromflg == 0){
				// ll_back is not declared here, so it comes from BasicActivity.
				ll_back.setVisibility(View.INVISIBLE);
			}
			// Each resume registers a new receiver, so the previous one is unregistered first and
			// only one stays active.
			if(receiver != null){
				unregisterReceiver(receiver);
			}
			receiver = new  CityBroadCastReceiver();
			IntentFilter intentFilter = new IntentFilter("broadcast.city");
			registerReceiver(receiver, intentFilter);
			// Called for its side effects on allList and shengfen; when Util.provincelist is empty
			// it returns null and leaves both fields as they were.
			getAllCityList();
			handler = new Handler();
			overlayThread = new OverlayThread();
			pinyinComparator = new PinyinComparator();
			tv_pinyin = (TextView) findViewById(R.id.tv_pinyin);
			tv_shengfen = (TextView) findViewById(R.id.tv_shengfen);
			ll_close = (LinearLayout) findViewById(R.id.ll_close);
			ll_city = (LinearLayout) findViewById(R.id.ll_city);
			ll_close.setOnClickListener(this);
			tv_pinyin.setOnClickListener(this);
			tv_shengfen.setOnClickListener(this);

			sortListView = (ListView) findViewById(R.id.country_lvcountry);
			letterListView = (MyLetterAlistView) findViewById(R.id.cityLetterListView);
			letterListView.setBackgroundResource(R.color.lightred);


			SourceDateList = filledData(allList);
			SourceDateListShengfen = filledDataShengfen(Util.provincelist);

			// 根据a-z进行排序源数据
			Collections.sort(SourceDateList, pinyinComparator);
			adapter = new SortPinYinAdapter(this, SourceDateList);
			shengFenAdapter = new SortShengFenAdapter(this, SourceDateListShengfen);
			sortListView.setAdapter(adapter);
			// The letter adapter was just set, so flg is reset to match it.
			flg = false;

			et_search = (AutoCompleteTextView) findViewById(R.id.et_search);
			lv_search = (ListView) findViewById(R.id.lv_search);
			lv_search.setOnScrollListener(onScrollListener);
			searchAdapter = new myBaseAdapter();
			lv_search.setAdapter(searchAdapter);
			// Clearing the text empties and hides the results; any other text runs a fresh prefix
			// search over every province.
			et_search.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					if (Util.isEmpty(s.toString())) {
						searchAdapter.setLists(new ArrayList<CityInfo>());
						lv_search.setVisibility(View.GONE);
					} else {
						updateList(s.toString());
					}
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

				@Override
				public void afterTextChanged(Editable s) {}
			});

			inflater = LayoutInflater.from(this);
			// A fresh overlay is inflated on each resume, so the one added last time is detached
			// before the new one is attached.
			if (overlay != null) {
				((WindowManager) getSystemService(Context.WINDOW_SERVICE)).removeView(overlay);
			}
			overlay = (TextView) inflater.inflate(R.layout.citylist_overlay, null);
			overlay.setTextColor(getResources().getColor(R.color.morelightred));
			overlay.setVisibility(View.INVISIBLE);
			// NOT_TOUCHABLE and NOT_FOCUSABLE let touches and key focus pass through the floating
			// letter to the list and search box underneath.
			WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
					WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
					WindowManager.LayoutParams.TYPE_APPLICATION,
					WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
					PixelFormat.TRANSLUCENT);
			WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
			windowManager.addView(overlay, lp);


			tv_current = (TextView) findViewById(R.id.tv_current);
			String currentCity = LocationManager.getInstance(this).getLocationInfo().getCityName();
			// Drops one trailing 市 character for display, so a five-character name ending in it
			// shows as its first four characters; the stored location name is left unchanged.
			if (Util.notEmpty(currentCity) && currentCity.endsWith("市")) {
				currentCity = currentCity.substring(0, currentCity.length() - 1);
			}
			tv_current.setText(currentCity);
			// Hides the whole current-city row; tv_current still gets its text and click listener.
			if (noLocation) {
				ll_city.setVisibility(View.GONE);
			}

			tv_city_changyong = (TextView) findViewById(R.id.tv_city_changyong);
			tv_city_changyong2 = (TextView) findViewById(R.id.tv_city_changyong2);
			tv_current.setOnClickListener(this);
			tv_city_changyong.setOnClickListener(this);
			tv_city_changyong2.setOnClickListener(this);
			// The two frequent-city slots come from SharedPreferencesUtil and are shown by name
			// only.
			CityInfo cityInfo = SharedPreferencesUtil.getCYCityInfo(CityListActivity.this);  //常用城市
			CityInfo cityInfotwo = SharedPreferencesUtil.getCYCityTwoInfo(CityListActivity.this);  //常用城市
			tv_city_changyong.setText(cityInfo.getName());
			tv_city_changyong2.setText(cityInfotwo.getName());

			letterListView.setOnTouchingLetterChangedListener(new LetterListViewListener());
			sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,	int position, long id) {
					String cityname,citycode;
					// The same position means a different city in each adapter, so flg decides
					// which one to read.
					if(flg){
						cityname = ((SortModel) shengFenAdapter.getItem(position)).getName();
						citycode = ((SortModel) shengFenAdapter.getItem(position)).getJm();
					}else{
						cityname = ((SortModel) adapter.getItem(position)).getName();
						citycode = ((SortModel) adapter.getItem(position)).getJm();
					}
					CityInfo cityInfo = new CityInfo();
					cityInfo.setJm(citycode);
					cityInfo.setName(cityname);
					CityInfo cityInfoone = SharedPreferencesUtil.getCYCityInfo(CityListActivity.this);  //常用城市
					CityInfo cityInfotwo = SharedPreferencesUtil.getCYCityTwoInfo(CityListActivity.this);
					// Keeps the frequent cities as a most-recent pair. With stored A and B,
					// picking C stores C and A. Picking A or B changes nothing, because its code
					// already matches a slot.
					if(!cityInfoone.getJm().equals(citycode) && !cityInfotwo.getJm().equals(citycode)){
						SharedPreferencesUtil.setCYCityTwoInfo(CityListActivity.this, cityInfoone);
						SharedPreferencesUtil.setCYCityInfo(CityListActivity.this, new CityInfo(citycode,cityname));
					}
					// The selection is written into the static location info before the broadcast
					// is sent and the screen closes.
					LocationManager.mLocationInfo.setSelectCityCode_choose(citycode);
					LocationManager.mLocationInfo.setSelectCityName_choose(cityname);
					sendBroadcast(new Intent(Constants.LOGIN_IN));
					setResult(100,new Intent().putExtra("cityinfo", cityInfo));
					finish();
				}
			});
			lv_search.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View view,	int position, long id) {
					// myBaseAdapter.getItem returns only the position, so the city is read from
					// the adapter's list.
					String cityname = searchAdapter.getLists().get(position).getName();
					String citycode = searchAdapter.getLists().get(position).getJm();
					CityInfo cityInfo = new CityInfo();
					cityInfo.setJm(citycode);
					cityInfo.setName(cityname);
					CityInfo cityInfoone = SharedPreferencesUtil.getCYCityInfo(CityListActivity.this);  //常用城市
					CityInfo cityInfotwo = SharedPreferencesUtil.getCYCityTwoInfo(CityListActivity.this);
					if(!cityInfoone.getJm().equals(citycode) && !cityInfotwo.getJm().equals(citycode)){
						SharedPreferencesUtil.setCYCityTwoInfo(CityListActivity.this, cityInfoone);
						SharedPreferencesUtil.setCYCityInfo(CityListActivity.this, new CityInfo(citycode,cityname));
					}
					setResult(100,new Intent().putExtra("cityinfo", cityInfo));
					LocationManager.mLocationInfo.setSelectCityCode_choose(citycode);
					LocationManager.mLocationInfo.setSelectCityName_choose(cityname);
					sendBroadcast(new Intent("action.login"));
					finish();
				}
			});

		}catch (Exception e){
			e.printStackTrace();
			LC.e(e);
		}
	}

	// 滚动搜索结果时隐藏软键盘
	AbsListView.OnScrollListener onScrollListener = new AbsListView.OnScrollListener() {
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
		}
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {}
	};

	// 根据关键字搜索更新城市列表
	private void updateList(String s) {
		// With no province data there is nothing to search, and the current results stay as they
		// are.
		if(Util.isListEmpty(Util.provincelist)){
			return;
		}
		ArrayList<CityInfo> list = new ArrayList<CityInfo>();
		for (int i = 0; i < Util.provincelist.size(); i++) {
			for (int j = 0; j < Util.provincelist.get(i).getCityList().size(); j++) {
				// startsWith gives a case-sensitive prefix match on the city name: "Ch" matches
				// "Chengdu" but not "chengdu". Results keep province order, then city order.
				if (Util.provincelist.get(i).getCityList().get(j).getName().startsWith(s)) {
					list.add(Util.provincelist.get(i).getCityList().get(j));
				}
			}
		}
		// When nothing matches, the adapter and visibility are left untouched, so the previous
		// results stay on screen.
		if (list.size() > 0) {
			searchAdapter.setLists(list);
			lv_search.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Backs the search result list with its own list, which setLists replaces wholesale.
	 */
	class myBaseAdapter extends BaseAdapter {
		ArrayList<CityInfo> lists = new ArrayList<CityInfo>();
		public myBaseAdapter() {
		}
		public void setLists(ArrayList<CityInfo> ls) {
			// The incoming list is copied after clearing, so the caller's list is not kept.
			lists.clear();
			lists.addAll(ls);
			notifyDataSetChanged();
		}
		public ArrayList<CityInfo> getLists() {
			return lists;
		}
		@Override
		public int getCount() {
			return lists.size();
		}
		@Override
		public Object getItem(int position) {
			// Returns the position rather than a CityInfo; callers use getLists() to reach the
			// city.
			return position;
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			try {
				// Reuses a recycled row and its tagged ViewHolder, so the title view is looked up
				// only once per row.
				if (convertView == null) {
					convertView = inflater.inflate(R.layout.citylist_item_search, null);
					viewHolder = new ViewHolder();
					viewHolder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
					convertView.setTag(viewHolder);
				} else {
					viewHolder = (ViewHolder) convertView.getTag();
				}
				viewHolder.tv_title.setText(lists.get(position).getName());
			}catch (Exception e){
				e.printStackTrace();
				LC.e(e);
			}
			return convertView;
		}
	}
	class ViewHolder {TextView tv_title;}

	/**
	 * 汇总所有省份的城市，并记录省份名称
	 * @return
	 */
	ArrayList<CityInfo> getAllCityList(){
		// Nothing is assigned on this path, so allList and shengfen keep their earlier values.
		if(Util.isListEmpty(Util.provincelist)){
			return null;
		}
		allList = new ArrayList<CityInfo>();
		try {
			// shengfen[i] is province i's name, so the side index lists provinces in the same
			// order filledDataShengfen groups them.
			shengfen = new String[Util.provincelist.size()];
			for (int i = 0; i < Util.provincelist.size(); i++) {
				allList.addAll(Util.provincelist.get(i).getCityList());
				shengfen[i] = Util.provincelist.get(i).getName();
			}
		} catch (Exception e) {
			e.printStackTrace();
			LC.e(e);
		}
		return allList;
	}

	private class LetterListViewListener implements MyLetterAlistView.OnTouchingLetterChangedListener{
		@Override
		public void onTouchingLetterChanged(String s) {
			try {
				// Looks up the section by the first character of the touched entry; -1 means no
				// city falls in that section, and then nothing moves.
				int position = adapter.getPositionForSection(s.charAt(0));
				if (position != -1) {
					sortListView.setSelection(position);
					overlay.setText(SourceDateList.get(position).getSortLetters());
					overlay.setVisibility(View.VISIBLE);
					// Removing the pending hide before posting a new one keeps the overlay visible
					// until 1.5 s after the last touch, not the first.
					handler.removeCallbacks(overlayThread);
					// 延迟1.5秒后执行，让overlay为不可见
					handler.postDelayed(overlayThread, 1500);
				}
			}catch (Exception e){
				e.printStackTrace();
				LC.e(e);
			}
		}
	}
	private class LetterListViewShengfenListener implements MyLetterAlistView.OnTouchingLetterChangedListener{
		@Override
		public void onTouchingLetterChanged(String s) {
			try {
				// Province sections are matched by the full province name, because
				// filledDataShengfen uses that name as the sort letter.
				int position = shengFenAdapter.getPositionForSection(s);
				if (position != -1) {
					sortListView.setSelection(position);
					overlay.setText(s);
					overlay.setVisibility(View.VISIBLE);
					handler.removeCallbacks(overlayThread);
					// 延迟1.5秒后执行，让overlay为不可见
					handler.postDelayed(overlayThread, 1500);
				}
			}catch (Exception e){
				e.printStackTrace();
				LC.e(e);
			}
		}
	}
	
	private class OverlayThread implements Runnable {
		@Override
		public void run() {
			// Uses GONE, while initView starts the overlay as INVISIBLE; either way nothing is
			// drawn.
			overlay.setVisibility(View.GONE);
		}
	}
	
	void changeShengfen(){
		// Only swaps the adapter; onClick sets flg and the index to match.
		sortListView.setAdapter(shengFenAdapter);
	}

	void changePinyin(){
		sortListView.setAdapter(adapter);
	}

	public class CityBroadCastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Any "broadcast.city" broadcast closes this screen, whatever it carries.
			CityListActivity.this.finish();
		}
	}

	@Override
	protected void onDestroy() {
		try {
			// Unregisters the receiver and detaches the overlay window; a failure is logged rather
			// than thrown.
			super.onDestroy();
			if(receiver != null){
				unregisterReceiver(receiver);
			}
			if (overlay != null) {
				((WindowManager) getSystemService(Context.WINDOW_SERVICE)).removeView(overlay);
			}
		}catch (Exception e){
			e.printStackTrace();
			LC.e(e);
		}
	}

	/**
	 * 为ListView填充数据（按省份分组）
	 * @param data
	 * @return
	 */
	private List<SortModel> filledDataShengfen(ArrayList<ProvinceInfo> data){
		List<SortModel> mSortList = new ArrayList<SortModel>();
		try {
			for (int i = 0; i < data.size(); i++) {
				ArrayList<CityInfo> cityInfos = data.get(i).getCityList();
				// Provinces with no cities add no rows. The rest are kept in input order and not
				// sorted, so each province's rows stay together.
				if(Util.isListEmpty(cityInfos)){ continue; }
				for(int j =0; j < cityInfos.size();j++){
					SortModel sortModel = new SortModel();
					sortModel.setName(cityInfos.get(j).getName());
					String pinyin = data.get(i).getName();
					// 以省份名称作为分组
					sortModel.setSortLetters(pinyin);
					sortModel.setJm(cityInfos.get(j).getJm());
					mSortList.add(sortModel);
				}
			}
		}catch (Exception e){
			e.printStackTrace();
			LC.e(e);
		}
		return mSortList;

	}

	/**
	 * 为ListView填充数据
	 * @param data
	 * @return
	 */
	private List<SortModel> filledData(ArrayList<CityInfo> data){
		List<SortModel> mSortList = new ArrayList<SortModel>();
		try {
			for (int i = 0; i < data.size(); i++) {
				SortModel sortModel = new SortModel();
				sortModel.setName(data.get(i).getName());
				String pinyin = data.get(i).getJm();
				sortModel.setJm(pinyin);
				// 取简码首字母
				String sortString = pinyin.substring(0, 1).toUpperCase();
				// 正则表达式，判断首字母是否是英文字母
				if (sortString.matches("[A-Z]")) {
					sortModel.setSortLetters(sortString.toUpperCase());
				} else {
					sortModel.setSortLetters("#");
				}
				mSortList.add(sortModel);
			}
		}catch (Exception e){
			e.printStackTrace();
			LC.e(e);
		}
		return mSortList;

	}
	
	@Override
	public void onClick(View view) {
		try {
			super.onClick(view);
			int id = view.getId();
			// Back returns result 100 with no "cityinfo" extra.
			if (id == R.id.ll_back) {
				setResult(100);
				finish();
			} else if (id == R.id.tv_pinyin) {
				tv_pinyin.setBackgroundResource(R.drawable.selector_city_bg_left);
				tv_pinyin.setTextColor(getResources().getColor(R.color.basic));
				tv_shengfen.setBackgroundResource(R.drawable.selector_city_bg_right_yujing);
				tv_shengfen.setTextColor(getResources().getColor(R.color.white));
				flg = false;
				// Letter mode uses a 30 dp wide index, and province mode a 50 dp one for longer
				// names; both stay pinned to the right edge.
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(Util.dipToPix(this, 30), ViewGroup.LayoutParams.MATCH_PARENT);
				params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				letterListView.setLayoutParams(params);
				letterListView.setArr(pinyin);
				letterListView.invalidate();
				// Each mode needs its own index listener, because the two adapters look up
				// sections differently.
				letterListView.setOnTouchingLetterChangedListener(new LetterListViewListener());
				changePinyin();
			} else if (id == R.id.tv_shengfen) {
				tv_pinyin.setBackgroundResource(R.drawable.selector_city_bg_left_yujing);
				tv_pinyin.setTextColor(getResources().getColor(R.color.white));
				tv_shengfen.setBackgroundResource(R.drawable.selector_city_bg_right);
				tv_shengfen.setTextColor(getResources().getColor(R.color.basic));
				flg = true;
				RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(Util.dipToPix(this, 50), ViewGroup.LayoutParams.MATCH_PARENT);
				params2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				letterListView.setLayoutParams(params2);
				letterListView.setArr(shengfen);
				letterListView.invalidate();
				letterListView.setOnTouchingLetterChangedListener(new LetterListViewShengfenListener());
				changeShengfen();
			} else if (id == R.id.tv_current) {
				// Returns the located code and the unstripped located name, not the shortened text
				// shown in tv_current.
				CityInfo cityInfo = new CityInfo();
				cityInfo.setJm(LocationManager.mLocationInfo.getCityCode());
				cityInfo.setName(LocationManager.mLocationInfo.getCityName());
				setResult(100, new Intent().putExtra("cityinfo", cityInfo));
				LocationManager.mLocationInfo.setSelectCityCode_choose(LocationManager.mLocationInfo.getCityCode());
				LocationManager.mLocationInfo.setSelectCityName_choose(LocationManager.mLocationInfo.getCityName());
				sendBroadcast(new Intent(Constants.LOGIN_IN));
				finish();
			} else if (id == R.id.tv_city_changyong) {
				// Picking a stored frequent city returns it as stored and does not reorder the two
				// slots.
				CityInfo cityInfo = SharedPreferencesUtil.getCYCityInfo(CityListActivity.this);  //常用城市
				setResult(100, new Intent().putExtra("cityinfo", cityInfo));
				LocationManager.mLocationInfo.setSelectCityCode_choose(cityInfo.getJm());
				LocationManager.mLocationInfo.setSelectCityName_choose(cityInfo.getName());
				sendBroadcast(new Intent("action.login"));
				finish();
			} else if (id == R.id.tv_city_changyong2) {
				CityInfo cityInfotwo = SharedPreferencesUtil.getCYCityTwoInfo(CityListActivity.this); //常用城市2
				setResult(100, new Intent().putExtra("cityinfo", cityInfotwo));
				LocationManager.mLocationInfo.setSelectCityCode_choose(cityInfotwo.getJm());
				LocationManager.mLocationInfo.setSelectCityName_choose(cityInfotwo.getName());
				sendBroadcast(new Intent(Constants.LOGIN_IN));
				finish();
			} else if (id == R.id.ll_close) {
				// Clears the results, hides the list and empties the box; the emptied text makes
				// the watcher clear the list again.
				searchAdapter.setLists(new ArrayList<CityInfo>());
				lv_search.setVisibility(View.GONE);
				et_search.setText("");
			}
		}catch (Exception e){
			e.printStackTrace();
			LC.e(e);
		}
	}
	
}
