/*
 * Sends push broadcasts to the app's own package and follows what they cause. A message whose url
 * names the seeded agent's city and uid (bj and 1001 in these tests) starts AldeLixService, stores
 * the trade id in shared preferences and broadcasts a count refresh. The service, run with the
 * captured intent, then posts the notification, and a second service call removes it. An opened
 * notification starts MainActivity, which goes on to TradeDetailActivity. Each test calls
 * Agent.seeded(true) first, so the receiver has a user and a city to compare the message against.
 */
package com.ixrelia.innercity.agency.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;


import cn.jpush.android.api.JPushInterface;

import com.ixrelia.innercity.agency.Agent;
import com.ixrelia.innercity.agency.MainActivity;
import com.ixrelia.innercity.agency.app.CityApplication;
import com.ixrelia.innercity.agency.service.AldeLixService;
import com.ixrelia.innercity.agency.ui.activity.SplashActivity;
import com.ixrelia.innercity.agency.ui.activity.TradeDetailActivity;
import com.ixrelia.innercity.aldelix.utils.SharedPreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class CityPushReceiverTest {

	/**
	 * setPackage limits the broadcast to this app's receivers. Idling the main looper afterwards
	 * lets the receiver run before the caller asserts.
	 */
	static void push(String action, String extras) {
		CityApplication app = CityApplication.getInstance();
		app.sendBroadcast(new Intent(action).setPackage(app.getPackageName()).putExtra(JPushInterface.EXTRA_EXTRA, extras));
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void aTradeMessageBecomesANotificationThatOpensTheTrade() {
		Agent.seeded(true);
		CityApplication app = CityApplication.getInstance();
		// Clearing first means getNextStartedService returns what this push started, not a service
		// started while the application was being set up.
		shadowOf(app).clearStartedServices();
		push(JPushInterface.ACTION_MESSAGE_RECEIVED,
				"{\"url\":\"agent://trade?city=bj&tradeId=t1&salelease=lease\",\"uid\":\"1001\",\"title\":\"新的看房申请\"}");

		// The receiver does not post the notification itself. It starts AldeLixService with action
		// 100, and the same intent is replayed through a built service below.
		Intent start = shadowOf(app).getNextStartedService();
		assertEquals(AldeLixService.class.getName(), start.getComponent().getClassName());
		assertEquals(100, start.getIntExtra("action", 0));
		assertEquals("t1", SharedPreferencesUtil.getPushTradId(app, "1001", "bj")[0]);
		assertTrue(shadowOf(app).getBroadcastIntents().stream()
				.anyMatch(i -> "com.aldelix.push.count.refresh".equals(i.getAction())));

		// Robolectric only records started services and does not run them, so the notification
		// exists only once the recorded intent goes through onStartCommand here.
		Robolectric.buildService(AldeLixService.class, start).create().startCommand(0, 1);
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification shown = shadowOf(manager).getAllNotifications().get(0);
		assertEquals("新的看房申请", shadowOf(shown).getContentText().toString());
		Intent open = shadowOf(shown.contentIntent).getSavedIntent();
		assertEquals(SplashActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("push_click", open.getStringExtra("type"));
		assertEquals("t1", open.getStringExtra("tradeId"));
		// salelease=lease in the pushed url must give isSale false. The default of true makes the
		// check fail if the extra is missing.
		assertFalse(open.getBooleanExtra("isSale", true));

		// Action 103 with noti_id t1 must cancel the notification posted for trade t1, leaving the
		// manager with none.
		Robolectric.buildService(AldeLixService.class,
				new Intent(app, AldeLixService.class).putExtra("action", 103).putExtra("noti_id", "t1")).create().startCommand(0, 2);
		assertEquals(0, shadowOf(manager).size());
	}

	@Test
	public void messagesForAnotherCityOrAgentMakeNoNotification() {
		Agent.seeded(true);
		CityApplication app = CityApplication.getInstance();
		shadowOf(app).clearStartedServices();
		push(JPushInterface.ACTION_MESSAGE_RECEIVED, "{\"url\":\"agent://trade?city=qd&tradeId=t1&salelease=forsale\",\"uid\":\"1001\"}");
		push(JPushInterface.ACTION_MESSAGE_RECEIVED, "{\"url\":\"agent://trade?city=bj&tradeId=t2&salelease=forsale\",\"uid\":\"u7\"}");

		// Neither push passes: the first names city qd and the second uid u7. So no service starts
		// and nothing is stored under 1001 and bj.
		assertNull(shadowOf(app).getNextStartedService());
		assertNull(SharedPreferencesUtil.getPushTradId(app, "1001", "bj"));
	}

	@Test
	public void eachPushedTradeIsCountedEvenWhenItsIdIsPartOfAnother() {
		// Ids 12 and 1 are stored side by side, one containing the other's text. Both must count
		// as separate entries, and deleting 2, which only occurs inside 12, must return false and
		// change nothing.
		Agent.seeded(true);
		CityApplication app = CityApplication.getInstance();
		push(JPushInterface.ACTION_MESSAGE_RECEIVED, "{\"url\":\"agent://trade?city=bj&tradeId=12&salelease=forsale\",\"uid\":\"1001\"}");
		push(JPushInterface.ACTION_MESSAGE_RECEIVED, "{\"url\":\"agent://trade?city=bj&tradeId=1&salelease=forsale\",\"uid\":\"1001\"}");

		assertEquals(2, SharedPreferencesUtil.getPushTradId(app, "1001", "bj").length);
		assertFalse(SharedPreferencesUtil.deletePushId(app, "2", "1001", "bj"));
		assertEquals(2, SharedPreferencesUtil.getPushTradId(app, "1001", "bj").length);
	}

	@Test
	public void anOpenedNotificationStartsTheMainScreenWhichOpensTheTrade() {
		Agent.seeded(true);
		CityApplication app = CityApplication.getInstance();
		push(JPushInterface.ACTION_NOTIFICATION_OPENED, "{\"url\":\"agent://trade?city=bj&tradeId=t1&salelease=forsale\"}");

		Intent start = shadowOf(app).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), start.getComponent().getClassName());
		assertEquals("t1", start.getStringExtra("tradeId"));

		MainActivity main = Robolectric.buildActivity(MainActivity.class, start).setup().get();
		// Advancing the looper clock 200 ms lets tasks that MainActivity posted with a delay
		// during setup run before its next started activity is read.
		ShadowLooper.idleMainLooper(200, java.util.concurrent.TimeUnit.MILLISECONDS);
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(TradeDetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("t1", next.getStringExtra("tradeId"));
		assertEquals("bj", next.getStringExtra("city"));
		// salelease=forsale must give isSale true. The default of false catches a missing extra.
		assertTrue(next.getBooleanExtra("isSale", false));
	}
}
