/*
 * Shows a city picker that lists the cities in the shared Util.provincelist in two ways: sorted by
 * the first letter of each city's jm value, or grouped by province. Beside the list it offers an
 * index bar, a prefix search list, the located city and two remembered cities. Choosing any city
 * returns it to the caller with result code 100 under the "cityinfo" extra and finishes the
 * screen. onCreate builds both data lists and both adapters up front, and the two tabs then swap
 * the list adapter, the index-bar labels and its touch listener, while flg tells the item click
 * handler which adapter is showing. A refresh reloads the province list through CityApiImpl and
 * restarts the screen, and a "broadcast.city" broadcast closes it.
 */
package com.ixrelia.innercity.aldelix.citylist;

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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixrelia.innercity.agency.base.BaseActivity;
import com.ixrelia.innercity.agency.controller.MapController;
import com.ixrelia.innercity.agency.net.api.CityApiImpl;
import com.ixrelia.innercity.agency.ui.contact.CityListContact;
import com.lib.util.VTToastUtil;
import com.ixrelia.innercity.aldelix.entity.CityInfo;
import com.ixrelia.innercity.aldelix.entity.ProvinceInfo;
import com.ixrelia.innercity.aldelix.utils.SharedPreferencesUtil;
import com.ixrelia.innercity.aldelix.utils.Util;
import com.lib.citylist.MyLetterAlistView;
import com.lib.citylist.PinyinComparator;
import com.lib.citylist.SortModel;
import com.lib.citylist.SortPinYinAdapter;
import com.lib.citylist.SortShengFenAdapter;
import com.syreLio.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Description: 城市列表界面
 */
public class CityListActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Floating letter bubble added straight to the WindowManager in onCreate rather than to the
	 * layout, so onDestroy must remove it; shown while the index bar is touched and hidden again
	 * by overlayThread.
	 */
	private TextView overlay;
	/**
	 * A single instance is kept so handler.removeCallbacks can cancel a pending hide before a new
	 * one is posted.
	 */
	private OverlayThread overlayThread;
	private Handler handler;
	private MyLetterAlistView citysLv;
	private PinyinComparator pinyinComparator;
	private SortPinYinAdapter adapter;
	private SortShengFenAdapter shengFenAdapter;
	private LayoutInflater inflater;
	private CityBroadCastReceiver receiver;
	
	/**
	 * Index labels for the pinyin tab; "#" matches the sort letter filledData gives to any jm
	 * value that does not start with A to Z.
	 */
	private String[] pinyin = { "#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q",
			"R", "S", "T", "U", "V", "W", "X", "Y", "Z" };
	/**
	 * Province names in Util.provincelist order, filled by getAllCityList and used as index labels
	 * on the province tab; stays null when the province list is empty.
	 */
	private String[] shengfen; 
	private ListView sortListView;
	/**
	 * True while the province tab shows; the list item click reads from shengFenAdapter when set
	 * and from adapter otherwise, so it has to change together with the attached adapter.
	 */
	private boolean flg = false;
	private ImageView  mImg_Back,mImg_Refresh;
	private myBaseAdapter searchAdapter;
	/**
	 * Sorted in place before adapter is built, so a position from adapter also indexes this list,
	 * which LetterListViewListener relies on.
	 */
	private List<SortModel> SourceDateList;
	private List<SortModel> SourceDateListShengfen;
	private LinearLayout ll_close;
	private TextView tv_pinyin,tv_shengfen,tv_current,tv_city_changyong,tv_city_changyong2 ;
	private ArrayList<CityInfo> allList;
	private AutoCompleteTextView et_search;
	private ListView lv_search;

	private int fromflg = 1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Called before super.onCreate because a window feature has to be requested before any
		// content is added to the window.
		super.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		// Any exception during setup is printed and every later step is skipped, so listeners
		// after the failing line are never attached.
		try {
			fromflg = getIntent().getIntExtra("fromflg", 0);
			if(fromflg==0){
				
			}
			// Registered for "broadcast.city" only and unregistered in onDestroy.
			receiver = new CityBroadCastReceiver();
			IntentFilter intentFilter = new IntentFilter("broadcast.city");
			this.registerReceiver(receiver, intentFilter);

			// Must run before filledData below, which reads the allList field this call fills;
			// with no provinces allList stays null and filledData then yields an empty list.
			getAllCityList();
			handler = new Handler();
			overlayThread = new OverlayThread();
			pinyinComparator = new PinyinComparator();

			tv_pinyin = (TextView) findViewById(R.id.tv_pinyin);
			tv_shengfen = (TextView) findViewById(R.id.tv_shengfen);
			ll_close = (LinearLayout) findViewById(R.id.ll_close);
			ll_close.setOnClickListener(this);
			tv_pinyin.setOnClickListener(this);
			tv_shengfen.setOnClickListener(this);

			mImg_Refresh =(ImageView)findViewById(R.id.img_refresh);
			mImg_Refresh.setOnClickListener(this);
			
			sortListView = (ListView) findViewById(R.id.country_lvcountry);
			citysLv = (MyLetterAlistView) findViewById(R.id.cityLetterListView);
			citysLv.setBackgroundResource(com.lib.R.color.lightred);

			SourceDateList = filledData(allList);
			SourceDateListShengfen = filledDataShengfen(Util.provincelist);
			// Sorting before the adapter is created keeps adapter positions and SourceDateList
			// positions identical.
			Collections.sort(SourceDateList, pinyinComparator);
			adapter = new SortPinYinAdapter(this, SourceDateList);
			shengFenAdapter = new SortShengFenAdapter(this, SourceDateListShengfen);
			// The pinyin view is the starting tab, matching the initial flg = false.
			sortListView.setAdapter(adapter);

			et_search = (AutoCompleteTextView) findViewById(R.id.et_search);
			lv_search = (ListView) findViewById(R.id.lv_search);
			lv_search.setOnScrollListener(onScrollListener);
			searchAdapter = new myBaseAdapter();
			lv_search.setAdapter(searchAdapter);
			mImg_Back = (ImageView)findViewById(com.lib.R.id.iv_back);
			mImg_Back.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
			
			// function to find the matching the inputted values and update the
			// list view as user starts to type the values
			et_search.addTextChangedListener(new TextWatcher() {

				// An empty field clears and hides the search list; any other text runs a prefix
				// search through updateList.
				public void onTextChanged(CharSequence s, int start, int before, int count) {

					if (Util.isEmpty(s.toString())) {
						searchAdapter.setLists(new ArrayList<CityInfo>());
						lv_search.setVisibility(View.GONE);
					} else
						updateList(s.toString());
				}

				public void beforeTextChanged(CharSequence s, int start, int count, int after) {

				}

				public void afterTextChanged(Editable s) {

				}
			});

			inflater = LayoutInflater.from(this);
			// Inflated with no parent because it lives in its own window rather than in the
			// activity layout.
			overlay = (TextView) inflater.inflate(com.lib.R.layout.citylist_overlay, null);
			overlay.setTextColor(this.getResources().getColor(com.lib.R.color.morelightred));
			overlay.setVisibility(View.INVISIBLE);
			// A wrap-content window that takes neither focus nor touches, so it floats over the
			// list without blocking the index bar or the search field.
			WindowManager.LayoutParams lp = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
					WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION,
					WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
					PixelFormat.TRANSLUCENT);
			WindowManager windowManager = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
			windowManager.addView(overlay, lp);
			
			tv_current = (TextView)findViewById(R.id.tv_current);
			// A name ending in the "市" character is shown one character shorter; tapping this
			// label returns getLocatedCityInfo, not this text.
			String	currentCity=MapController.getInstance().getLocationInfo().getCity();
			if(Util.notEmpty(currentCity)&&currentCity.endsWith("市")){
				currentCity = currentCity.substring(0, currentCity.length()-1);
			}
			tv_current.setText(currentCity);
			tv_city_changyong = (TextView)findViewById(R.id.tv_city_changyong);
			tv_city_changyong2 = (TextView)findViewById(R.id.tv_city_changyong2);
			tv_current.setOnClickListener(this);
			tv_city_changyong.setOnClickListener(this);
			tv_city_changyong2.setOnClickListener(this);
			
			CityInfo cityInfo = SharedPreferencesUtil.getCYCityInfo(this);
			CityInfo cityInfotwo = SharedPreferencesUtil.getCYCityTwoInfo(this);
			// Read once here; these labels do not change while the screen is open, even after a
			// pick updates the stored cities.
			tv_city_changyong.setText(cityInfo.getName());
			tv_city_changyong2.setText(cityInfotwo.getName());
			citysLv.setOnTouchingLetterChangedListener(new LetterListViewListener());
			sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					
					String cityname ="";
					String citycode="";
					// Reads from whichever adapter is attached so the position maps to the row the
					// user actually saw.
					if (flg) {//按照省份获取的列表，选择结果
						cityname = ((SortModel) shengFenAdapter.getItem(position)).getName();
						citycode = ((SortModel) shengFenAdapter.getItem(position)).getJm();
					}else{
						cityname = ((SortModel) adapter.getItem(position)).getName();
						citycode = ((SortModel) adapter.getItem(position)).getJm();
					}

					CityInfo cityInfo = new CityInfo();
					cityInfo.setJm(citycode);
					cityInfo.setName(cityname);
					CityInfo cityInfoone = SharedPreferencesUtil.getCYCityInfo(CityListActivity.this);
					CityInfo cityInfotwo = SharedPreferencesUtil.getCYCityTwoInfo(CityListActivity.this);
					// With first A and second B stored, picking C stores first C and second A,
					// dropping B; picking A or B leaves both unchanged.
					if (!cityInfoone.getJm().equals(citycode)&&!cityInfotwo.getJm().equals(citycode)) {
						SharedPreferencesUtil.setCYCityTwoInfo(CityListActivity.this,cityInfoone);
						SharedPreferencesUtil.setCYCityInfo(CityListActivity.this,new CityInfo(citycode, cityname));
					}
					// The caller receives result code 100 with the chosen CityInfo under
					// "cityinfo"; the same contract holds for every pick path below.
					setResult(100, new Intent().putExtra("cityinfo", cityInfo));
					finish();
				}
			});

			lv_search.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// Reads the adapter's own copy of the results, the same list getView renders,
					// so positions match.
					String cityname = searchAdapter.getLists().get(position).getName();
					String citycode = searchAdapter.getLists().get(position).getJm();
					
					CityInfo cityInfo = new CityInfo();
					cityInfo.setJm(citycode);
					cityInfo.setName(cityname);
					CityInfo cityInfoone = SharedPreferencesUtil.getCYCityInfo(CityListActivity.this);
					CityInfo cityInfotwo = SharedPreferencesUtil.getCYCityTwoInfo(CityListActivity.this);
					if (!cityInfoone.getJm().equals(citycode)&&!cityInfotwo.getJm().equals(citycode)) {
						SharedPreferencesUtil.setCYCityTwoInfo(CityListActivity.this,cityInfoone);
						SharedPreferencesUtil.setCYCityInfo(CityListActivity.this,new CityInfo(citycode, cityname));
					}
					
					setResult(100, new Intent().putExtra("cityinfo", cityInfo));
					finish();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Binds activity_citylist2 as this screen's layout.
	 */
	public void setContentView(){
		setContentView(R.layout.activity_citylist2);
	}
	
	
	private void updateList(String s) {
		// Returns without touching the search list when there are no provinces.
		if(Util.isListEmpty(Util.provincelist)) return;
		ArrayList<CityInfo> lists = new ArrayList<CityInfo>();
		for (int i = 0; i < Util.provincelist.size(); i++) {
			for (int j = 0; j < Util.provincelist.get(i).getCitylist().size(); j++) {
				// Case-sensitive prefix match on the city name across all provinces, kept in
				// province order; a one-character query matches every city whose name starts with
				// that character.
				if (Util.provincelist.get(i).getCitylist().get(j).getName().startsWith(s)){
					lists.add(Util.provincelist.get(i).getCitylist().get(j));
				}
				
			}
		}
		
		// With no matches the previous results stay as they were; only emptying the field or
		// ll_close clears them.
		if (lists.size() > 0) {
			searchAdapter.setLists(lists);
			lv_search.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Flattens every province's cities into allList and stores each province name at the same
	 * index in shengfen; returns null and leaves both fields unset when provincelist is empty.
	 */
	ArrayList<CityInfo> getAllCityList() {
		if(Util.isListEmpty(Util.provincelist)) return null;
		allList = new ArrayList<CityInfo>();
		try {
			 shengfen =new  String[Util.provincelist.size()];
			 for (int i = 0; i < Util.provincelist.size(); i++) {
				 allList.addAll(Util.provincelist.get(i).getCitylist());
				 shengfen[i] = Util.provincelist.get(i).getName();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return allList;
	}
	
	void changeShengfen() {
		
		// Swapping the adapter redraws the list from its top; the index bar labels and listener
		// are switched separately in onClick.
		sortListView.setAdapter(shengFenAdapter);
		
	}
	void changePinyin() {
		
		sortListView.setAdapter(adapter);
		
	}

	@Override
	protected void onDestroy() {
		try {
			super.onDestroy();

			// receiver is null if onCreate failed before registering it, and unregistering an
			// unknown receiver throws.
			if (receiver != null)
				this.unregisterReceiver(receiver);
			// getParent is non-null only while the overlay is attached to the window manager, so
			// removeView is skipped when addView never ran.
			if (overlay != null && overlay.getParent() != null)
				((WindowManager) getSystemService(Context.WINDOW_SERVICE)).removeView(overlay);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	/**  
	 * 按照省份排序
	 * 
	 * @param data
	 * @return
	 */
	private List<SortModel> filledDataShengfen(ArrayList<ProvinceInfo> data) {
		// Each city becomes a row whose sort letters hold its province name, which lets
		// shengFenAdapter find a province's first row by that name; provinces without cities are
		// skipped and rows keep province order with no sorting.
		List<SortModel> mSortList = new ArrayList<SortModel>();
		try {
			for (int i = 0; i < data.size(); i++) {
				ArrayList<CityInfo> cityInfos = data.get(i).getCitylist();
				if(Util.isListEmpty(cityInfos)){
					continue;
				}
				for (int j = 0; j < cityInfos.size(); j++) {
					SortModel sortModel = new SortModel();
					sortModel.setName(cityInfos.get(j).getName());
					String pinyin = data.get(i).getName();
					sortModel.setSortLetters(pinyin);
					sortModel.setJm(cityInfos.get(j).getJm());
					mSortList.add(sortModel);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mSortList;
	}
	/**
	 * 为ListView填充数据
	 * 
	 * @param data
	 * @return
	 */
	private List<SortModel> filledData(ArrayList<CityInfo> data) {
		// Each row's sort letter is the upper-cased first character of its jm value: a jm starting
		// with "q" files under "Q", one starting with a digit under "#". An empty jm throws in
		// substring, ending the loop and returning the rows built so far.
		List<SortModel> mSortList = new ArrayList<SortModel>();
		try {
			for (int i = 0; i < data.size(); i++) {
				SortModel sortModel = new SortModel();
				sortModel.setName(data.get(i).getName());
				String pinyin = data.get(i).getJm();
				sortModel.setJm(pinyin);
				String sortString = pinyin.substring(0, 1).toUpperCase();

				// 正则表达式，判断首字母是否是英文字母
				if (sortString.matches("[A-Z]")) {
					sortModel.setSortLetters(sortString.toUpperCase());
				} else {
					sortModel.setSortLetters("#");
				}

				mSortList.add(sortModel);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mSortList;
	}

	/**
	 * Any change of scroll state in the search results hides the soft keyboard, using the window
	 * token of whatever view currently has focus.
	 */
	AbsListView.OnScrollListener onScrollListener = new AbsListView.OnScrollListener() {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			InputMethodManager mm = (InputMethodManager) getSystemService(BaseActivity.INPUT_METHOD_SERVICE);
			mm.hideSoftInputFromWindow(CityListActivity.this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		}

	};

	/**
	 * Caches the title view of each recycled search row so getView avoids findViewById on reuse.
	 */
	class ViewHolder {
		TextView tv_title;
	}

	/**
	 * Adapter for the search results; it owns its list and setLists replaces the contents rather
	 * than the reference.
	 */
	class myBaseAdapter extends BaseAdapter {

		ArrayList<CityInfo> lists = new ArrayList<CityInfo>();

		public myBaseAdapter() {

		}

		/**
		 * Copies into the owned list, so later changes to the passed list do not affect the rows
		 * shown.
		 */
		public void setLists(ArrayList<CityInfo> ls) {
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

			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			try {

				ViewHolder viewHolder = null;
				if (convertView == null) {

					// New rows are inflated only when no recycled view is offered; recycled rows
					// reuse the holder stored in the tag.
					convertView = inflater.inflate(com.lib.R.layout.citylist_item_search, null);
					viewHolder = new ViewHolder();
					viewHolder.tv_title = (TextView) convertView.findViewById(com.fytlib.R.id.tv_title);
					convertView.setTag(viewHolder);
				} else {
					viewHolder = (ViewHolder) convertView.getTag();
				}

				viewHolder.tv_title.setText(lists.get(position).getName());
			} catch (Exception e) {
				e.printStackTrace();
			}
			return convertView;
		}
	}

	private class LetterListViewListener implements MyLetterAlistView.OnTouchingLetterChangedListener {

		@Override
		public void onTouchingLetterChanged(final String s) {
			try {

				// Looks up by the first character of the touched label; -1 means no city files
				// under it, and then nothing moves.
				int position = adapter.getPositionForSection(s.charAt(0));
				if (position != -1) {
					sortListView.setSelection(position);
					// The bubble text comes from SourceDateList at the found position, the same
					// list adapter was built from.
					overlay.setText(SourceDateList.get(position).getSortLetters());
					overlay.setVisibility(View.VISIBLE);
					// Cancelling the pending hide before reposting keeps the bubble visible until
					// 1.5 s after the last touch.
					handler.removeCallbacks(overlayThread);
					// 延迟1.5秒后执行，让overlay为不可见
					handler.postDelayed(overlayThread, 1500);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}
	private class LetterListViewShengfenListener implements MyLetterAlistView.OnTouchingLetterChangedListener {

		@Override
		public void onTouchingLetterChanged(final String s) {
			try {

				// Looks up by the whole province name, unlike the pinyin listener which passes one
				// character.
				int position = shengFenAdapter.getPositionForSection(s);
				if (position != -1) {
					sortListView.setSelection(position);
					overlay.setText(s);
					overlay.setVisibility(View.VISIBLE);
					handler.removeCallbacks(overlayThread);
					handler.postDelayed(overlayThread, 1500);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}
	}
	

	/**
	 * Finishes the screen on any broadcast it receives; it is registered only for
	 * "broadcast.city".
	 */
	public class CityBroadCastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			finish();
		}

	}
	

	/**
	 * Runs on the main thread via handler.postDelayed, so it can touch the overlay view directly.
	 */
	private class OverlayThread implements Runnable {

		@Override
		public void run() {
			overlay.setVisibility(View.GONE);
		}

	}

	@Override
	public void onClick(View v) {
		try {
			
			switch (v.getId()) {
			case com.fytlib.R.id.ll_back:
				setResult(100);
				finish();
				break;
			case R.id.tv_pinyin:
				// Switching tabs restyles both tabs, sets flg, resizes the index bar (30 dp for
				// single letters, 50 dp for province names below), swaps its labels and touch
				// listener and then the list adapter; all of these must change together.
				tv_pinyin.setBackgroundResource(R.drawable.selector_city_bg_left );
				tv_pinyin.setTextColor(getResources().getColor(R.color.top_bar_bg));
				tv_shengfen.setBackgroundResource(R.drawable.selector_city_bg_right_yujing);
				tv_shengfen.setTextColor(getResources().getColor(R.color.black_1));
				flg=false;
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
						Util.dipToPix(this, 30f),
						RelativeLayout.LayoutParams.MATCH_PARENT
						);
				params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				citysLv.setLayoutParams(params);
				citysLv.setArr(pinyin);
				citysLv.invalidate();
				citysLv.setOnTouchingLetterChangedListener(new LetterListViewListener());
				changePinyin();
				break;
			case R.id.tv_shengfen:
				tv_pinyin.setBackgroundResource(R.drawable.selector_city_bg_left_yujing );
				tv_pinyin.setTextColor(getResources().getColor(R.color.black_1));
				tv_shengfen.setBackgroundResource(R.drawable.selector_city_bg_right);
				tv_shengfen.setTextColor(getResources().getColor(R.color.top_bar_bg));
				flg=true;
				RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(
						Util.dipToPix(this, 50f),
						RelativeLayout.LayoutParams.MATCH_PARENT
						);
				params2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				citysLv.setLayoutParams(params2);
				citysLv.setArr(shengfen);
				citysLv.invalidate();
				citysLv.setOnTouchingLetterChangedListener(new LetterListViewShengfenListener());
				changeShengfen();
				break;
			// Clears both the results and the field; clearing the field also fires onTextChanged,
			// which hides the list again.
			case R.id.ll_close:
				searchAdapter.setLists(new ArrayList<CityInfo>());
				lv_search.setVisibility(View.GONE);
				et_search.setText("");
				break;
			case R.id.tv_current:
				
				CityInfo cityInfo = new CityInfo();
				// The located city comes from MapController, independent of the shortened label
				// shown in tv_current.
				cityInfo.setJm(MapController.getInstance().getLocatedCityInfo().getJm());
				cityInfo.setName(MapController.getInstance().getLocatedCityInfo().getName());
				setResult(100, new Intent().putExtra("cityinfo", cityInfo));
				finish();
				
				break;
			case R.id.tv_city_changyong:
				// Returns the stored remembered city without reordering the remembered pair.
				CityInfo cityInfo2 = SharedPreferencesUtil.getCYCityInfo(this);
				setResult(100, new Intent().putExtra("cityinfo", cityInfo2));
				finish();
				break;
			case R.id.tv_city_changyong2:
				CityInfo cityInfotwo = SharedPreferencesUtil.getCYCityTwoInfo(this);
				setResult(100, new Intent().putExtra("cityinfo", cityInfotwo));
				finish();
				break;
			case R.id.img_refresh:
				CityListContact.ICityListApi iCityListApi = new CityApiImpl();
				showProgressDialog();
				// On success the shared province list is replaced and a fresh instance starts with
				// FLAG_ACTIVITY_FORWARD_RESULT, so its setResult reaches this screen's caller;
				// this instance then finishes. On error only the response text is shown and the
				// screen stays.
				iCityListApi.getCityList(new CityListContact.CityListCallback() {
					@Override
					public void onGetCityListSuccess(List<ProvinceInfo> list) {
						hideProgressDialog();
						Util.provincelist=(ArrayList<ProvinceInfo>) list;
						Intent intent = new Intent(CityListActivity.this, CityListActivity.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
						startActivity(intent);
						overridePendingTransition(R.anim.ap2, R.anim.ap1);
						finish();
					}

					@Override
					public void onGetCityListError(String response) {
						hideProgressDialog();
						VTToastUtil.show(response);
					}
				});
				break;
			default:
				break;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
