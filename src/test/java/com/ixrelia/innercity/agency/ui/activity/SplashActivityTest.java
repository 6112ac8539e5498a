package com.ixrelia.innercity.agency.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import java.util.HashSet;
import java.util.Set;

import com.ixrelia.innercity.agency.LocalServer;
import com.ixrelia.innercity.agency.R;
import com.ixrelia.innercity.agency.app.CityApplication;
import com.ixrelia.innercity.agency.service.MainService;
import com.ixrelia.innercity.agency.controller.PushController;
import com.ixrelia.innercity.agency.entity.UserEntity;
import com.ixrelia.innercity.aldelix.entity.CityInfo;
import com.ixrelia.innercity.aldelix.utils.SharedPreferencesUtil;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
	static final String CITIES = "<?xml version=\"1.0\" encoding=\"utf-8\"?><resultlist>"
			+ "<province name=\"北京\"><city id=\"bj\" name=\"北京\"><district id=\"dc\">东城</district></city></province>"
			+ "<province name=\"山东\"><city id=\"qd\" name=\"青岛\"><district id=\"sn\">市南</district></city></province>"
			+ "</resultlist>";

	private SplashActivity startSplash(String build) throws Exception {
		LocalServer.answer("/v1/rest/citybase/citydistrict", CITIES);
		LocalServer.answer("/update/intro/android.xml", "<fyt><version>1.1</version><build>" + build
				+ "</build><updatetime>2017-01-01</updatetime><updateurl>http://update.example/agency.apk</updateurl>"
				+ "<message>修复了已知问题</message></fyt>");
		Application app = RuntimeEnvironment.getApplication();
		assertTrue(app instanceof CityApplication);
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
				Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE);

		ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
		ShadowLooper.idleMainLooper();

		assertTrue(!controller.get().isFinishing());
		Set<String> started = new HashSet<String>();
		for (Intent service; (service = shadowOf(app).getNextStartedService()) != null; ) {
			started.add(service.getComponent().getClassName());
		}
		assertTrue(started.contains(MainService.class.getName()));
		assertTrue(started.contains(com.lib.service.MainService.class.getName()));
		// the agency MainService starts the AMap location, whose end the splash waits for
		Robolectric.buildService(MainService.class).create().startCommand(0, 1);
		return controller.get();
	}

	@Test
	public void applicationFromTheManifestStartsTheSplashScreenWhichOpensLoginAfterLocationAndUpdateCheck() throws Exception {
		SplashActivity splash = startSplash("1");
		LocalServer.await(() -> shadowOf(splash).peekNextStartedActivity() != null);

		assertEquals(LoginActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		assertTrue(splash.isFinishing());
		assertEquals("GET ", LocalServer.body("/update/intro/android.xml"));
	}

	@Test
	public void aNewerBuildIsOfferedAndCancellingGoesOnToLogin() throws Exception {
		SplashActivity splash = startSplash("2");
		LocalServer.await(() -> ShadowDialog.getLatestDialog() != null);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("修复了已知问题", ((TextView) dialog.findViewById(R.id.tv_msg)).getText().toString());
		assertNull(shadowOf(splash).peekNextStartedActivity());

		dialog.findViewById(R.id.tv_cancel).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aStoredAccountThatNoLongerLogsInIsDroppedAndLoginOpens() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		PushController.getInstance().init(app);
		SharedPreferencesUtil.setFirstInstall(app);
		SharedPreferencesUtil.setSelectCityInfo(app, new CityInfo("qd", "青岛"));
		SharedPreferencesUtil.saveUserInfo(app, new Gson().fromJson(
				"{\"uid\":\"u1\",\"userToken\":\"tk1\",\"account\":\"13800138000\",\"passwd\":\"se cret\"}", UserEntity.class));
		LocalServer.answer(LoginActivityTest.LOGIN, 401, "{\"error\":{\"code\":401,\"detail\":\"密码已修改\"}}");
		SplashActivity splash = startSplash("1");
		LocalServer.await(() -> shadowOf(splash).peekNextStartedActivity() != null);

		assertEquals(LoginActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		String sent = LocalServer.query(LoginActivityTest.LOGIN);
		assertTrue(sent, sent.contains("uid=13800138000") && sent.contains("pwd=se+cret") && sent.contains("city=qd"));
		assertNull(SharedPreferencesUtil.getUserInfo(app));
	}
}
