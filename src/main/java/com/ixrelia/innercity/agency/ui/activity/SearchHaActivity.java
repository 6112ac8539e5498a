/*
 * A search screen that lists HaInfo records and returns the one the user taps to the calling
 * activity. On create, if a location is known and the user is not logged in to another city, the
 * presenter is asked for nearby entries. showNearHas shows those entries only while the list is
 * still empty. A keyboard search action sends the query to the presenter, and showSearchHaResult
 * replaces the list with the results or shows a no-result panel. haList backs the adapter, and
 * nearHaList keeps the nearby entries so that clearing the query can restore them.
 */
package com.ixrelia.innercity.agency.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixrelia.innercity.agency.R;
import com.ixrelia.innercity.agency.base.MVPBaseActivity;
import com.ixrelia.innercity.agency.controller.MapController;
import com.ixrelia.innercity.agency.presenter.SearchHaPresenter;
import com.ixrelia.innercity.agency.ui.contact.SearchHaContact;
import com.aldelix.lib.choose.util.VTStringUtils;
import com.lib.util.VTToastUtil;
import com.ixrelia.innercity.aldelix.entity.CoordsPoint;
import com.ixrelia.innercity.aldelix.entity.HaInfo;
import com.ixrelia.innercity.aldelix.entity.LocationInfo;
import com.ixrelia.innercity.aldelix.utils.Util;
import com.lib.util.ToastUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SearchHaActivity extends MVPBaseActivity<SearchHaContact.SearchHaView, SearchHaPresenter>
		implements SearchHaContact.SearchHaView {

	/**
	 * Intent extra keys: KEY_HA carries the chosen item back to the caller, and onCreate reads
	 * KEY_TYPE and KEY_FROM_TJ_SEARCH from the launching intent.
	 */
	public static final String KEY_HA = "ha";
	public static final String KEY_TYPE = "type";
	public static final String KEY_FROM_TJ_SEARCH = "tjsearch";

	@BindView(R.id.linear_no_result)
	LinearLayout linear_no_result;
	@BindView(R.id.lv_ha)
	ListView lv_ha;
	@BindView(R.id.et_search)
	EditText et_search;
	@BindView(R.id.iv_cancel)
	ImageView iv_cancel;

	/**
	 * The adapter holds this same list instance. Every update clears or fills it in place and then
	 * calls notifyDataSetChanged, so it must not be reassigned after setContentView.
	 */
	private ArrayList<HaInfo> haList;
	private myBaseAdapter searchAdapter;
	/**
	 * Stays null until showNearHas receives a non-null list while haList is empty.
	 */
	private ArrayList<HaInfo> nearHaList;
	/**
	 * Created eagerly and returned by createPresenter, so the calls in onCreate and startSearching
	 * reach the same instance.
	 */
	private SearchHaPresenter mPresenter = new SearchHaPresenter();
	private String mStrProType = "";
	private boolean mIsFromTJSearch = false;

	@OnClick(R.id.tv_open_map)
	void openMapClick(){
		// The map screen is started with "from" set to "search", and this screen finishes so it
		// leaves the back stack.
		Intent intent = new Intent(this, LocateHaActivity.class);
		intent.putExtra("from", "search");
		startActivity(intent);
		finish();
	}

	@OnClick(R.id.iv_cancel)
	void clearSearch(){
		// Clearing the query falls back to the nearby entries, or to an empty list if none
		// arrived. It also hides the no-result panel that an empty search may have shown.
		et_search.setText("");
		haList.clear();

		if (nearHaList != null) {

			haList.addAll(nearHaList);
		}
		searchAdapter.notifyDataSetChanged();
		linear_no_result.setVisibility(View.GONE);
		lv_ha.setVisibility(View.VISIBLE);
	}

	@OnClick(R.id.tv_cancel)
	void exit(){
		finish();
	}

	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// getStringExtra returns null when the extra is absent, so this can replace the "" default
		// with null.
		mStrProType = getIntent().getStringExtra(KEY_TYPE);

		mIsFromTJSearch = getIntent().getBooleanExtra(KEY_FROM_TJ_SEARCH, false);

		LocationInfo locationInfo = MapController.getInstance().getLocationInfo();

		// If locationInfo is null, or the user is logged in to another city, no nearby lookup
		// happens and the list stays empty until a search.
		boolean isOtherCityLogin = MapController.getInstance().isOtherCityLogin();
		if (null != locationInfo) {

			CoordsPoint point = locationInfo.getPoint();

			String splitFlag = "|";
			if (null != locationInfo && !isOtherCityLogin) {

				// The location argument is built from the point's longitude, the "|" separator,
				// its latitude, another "|" and 500.
				String location = VTStringUtils.getSring(
						point.mLongitude,
						splitFlag,
						point.mLatitude,
						splitFlag,
						500
				);

				mPresenter.fetchNearHas(
						"11",
						location,
						locationInfo.getCityCode(),
						5,
						true);
			}
		}
	}

	@Override public void setContentView() {
		setContentView(R.layout.act_search);
		ButterKnife.bind(this);

		haList = new ArrayList<>();
		// needdistance is false here, so every row's ll_togo area is made invisible.
		searchAdapter = new myBaseAdapter(false, haList);
		lv_ha.setAdapter(searchAdapter);
		lv_ha.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				// The Serializable cast selects that putExtra overload. The caller receives the
				// tapped item plus the user-config city code with RESULT_OK.
				intent.putExtra(KEY_HA, (Serializable) haList.get(position));
				intent.putExtra(
						"city",
						MapController.getInstance().getUserConfigCityCode())
				;
				SearchHaActivity.this.setResult(RESULT_OK, intent);
				finish();
			}
		});
		lv_ha.setOnScrollListener(onScrollListener);

		et_search.addTextChangedListener(new TextWatcher(){

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

				// INVISIBLE rather than GONE keeps the clear icon's space, so the field does not
				// change width as text comes and goes.
				if (Util.notEmpty(s.toString())) {

					iv_cancel.setVisibility(View.VISIBLE);
				} else {

					iv_cancel.setVisibility(View.INVISIBLE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		// The search IME action and plain-text input make the keyboard show a search key, which
		// triggers the listener below.
		et_search.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		et_search.setInputType(InputType.TYPE_CLASS_TEXT);

		//搜索
		et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

				boolean ret = false;
				// Covers both the IME search action and a hardware Enter key.
				if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {

					// Key down and key up both arrive for one Enter press. Acting only on
					// ACTION_UP, or on an action without a key event, starts a single search per press.
					if (event == null || event.getAction() == KeyEvent.ACTION_UP) {
						// An empty query or a missing network shows a toast and returns before the
						// progress dialog is shown.
						if (Util.isEmpty(et_search.getText().toString())) {
							ToastUtil.show("请输入小区或房产位置");
						} else if (!Util.checkNetwork(SearchHaActivity.this)) {
							ToastUtil.show(R.string.no_active_network);
						} else {
							showProgressDialog();
							com.ixrelia.innercity.aldelix.utils.Util.hideInputKeyboard(et_search);
							startSearching();
						}
					}

					// Any matching action or key event, including the ignored ACTION_DOWN, is
					// reported as handled.
					ret = true;
				}
				return ret;
			}
		});
	}

	@Override protected SearchHaPresenter createPresenter() {

		return mPresenter;
	}

	//开始搜索
	private void startSearching() {

		// The search uses the user-config city code, unlike the nearby lookup, which passes the
		// located city code.
		mPresenter.searchHa("11", et_search.getText().toString(),
				MapController.getInstance().getUserConfigCityCode(), true);
	}

	/**
	 * The progress dialog is hidden first. A null list counts as empty, so zero results hide the
	 * list and show the no-result panel.
	 */
	@Override public void showSearchHaResult(List<HaInfo> list) {
		hideProgressDialog();
		haList.clear();
		if (list != null) {
			haList.addAll(list);
		}
		searchAdapter.notifyDataSetChanged();

		if (haList.size() == 0) {

			linear_no_result.setVisibility(View.VISIBLE);
			lv_ha.setVisibility(View.GONE);
		} else {

			linear_no_result.setVisibility(View.GONE);
			lv_ha.setVisibility(View.VISIBLE);
		}
	}

	@Override public void showNearHas(List<HaInfo> list) {
		// Once the list has content, nearby entries are dropped, so a late nearby reply cannot
		// overwrite search results.
		if (null == haList || haList.size() != 0) {
			return;
		}

		if (list != null) {
			nearHaList = new ArrayList<>();
			nearHaList.addAll(list);
			haList.addAll(list);
		}

		searchAdapter.notifyDataSetChanged();
	}

	@Override public void onError(String tip) {

		// Hides the dialog that a search may have opened before showing the tip.
		hideProgressDialog();
		VTToastUtil.show(tip);
	}

	/**
	 * Holds a reference to the activity's haList rather than a copy, so changes to that list show
	 * after notifyDataSetChanged.
	 */
	class myBaseAdapter extends BaseAdapter {
		ArrayList<HaInfo> infos;
		boolean needdistance;

		public myBaseAdapter (boolean nd, ArrayList<HaInfo> ifs){

			this.needdistance = nd;
			this.infos = ifs;
		}
		@Override public int getCount() {
			return infos.size();
		}

		/**
		 * Returns the position index, not the HaInfo; the click listener reads haList directly.
		 */
		@Override public Object getItem(int position) {

			return position;
		}

		@Override public long getItemId(int position) {

			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View myView = convertView;
			try {
				// Each row view is inflated once, and its child views are cached in a ViewHolder
				// stored as the tag for reuse.
				if (myView == null) {
					myView = LayoutInflater.from(SearchHaActivity.this).inflate(R.layout.search_item, null);
					ViewHolder holder = new ViewHolder();
					holder.tv_ha = (TextView) myView.findViewById(R.id.tv_ha);
					holder.tv_addr = (TextView) myView.findViewById(R.id.tv_addr);
					holder.ll_togo = (LinearLayout) myView.findViewById(R.id.ll_togo);
					myView.setTag(holder);
				}
				ViewHolder holder = (ViewHolder) myView.getTag();
				HaInfo item = infos.get(position);
				holder.tv_ha.setText(item.getName());
				// distance stays empty on every path, so the detail line is district followed by
				// address.
				String distance = "";
				if (needdistance) {
					double dis = Util.pareFloat(item.getDistance());

					holder.ll_togo.setVisibility(View.VISIBLE);
				} else {

					holder.ll_togo.setVisibility(View.INVISIBLE);
				}

				String district = "";
				if (!Util.isEmpty(item.getDistrict())) {
					district = item.getDistrict();
				}
				String address = "";
				if (!Util.isEmpty(item.getAddress())) {
					address = item.getAddress();
				}

				// For district "A" and no address, detail is "A". With both empty, it falls back
				// to the selected city name, or stays "" if there is no location info.
				String detail = district + address + distance;
				if (Util.isEmpty(detail)) {
					LocationInfo locationInfo = MapController.getInstance().getLocationInfo();
					if (locationInfo != null) {
						detail = locationInfo.getSelectCityname();
					}
				}
				holder.tv_addr.setText(detail);
			} catch (Exception e) {
				// Any exception while filling a row is printed, and the row is still returned,
				// possibly only partly updated.
				e.printStackTrace();
			}
			return myView;
		}
	}

	class ViewHolder {
		TextView tv_ha;
		TextView tv_addr;
		LinearLayout ll_togo;
	}

	AbsListView.OnScrollListener onScrollListener = new AbsListView.OnScrollListener() {
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {

			// Every scroll state change hides the soft keyboard, using the window token of the
			// currently focused view.
			InputMethodManager inputMethodManager =
					(InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);

			inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		}
	};



	View.OnTouchListener spinnerTouchListener = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			Util.hideInputKeyboard(v);
			// Returning false lets the touch continue to the view after the keyboard is hidden.
			return false;
		}
	};
}
