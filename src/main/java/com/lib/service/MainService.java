/*
 * Background service that renews the user's login and caches the order list. Each start registers
 * a login-state receiver once, then re-authenticates if an account is logged in. With a stored
 * password it logs in again, saves the returned user, broadcasts LOGIN_IN and loads account
 * details; without one it only checks the token. Every LOGIN_IN or LOGIN_OUT broadcast makes the
 * receiver call getOrderList. That method stores the user's orders for the current city in shared
 * preferences and broadcasts "choose.xfd.change".
 */
package com.lib.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;

import com.lib.account.AccountManager;
import com.lib.entity.ErrorInfo;
import com.lib.entity.OrderListInfo;
import com.lib.entity.UserInfo;
import com.lib.map.LocationManager;
import com.lib.net.Network;
import com.lib.util.Constants;
import com.mivenia.module.net.LC;
import com.ixrelia.innercity.aldelix.utils.SharedPreferencesUtil;
import com.lib.util.Util;
import com.loopj.android.http.RequestParams;

public class MainService extends Service {

	/**
	 * Kept so that onDestroy unregisters the same object.
	 */
	private XFDBroadCastReceiver receiver;

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means the service can only be started, not bound.
		return null;
	}

	/**
	 * The first start command registers the receiver, and it is kept for onDestroy.
	 * Login data is requested again on every start while logged in.
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (receiver == null) {
			receiver = new XFDBroadCastReceiver();
			IntentFilter intentFilter = new IntentFilter(Constants.LOGIN_IN);
			intentFilter.addAction(Constants.LOGIN_OUT);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
				registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
			else
				registerReceiver(receiver, intentFilter);
		}
		if (AccountManager.getInstance(this).isLogin()) {
			requestLoginData();
		}
		return super.onStartCommand(intent, flags, startId);
	}

	/**
	 * Ignores which action arrived. getOrderList itself checks whether the user is logged in.
	 */
	public class XFDBroadCastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			getOrderList();
		}
	}

	/**
	 * 获取登录的要数据。
	 */
	private void requestLoginData() {
		// Any exception from reading the stored user or sending the request is printed and passed
		// to LC.e, so the service start goes on.
		try {
			final UserInfo userInfo_tmp = AccountManager.getInstance(this)
					.getUserInfo();
			// 检测token，并获取账户信息
			if (Util.isEmpty(userInfo_tmp.getPassword())) // 没有密码时只检测token
			{
				// Only checks the token. In check mode getAccountInfo stores nothing on success
				// and acts only on an error.
				getAccountInfo(true);
			} else {
				RequestParams params = new RequestParams();
				params.put("apiKey", "YOUR_API_KEY");
				params.put("uid", userInfo_tmp.getUserId());
				params.put("pwd", userInfo_tmp.getPassword());
				Network.getDatas(params, Network.RequestID.user_login,
						new Network.IData_Code_Listener() {
							@Override
							public void onAchieved(int code, Object obj) {
								if (code == 200) {
									UserInfo userInfo = (UserInfo) obj;
									// Only a non-null status equal to "OK", ignoring case, counts
									// as success; anything else stores nothing.
									if (userInfo != null
											&& userInfo.getStatus() != null
											&& userInfo
													.getStatus()
													.equalsIgnoreCase(
															"OK")) {
										// Copies the stored password onto the new user object so
										// that a later start can log in again.
										userInfo.setPassword(userInfo_tmp
												.getPassword());
										AccountManager.getInstance(
												MainService.this).setUserInfo(
												userInfo);
										// 登陆成功广播
										sendBroadcast(new Intent(
												Constants.LOGIN_IN));
										// The LOGIN_IN broadcast just sent also reaches this
										// service's own receiver, so a successful login leads to
										// getOrderList as well.
										getAccountInfo(false);
									}
								} else {
									ErrorInfo errorInfo = (ErrorInfo) obj;
								}
							}
						});
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			LC.e(ex);
		}
	}

	/**
	 * With isCheck false, the returned account is merged with the stored token, verification flag,
	 * status and password, then saved. In either mode a non-200 reply passes the ErrorInfo to
	 * checkToken.
	 */
	void getAccountInfo(final boolean isCheck) {
		RequestParams params = new RequestParams();
		params.put("apiKey", "YOUR_API_KEY");
		params.put("userToken", AccountManager.getInstance(this)
				.getUserInfo().getUserToken());
		Network.getDatas(params, Network.RequestID.account_info,
				new Network.IData_Code_Listener() {
					@Override
					public void onAchieved(int code, Object obj) {
						if (code == 200) {
							UserInfo userInfo = (UserInfo) obj;
							if (userInfo != null && isCheck == false) {
								UserInfo userInfo_login = AccountManager
										.getInstance(MainService.this)
										.getUserInfo();
								// 账户信息返回的是没有token，认证信息和状态的，要赋值
								userInfo.setUserToken(userInfo_login
										.getUserToken());
								userInfo.setIsVerified(userInfo_login
										.getIsVerified());
								userInfo.setStatus(userInfo_login.getStatus());
								userInfo.setPassword(userInfo_login
										.getPassword());
								// 获取到登录信息后，再获取VIP信息
								AccountManager.getInstance(MainService.this)
										.loadVipInfo();
								AccountManager.getInstance(MainService.this)
										.setUserInfo(userInfo);
							}
						} else {
							ErrorInfo errorInfo = (ErrorInfo) obj;
							if (errorInfo != null) {
								errorInfo.checkToken(MainService.this);
							}
						}
					}
				});
	}

	/**
	 * When logged out, no request is made and only the change broadcast goes out.
	 */
	void getOrderList() {
		if (!AccountManager.getInstance(this).isLogin()) {
			sendBroadcast(new Intent("choose.xfd.change"));
		} else {
			final UserInfo userInfo = AccountManager.getInstance(this)
					.getUserInfo();
			RequestParams params = new RequestParams();
			params.put("apiKey", "YOUR_API_KEY");
			params.put("uid", userInfo.getUserId());
			final String cityCode = LocationManager.mLocationInfo
					.getSelectCityCode_choose();
			Network.getData(params, cityCode, Network.RequestID.getorder,
					new Network.IDataListener() {
						@Override
						public void onAchieved(Object obj) {
							try {
								OrderListInfo orderListInfo = (OrderListInfo) obj;
								// The city code is taken when the request is sent, so the
								// orders are stored under the key of the requested city.
								SharedPreferencesUtil.setObj(
										MainService.this,
										"xfd-" + userInfo.getUserId()
												+ cityCode,
										orderListInfo);
								sendBroadcast(new Intent("choose.xfd.change"));
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// receiver stays null if the service was never started, and a failure to unregister is
		// printed rather than thrown.
		try {
			if (receiver != null)
				unregisterReceiver(receiver);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
