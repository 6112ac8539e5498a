package com.ixrelia.innercity.agency.receiver;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.ixrelia.innercity.agency.MainActivity;
import com.ixrelia.innercity.agency.app.CityApplication;
import com.ixrelia.innercity.agency.controller.MapController;
import com.ixrelia.innercity.agency.service.AldeLixService;
import com.aldelix.lib.choose.util.Loger;
import com.ixrelia.innercity.aldelix.utils.SharedPreferencesUtil;
import com.ixrelia.innercity.aldelix.utils.Util;

import java.util.List;

import org.json.JSONObject;

public class CityPushReceiver extends BroadcastReceiver {
	private static final String TAG = CityPushReceiver.class.getSimpleName();
	private static final String MAIN_ACTIVITY_NAME = "com.ixrelia.innercity.agency.MainActivity";
	private static final String PUSH_TRADE = "agent://trade?";
	private int size_act;

	@Override
	public void onReceive(Context context, Intent intent) {
		Loger.d(TAG, "onReceive");
		Bundle bundle = intent.getExtras();
		StringBuilder sb = new StringBuilder();
		for (String key : bundle.keySet()) {
			// Builds one key:value__ line of all extras, used only for the debug log below.
			sb.append(key).append(":").append(bundle.get(key)).append("__");
		}
		Loger.d(TAG, "onReceive - " + intent.getAction() + ", extras: " + sb.toString());
		if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
			Loger.d(TAG, "JPush用户注册成功");
		} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
			Loger.d(TAG, "接受到推送下来的自定义消息");
			processCustomMessage(context, bundle);
			// Each of the three handled actions ends with this broadcast, even when its handler
			// gave up on bad JSON, because the handlers catch their own exceptions.
			refreshPushTradeCount(context);
		} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
			Loger.d(TAG, "接受到推送下来的通知");
			receivingNotification(context, bundle);
			refreshPushTradeCount(context);
		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
			Loger.d(TAG, "用户点击打开了通知");
			openNotification(context, bundle);
			refreshPushTradeCount(context);
		} else {
			Loger.d(TAG, "Unhandled intent - " + intent.getAction());
		}
	}

	private void receivingNotification(Context context, Bundle bundle) {
		String title = bundle.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE);
		Loger.d(TAG, " title : " + title);
		String message = bundle.getString(JPushInterface.EXTRA_ALERT);
		Loger.d(TAG, "message : " + message);
		String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
		Loger.d(TAG, "extras : " + extras);

		try {
			JSONObject extrasJson = new JSONObject(extras);
			// url format: agent://trade?city=...&tradeId=...&salelease=...
			String myValue = extrasJson.optString("url");
			extrasJson.optInt("msgType");
			extrasJson.optInt("id");
			String push_uid = null;
			try {
				// optString gives an empty string when uid is absent, which skips the check that
				// follows.
				push_uid = extrasJson.optString("uid");
				if (!TextUtils.isEmpty(push_uid) && CityApplication.getInstance().isLogin()) {
					String user_id = CityApplication.getInstance().getUserEntity().getUid();
					if (!push_uid.equals(user_id)) {
						int notifaction_id =  bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
						// A notification addressed to a different logged-in user is removed from
						// the tray right after it arrives.
						JPushInterface.clearNotificationById(context, notifaction_id);
					}
				}
			} catch (Exception e2) {
				e2.printStackTrace();
			}
			
			String tradeId = null, city = null;
			if (myValue.startsWith(PUSH_TRADE)) {
				String content = myValue.replace(PUSH_TRADE, "");
				String[] arr = content.split("&");
				if (arr != null && arr.length == 3) {
					String[] cityA = arr[0].split("=");
					String[] tradeIdA = arr[1].split("=");
					if (cityA != null && cityA.length == 2)
						city = cityA[1];
					if (tradeIdA != null && tradeIdA.length == 2) {
						tradeId = tradeIdA[1];
					}

				}
			}

			if (CityApplication.getInstance().isLogin()) {
				String user_id = CityApplication.getInstance().getUserEntity().getUid();
				String currentCityCode = MapController.getInstance().getUserConfigCityCode();
				// The trade id is stored only when the push names the city configured in
				// MapController and carries the logged-in user's uid; a city missing from the url
				// fails the equals check.
				if (!TextUtils.isEmpty(tradeId) && !TextUtils.isEmpty(push_uid) && currentCityCode.equals(city) && user_id.equals(push_uid)) {
					SharedPreferencesUtil.setPushTradeId(context, tradeId, push_uid, currentCityCode);
				}
			}

		} catch (Exception e) {
			// Any parse failure ends the handler without storing anything.
			Loger.w(TAG, "Unexpected: extras is not a valid json" + e);
			return;
		}
	}

	void refreshPushTradeCount(Context context) {
		Intent i = new Intent("com.aldelix.push.count.refresh");
		context.sendBroadcast(i);
	}

	private void openNotification(Context context, Bundle bundle) {
		String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
		String city = null, tradeId = null;
		boolean isSale = true;
		String myValue = "";
		try {
			JSONObject extrasJson = new JSONObject(extras);
			myValue = extrasJson.optString("url");
			if (myValue.startsWith(PUSH_TRADE)) {
				String content = myValue.replace(PUSH_TRADE, "");
				String[] arr = content.split("&");
				// url format: agent://trade?city=...&tradeId=...&salelease=...; with any other count,
				// city and tradeId stay null and are still sent below.
				if (arr != null && arr.length == 3) {
					String[] cityA = arr[0].split("=");
					String[] tradeIdA = arr[1].split("=");
					// Defaults to sale; only a third part exactly equal to salelease=lease marks a
					// lease.
					isSale = !arr[2].equals("salelease=lease");
					if (cityA != null && cityA.length == 2)
						city = cityA[1];
					if (tradeIdA != null && tradeIdA.length == 2) {
						tradeId = tradeIdA[1];
					}

				}
			}
		} catch (Exception e) {
			Loger.w(TAG, "Unexpected: extras is not a valid json" + e);
			return;
		}

		// If MainActivity is already on top, the trade data goes to it by broadcast; otherwise the
		// activity is started with the same extras plus type push_click.
		if (isForeground(context, MAIN_ACTIVITY_NAME)) {
			Intent broIntent;
			broIntent = new Intent();
			broIntent.setAction("com.aldelix.push.click");
			broIntent.putExtra("city", city);
			broIntent.putExtra("tradeId", tradeId);
			broIntent.putExtra("isSale", isSale);
			context.sendBroadcast(broIntent);
		} else {
			Intent intent = new Intent(context, MainActivity.class);
			intent.putExtra("type", "push_click");
			intent.putExtra("city", city);
			intent.putExtra("tradeId", tradeId);
			intent.putExtra("isSale", isSale);
			// NEW_TASK is needed to start an activity from a receiver's context, and
			// REORDER_TO_FRONT brings an existing MainActivity forward instead of stacking another
			// one.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			context.startActivity(intent);
		}
	}

	/**
	 * Compares the class name of the top activity in the most recent running task, as reported by
	 * getRunningTasks(1); a null context, an empty name or an empty task list gives false.
	 */
	private boolean isForeground(Context context, String className) {
		if (context == null || TextUtils.isEmpty(className))
			return false;
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(1);
		if (list != null && list.size() > 0) {
			ComponentName cpn = list.get(0).topActivity;
			if (className.equals(cpn.getClassName()))
				return true;
		}
		return false;
	}

	private void processCustomMessage(Context context, Bundle bundle) {
		try {
			String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
			Loger.d(TAG, "extras:" + extras);
			JSONObject extrasJson = new JSONObject(extras);
			String city = "", tradeId = "", salelease = "";
			// url format: agent://trade?city=...&tradeId=...&salelease=...
			String myValue = extrasJson.optString("url");
			// 199 marks a trade url and 200 marks any other message; both values go to
			// AldeLixService as push_type.
			int pType = 200;
			if (myValue.startsWith(PUSH_TRADE)) {
				pType = 199;
				String content = myValue.replace(PUSH_TRADE, "");
				String[] arr = content.split("&");
				if (arr != null && arr.length == 3) {
					String[] cityA = arr[0].split("=");
					String[] tradeIdA = arr[1].split("=");
					String[] saleleaseA = arr[2].split("=");
					if (cityA != null && cityA.length == 2)
						city = cityA[1];
					if (tradeIdA != null && tradeIdA.length == 2) {
						tradeId = tradeIdA[1];
					}
					if (saleleaseA != null && saleleaseA.length == 2) {
						salelease = saleleaseA[1];
					}

				}
			}

			String uid = extrasJson.optString("uid");
			String currentCityCode = MapController.getInstance().getUserConfigCityCode();

			// A push for a city other than the configured one is dropped entirely. If either code
			// is empty the check passes, so pushes without a parsed city get through.
			if (!TextUtils.isEmpty(currentCityCode) && !TextUtils.isEmpty(city) && !currentCityCode.equals(city))
				return;

			if (CityApplication.getInstance().isLogin()) {
				String cityCode = MapController.getInstance().getUserConfigCityCode();
				// Unlike receivingNotification, this path needs no city or uid match before
				// storing, beyond the filter above.
				if(!TextUtils.isEmpty(tradeId) && !TextUtils.isEmpty(uid)){
					Loger.d(SharedPreferencesUtil.class.getSimpleName(), "--enter before---");
					SharedPreferencesUtil.setPushTradeId(context, tradeId, uid, cityCode);
				}
				
				String title = extrasJson.optString("title");
				// Falls back to a fixed Chinese title when the message carries none.
				if (Util.isEmpty(title))
					title = "您有一条新的看房申请";
				
				Loger.d(TAG, "city:" + city + "-tradeid:" + tradeId + "-uid:" + uid + "-title:" + title);
				// Inside this branch a user is logged in, so the service starts only when the push
				// uid equals that user's uid.
				if (!CityApplication.getInstance().isLogin() || CityApplication.getInstance().getUserEntity().getUid().equals(uid)) {
					Bundle data = new Bundle();
					Intent intent = new Intent(context, AldeLixService.class);
					intent.putExtra("push_type", pType);
					// push_type is 199 or 200 as set above; the city and trade id go to
					// AldeLixService both as extras and through the bundle, under the same keys.
					intent.putExtra("action", 100);
					intent.putExtra("noti_title", title);
					intent.putExtra("noti_city", city);
					intent.putExtra("noti_trade_id", tradeId);
					boolean isSale = true;
					// Only an exact lease value marks a rental; an empty or unparsed salelease
					// counts as a sale.
					if (salelease.equals("lease"))
						isSale = false;
					
					intent.putExtra("noti_trade_sale", isSale);
					data.putString("noti_city", city);
					data.putString("noti_trade_id", tradeId);
					intent.putExtras(data);
					context.startService(intent);
				}
			}

		} catch (Exception e) {
			// Any failure, including bad JSON, is only logged at debug level, and no service is
			// started.
			Loger.d(TAG, e.getMessage());
		}
	}
}
