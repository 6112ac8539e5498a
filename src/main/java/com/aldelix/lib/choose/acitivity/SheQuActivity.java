/*
 * Shows the communities the signed-in user follows in the selected city and opens a detail screen
 * when one is tapped. onCreate first fills an empty chosen city and district in the shared
 * LocationManager info from the located ones. It then binds orderlist to the recycler view through
 * HaListAdapter and loads the list. Loading sends apiKey, the user token and the selected city
 * code, and refills orderlist in place on success. Refresh and paging both reload the whole list
 * through fetchData.
 */
package com.aldelix.lib.choose.acitivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.aldelix.lib.choose.R;
import com.aldelix.lib.choose.adapter.HaListAdapter;
import com.lib.account.AccountManager;
import com.lib.activity.BasicActivity;
import com.lib.entity.ErrorInfo;
import com.lib.entity.HaInfo;
import com.lib.entity.UserInfo;
import com.lib.map.LocationManager;
import com.lib.net.Network;
import com.lib.util.ToastUtil;
import com.lib.util.Util;
import com.lib.view.VTRecyclerView;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class SheQuActivity extends BasicActivity implements VTRecyclerView.VTRecyclerViewCallback {
	private ArrayList<HaInfo> orderlist = new ArrayList<>();
	private VTRecyclerView vtRecyclerView;
	private HaListAdapter adapter = new HaListAdapter(orderlist);

	@Override protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.fragment_shequ);
		super.onCreate(savedInstanceState);
		// An empty selected city or district falls back to the located one, so the request below
		// carries the located city when none was chosen.
		if (Util.isEmpty(LocationManager.mLocationInfo.getSelectCityCode_choose())) {
			LocationManager.mLocationInfo.setSelectCityCode_choose(LocationManager.mLocationInfo.getCityCode());
			LocationManager.mLocationInfo.setSelectCityName_choose(LocationManager.mLocationInfo.getCityName());
		}
		if (Util.isEmpty(LocationManager.mLocationInfo.getSelectDistCode_choose())) {
			LocationManager.mLocationInfo.setSelectDistCode_choose(LocationManager.mLocationInfo.getDistCode());
			LocationManager.mLocationInfo.setSelectDistName_choose(LocationManager.mLocationInfo.getDistName());
		}
		vtRecyclerView = (VTRecyclerView) findViewById(R.id.vt_rcl);
		vtRecyclerView.setViewCallBack(this);
		vtRecyclerView.setAdapter(adapter);
		adapter.setOnItemClickListener(new HaListAdapter.OnItemClickListener() {
			@Override public void onItemClick(View view, int position) {
				// The bounds check ignores a stale position, such as a tap that arrives after a
				// reload has shrunk the list.
				if (position < 0 || position >= orderlist.size())
					return;
				HaInfo info = orderlist.get(position);
				Intent intent = new Intent(SheQuActivity.this, HaDetailActivity.class);
				// HaDetailActivity receives the whole list plus the tapped index, not just the
				// tapped item.
				intent.putParcelableArrayListExtra("list", orderlist);
				intent.putExtra("position", position);
				startActivity(intent);
			}
		});
		//获取我关注的社区
		requestAttentionHa();
	}

	@Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override public void onResume() {
		super.onResume();
		// When reQ is set, resuming reloads the list once and clears the flag.
		if (reQ) {
			reQ = false;
			requestAttentionHa();
		}

		MobclickAgent.onPageStart("我关注的社区");
		MobclickAgent.onResume(this);
	}

	@Override protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("我关注的社区");
		MobclickAgent.onPause(this);
	}

	/**
	 * 获取我关注的社区
	 */
	void requestAttentionHa() {
		UserInfo userInfo = AccountManager.getInstance(this).getUserInfo();
		RequestParams params = new RequestParams();
		params.put("apiKey", Util.getAppKey());
		params.put("userToken", userInfo.getUserToken());
		params.put("cityCode", LocationManager.mLocationInfo.getSelectCityCode_choose());
		Network.getData(params, Network.RequestID.interestHa_query, new Network.IData_Code_Listener() {
			@Override public void onAchieved(int code, Object obj) {
				// Refreshing stops on every response, success or failure.
				vtRecyclerView.stopRefreshing();
				// Any 2xx code means obj is the list; null means nothing is followed, so the list
				// is emptied and a toast says so. Other codes carry an ErrorInfo whose message is
				// shown, and the old list stays.
				if (code >= 200 && code <= 299) {
					ArrayList<HaInfo> houseInfos = (ArrayList<HaInfo>) obj;
					if (houseInfos == null) {
						orderlist.clear();
						adapter.notifyDataSetChanged();
						ToastUtil.show("暂无关注的社区");
					} else {
						orderlist.clear();
						orderlist.addAll(houseInfos);
						adapter.notifyDataSetChanged();
					}
				} else {
					ErrorInfo errorInfo = (ErrorInfo) obj;
					ToastUtil.show(errorInfo.getMessage());
				}
			}
		});
	}

	@Override public int getItemCount() {
		return orderlist.size();
	}

	@Override public void onScroll(boolean isScrolling) {

	}

	/**
	 * The page number is ignored; each fetch reloads the full list.
	 */
	@Override public void fetchData(int page) {
		requestAttentionHa();
	}

	@Override public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.ll_back) {
			finish();
		}

	}

	private boolean isShow;

	private boolean reQ = false;
}
