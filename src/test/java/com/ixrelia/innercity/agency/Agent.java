package com.ixrelia.innercity.agency;

import android.view.View;

import com.google.gson.Gson;
import com.ixrelia.innercity.agency.app.CityApplication;
import com.ixrelia.innercity.agency.controller.MapController;
import com.ixrelia.innercity.agency.entity.UserEntity;
import com.ixrelia.innercity.aldelix.entity.LocationInfo;
import com.ixrelia.innercity.aldelix.utils.SharedPreferencesUtil;

import org.robolectric.shadows.ShadowLooper;

/** Test helper: an agent logged in as LoginApiImpl and LoginActivity leave one (city bj). */
public final class Agent {
	private Agent() {
	}

	/** A seeded agent of the replacement server (README), logged in there: ha 13800000001, else 13800000002. */
	public static UserEntity seeded(boolean isHa) {
		String phone = isHa ? "13800000001" : "13800000002", password = isHa ? "agent123" : "agent456";
		return login(LocalServer.login(phone, password), phone, password);
	}

	private static UserEntity login(String answer, String phone, String password) {
		// what InitService does when the application starts (a logout clears the push messages)
		com.ixrelia.innercity.agency.controller.PushController.getInstance().init(CityApplication.getInstance());
		UserEntity user = new Gson().fromJson(answer, UserEntity.class);
		user.setAccount(phone);
		user.setPasswd(password);
		CityApplication.getInstance().setUser(user);
		SharedPreferencesUtil.saveUserInfo(CityApplication.getInstance(), user);
		LocationInfo located = MapController.getInstance().getLocationInfo();
		if (located != null) {
			located.setSelectCitycode("bj");
		}
		return user;
	}

	/**
	 * FileProvider keeps the storage roots it first read in a static map, while each test has
	 * storage directories of its own, as no fresh process would: the kept roots are dropped.
	 */
	public static void dropFileProviderRoots() throws Exception {
		java.lang.reflect.Field roots = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
		roots.setAccessible(true);
		((java.util.Map<?, ?>) roots.get(null)).clear();
	}

	/**
	 * A person's tap on a view, then the main looper idled. ButterKnife's click listeners ignore every
	 * click until a runnable posted by the last one has run; a test that ended before that runnable
	 * ran leaves them ignoring clicks, as no fresh process would, so that flag is set back first.
	 */
	public static void tap(View view) throws Exception {
		java.lang.reflect.Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
		enabled.setAccessible(true);
		enabled.setBoolean(null, true);
		view.performClick();
		ShadowLooper.idleMainLooper();
	}

	/** The query (or form body) as sorted "k=v" pairs joined by "&", to compare regardless of order. */
	public static String sorted(String query) {
		String[] parts = query.split("&");
		java.util.Arrays.sort(parts);
		return String.join("&", parts);
	}
}
