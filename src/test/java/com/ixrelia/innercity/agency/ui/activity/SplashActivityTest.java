/*
 * Starts the app through its launcher entry in Host and checks where the splash leads: to login,
 * to the main screen for a stored agent, to a trade opened from a notification, or through an
 * offered update. The helpers stored() and offered() set up the saved account and the served
 * update file before the launch, because the splash reads them when it starts. launcher() resolves
 * the real launcher activity from the package manager, so the tests do not name the splash class
 * to start it. Results are read from the activity Host reports and from the requests LocalServer
 * has recorded.
 */
package com.ixrelia.innercity.agency.ui.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.ComponentName;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.content.Intent;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import com.ixrelia.innercity.agency.Host;
import com.ixrelia.innercity.agency.LocalServer;
import com.ixrelia.innercity.agency.MainActivity;
import com.ixrelia.innercity.agency.R;
import com.ixrelia.innercity.agency.app.CityApplication;
import com.ixrelia.innercity.agency.controller.MapController;
import com.ixrelia.innercity.agency.service.AldeLixService;
import com.ixrelia.innercity.agency.entity.UserEntity;
import com.ixrelia.innercity.aldelix.entity.CityInfo;
import com.ixrelia.innercity.aldelix.utils.SharedPreferencesUtil;
import com.amap.api.location.AMapLocation;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
	/** The app started by its launcher in the host, which grants what it asks and runs its services. */
	private static Activity launch() throws Exception {
		return new Host().start(launcher());
	}

	/**
	 * Builds the MAIN/LAUNCHER intent for this package and makes it explicit with the first
	 * activity that matches. If no activity matches, get(0) throws, so a manifest with no launcher
	 * fails every test here.
	 */
	static Intent launcher() {
		Application app = RuntimeEnvironment.getApplication();
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
		return launcher.setComponent(new ComponentName(app, app.getPackageManager().queryIntentActivities(launcher, 0).get(0).activityInfo.name));
	}

	@Test
	public void theLauncherOpensTheSplashWhichGetsItsPermissionsLocatesFindsNoUpdateAndOpensLogin() throws Exception {
		assertTrue(RuntimeEnvironment.getApplication() instanceof CityApplication);
		// Host grants the permissions the app asks for, so the splash gets past its permission
		// step and locates before it opens login.
		Activity shown = launch();

		assertEquals(LoginActivity.class, shown.getClass());
		assertEquals(PackageManager.PERMISSION_GRANTED, shown.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION));
		// The update file was fetched with a GET that carried no body; LocalServer.body records
		// the method followed by the body.
		assertEquals("GET ", LocalServer.body("/update/intro/android.xml"));
	}

	/** The seeded agent 13800000001 as a login of an earlier run left him, with the password given. */
	private static void stored(CityInfo city, String password) {
		Application app = RuntimeEnvironment.getApplication();
		// setFirstInstall, the selected city and the user are all written before launch, because
		// the splash reads them when it starts.
		SharedPreferencesUtil.setFirstInstall(app);
		SharedPreferencesUtil.setSelectCityInfo(app, city);
		SharedPreferencesUtil.saveUserInfo(app, new Gson().fromJson(
				"{\"uid\":\"1001\",\"account\":\"13800000001\",\"passwd\":\"" + password + "\"}", UserEntity.class));
	}

	@Test
	public void aStoredAgentIsLoggedInAgainReachesTheMainScreenAndBackAsksBeforeExiting() throws Exception {
		// With the seeded password agent123 the stored login succeeds, and the agent's isHa flag
		// is set once the main screen is reached.
		stored(new CityInfo("bj", "北京"), "agent123");
		Activity main = launch();
		assertEquals(MainActivity.class, main.getClass());
		assertTrue(CityApplication.getInstance().getUserEntity().isHa());

		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		// The looper is idled so the exit prompt posted by the back press is shown before it is
		// read.
		ShadowLooper.idleMainLooper();
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确定要退出吗？", shadowOf(prompt).getMessage().toString());
		// The back press alone only asks. The screen finishes only after the positive button is
		// pressed.
		assertFalse(main.isFinishing());
		prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(main.isFinishing());
	}

	@Test
	public void aTappedTradeNotificationLogsTheStoredAgentInAndOpensTheTrade() throws Exception {
		// a fix taken before the city was saved: a start within 30 s of it takes no new one
		AMapLocation fix = new AMapLocation("gps");
		fix.setTime(System.currentTimeMillis());
		// The fix is given the current time, so a launch inside the window that comment describes
		// uses this fix and does not ask for a new one.
		MapController.getInstance().onLocationChanged(fix);
		stored(new CityInfo("bj", "北京"), "agent123");
		Application app = RuntimeEnvironment.getApplication();
		// Action 100 with the noti_ extras makes the service post a trade notification. The test
		// starts it with flags 0 and start id 1.
		Robolectric.buildService(AldeLixService.class, new Intent(app, AldeLixService.class).putExtra("action", 100)
				.putExtra("noti_title", "新的看房申请").putExtra("noti_trade_id", "T001").putExtra("noti_city", "bj")).create().startCommand(0, 1);
		Notification shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);

		// The notification's content intent is launched in Host. Its trade id arrives on
		// TradeDetailActivity as the tradeId extra, not under its noti_ name.
		Activity opened = new Host().start(shadowOf(shown.contentIntent).getSavedIntent());
		assertEquals(TradeDetailActivity.class, opened.getClass());
		assertEquals("T001", opened.getIntent().getStringExtra("tradeId"));
	}

	/** The splash offering build 2, whose file the server serves. */
	private Dialog offered(Host host) throws Exception {
		// The server offers build 2 with a message. The splash stays in front, because it is
		// showing the update dialog instead of moving on.
		LocalServer.answer("/update/intro/android.xml", "<fyt><version>1.1</version><build>2</build><updatetime>2026-12-01</updatetime>"
				+ "<updateurl>http://update.example:8081/update/intro/agency.apk</updateurl><message>修复了已知问题</message></fyt>");
		assertEquals(SplashActivity.class, host.start(launcher()).getClass());
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("修复了已知问题", ((TextView) dialog.findViewById(R.id.tv_msg)).getText().toString());
		return dialog;
	}

	@Test
	public void aNewerBuildIsOfferedAndCancellingGoesOnToLogin() throws Exception {
		Host host = new Host();
		offered(host).findViewById(R.id.tv_cancel).performClick();
		// host.settle() returns whichever activity is in front once the launch has finished its
		// steps. After cancel, that is login.
		assertEquals(LoginActivity.class, host.settle().getClass());
	}

	@Test
	public void anAcceptedUpdateIsDownloadedFromTheServerAndItsDialogCloses() throws Exception {
		Host host = new Host();
		offered(host).findViewById(R.id.tv_update).performClick();
		Dialog downloading = ShadowDialog.getLatestDialog();
		// Accepting swaps the offer for a download dialog that has a tv_back_down view.
		assertTrue(downloading.isShowing() && downloading.findViewById(R.id.tv_back_down) != null);
		// The apk is saved as agency.apk in the app's external Downloads directory.
		File apk = new File(host.activity().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "agency.apk");
		byte[] served = Files.readAllBytes(Paths.get("stubs/server/www/update/intro/agency.apk"));
		// The wait ends only when the saved file matches the served file in length and the dialog
		// has closed. The byte comparison below then checks the content.
		LocalServer.await(() -> apk.length() == served.length && !downloading.isShowing());

		assertArrayEquals(served, Files.readAllBytes(apk.toPath()));
		assertFalse(downloading.isShowing());
	}

	@Test
	public void aFailedDownloadClosesItsDialogAndGoesOnToLogin() throws Exception {
		Host host = new Host();
		// A 500 reply with an empty body makes the download fail. The dialog still has to close
		// and the launch has to continue to login.
		LocalServer.answer("/update/intro/agency.apk", 500, "");
		offered(host).findViewById(R.id.tv_update).performClick();
		Dialog downloading = ShadowDialog.getLatestDialog();
		LocalServer.await(() -> !downloading.isShowing());

		assertFalse(downloading.isShowing());
		assertEquals(LoginActivity.class, host.settle().getClass());
	}

	@Test
	public void aStoredAccountWhosePasswordNoLongerMatchesIsDroppedAndLoginOpens() throws Exception {
		// The password contains a space, and the city is qd, not bj.
		stored(new CityInfo("qd", "青岛"), "se cret");
		assertEquals(LoginActivity.class, launch().getClass());
		String sent = LocalServer.query(LoginActivityTest.LOGIN);
		// The stored login is sent form-encoded, with the space written as +. The rejection also
		// deletes the saved user.
		assertTrue(sent, sent.contains("uid=13800000001") && sent.contains("pwd=se+cret") && sent.contains("city=qd"));
		assertNull(SharedPreferencesUtil.getUserInfo(RuntimeEnvironment.getApplication()));
	}
}
