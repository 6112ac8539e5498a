package com.ixrelia.innercity.agency.ui;

import android.view.View;

import com.google.gson.Gson;
import com.ixrelia.innercity.agency.app.CityApplication;
import com.ixrelia.innercity.agency.entity.UserEntity;
import com.ixrelia.innercity.aldelix.utils.SharedPreferencesUtil;

import butterknife.internal.DebouncingOnClickListener;

import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.Arrays;

/** What the house-source tests share: a logged-in agent, kept as LoginApiImpl keeps it. */
public final class HouseTests {
	private HouseTests() {
	}

	/**
	 * Also lets ButterKnife take clicks again: a click turns its clicks off until a post on the main
	 * looper, which is dropped when a test ends before it ran.
	 */
	public static UserEntity login() throws Exception {
		Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
		enabled.setAccessible(true);
		enabled.set(null, true);
		UserEntity user = new Gson().fromJson("{\"uid\":\"u42\",\"userToken\":\"tok42\",\"unionUid\":\"n42\","
				+ "\"userType\":\"BR\",\"phone\":\"13800000000\",\"userName\":\"王经纪\"}", UserEntity.class);
		user.setAccount("13800000000");
		user.setPasswd("secret");
		CityApplication.getInstance().setUser(user);
		SharedPreferencesUtil.saveUserInfo(CityApplication.getInstance(), user);
		return user;
	}

	/** A tap, and the time after it. */
	public static void click(View view) {
		view.performClick();
		ShadowLooper.idleMainLooper();
	}

	/** A query or form body with its parameters sorted, for comparing. */
	public static String sorted(String query) {
		String[] parts = query.split("&");
		Arrays.sort(parts);
		return String.join("&", parts);
	}
}
