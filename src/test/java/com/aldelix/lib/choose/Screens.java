package com.aldelix.lib.choose;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.ixrelia.innercity.agency.LocalServer;
import com.lib.account.AccountManager;
import com.lib.entity.UserInfo;
import com.lib.map.LocationManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

/** What the choose screens' tests share: the app's start-up state, taps, what opened next, what was sent. */
public final class Screens {
	private Screens() {
	}

	/**
	 * As the splash screen leaves it: the location client exists, located in Beijing, the chosen city; nobody
	 * logged in. Also lets ButterKnife's click debouncer take clicks again (a test that ended before its
	 * re-enabling post ran leaves it off).
	 */
	public static void beijing() {
		try {
			java.lang.reflect.Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
			enabled.setAccessible(true);
			enabled.setBoolean(null, true);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
		LocationManager.getInstance(RuntimeEnvironment.getApplication());
		LocationManager.mLocationInfo.setCityCode("bj");
		LocationManager.mLocationInfo.setCityName("北京");
		LocationManager.mLocationInfo.setLatitude(39.9087);
		LocationManager.mLocationInfo.setLongitude(116.3975);
		LocationManager.mLocationInfo.setSelectCityCode_choose("bj");
		LocationManager.mLocationInfo.setSelectCityName_choose("北京");
		login(null);
	}

	/** The user a login leaves behind (null: logged out). */
	public static void login(String token) {
		UserInfo user = null;
		if (token != null) {
			user = new UserInfo();
			user.setUserId("u7");
			user.setUserToken(token);
		}
		AccountManager.getInstance(RuntimeEnvironment.getApplication()).setUserInfo(user);
	}

	/** The seeded agent 13800000001 (uid 1001) logged in at the replacement server, as com.lib's login leaves him. */
	public static UserInfo seeded() {
		com.google.gson.JsonObject answer = com.google.gson.JsonParser.parseString(LocalServer.login("13800000001", "agent123")).getAsJsonObject();
		UserInfo user = new UserInfo();
		user.setUserId(answer.get("uid").getAsString());
		user.setUserToken(answer.get("userToken").getAsString());
		user.setPhone(answer.get("phone").getAsString());
		user.setNickName(answer.get("nickName").getAsString());
		AccountManager.getInstance(RuntimeEnvironment.getApplication()).setUserInfo(user);
		return user;
	}

	public static Intent intent(Class<?> screen) {
		return new Intent(RuntimeEnvironment.getApplication(), screen);
	}

	public static <T extends Activity> T open(Class<T> screen, Intent intent) {
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** The screen the activity started last, checked to be this one. */
	public static Intent opened(Activity from, Class<?> screen) {
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), next.getComponent().getClassName());
		return next;
	}

	public static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** The first shown TextView under root whose text is text, or null. */
	public static TextView withText(View root, String text) {
		if (root.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
			return (TextView) root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				TextView found = withText(((ViewGroup) root).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Taps the text as a finger would: the nearest clickable view that holds it. */
	public static void tap(View root, String text) {
		View v = withText(root, text);
		while (!v.isClickable()) {
			v = (View) v.getParent();
		}
		v.performClick();
	}

	/** A click, and the main looper run as after a frame (ButterKnife takes the next click only then). */
	public static void click(View v) {
		// as Agent.tap: a ButterKnife click left waiting by an earlier screen ignores none
		org.robolectric.util.ReflectionHelpers.setStaticField(butterknife.internal.DebouncingOnClickListener.class, "enabled", true);
		v.performClick();
		ShadowLooper.idleMainLooper();
	}

	/** A list or grid in the pop-up window shown last (sort, kind and filter menus). */
	public static AdapterView<?> popupList(int id) {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id);
	}

	/** A parameter of the request last sent to the path. */
	public static String sent(String path, String key) {
		return params(LocalServer.query(path)).get(key);
	}

	/** Waits until a request with this parameter value reached the path. */
	public static void awaitSent(String path, String key, String value) throws InterruptedException {
		LocalServer.await(() -> value.equals(sent(path, key)));
		assertEquals(value, sent(path, key));
	}

	/** The parameters of a query string, decoded. */
	public static Map<String, String> params(String query) {
		Map<String, String> map = new HashMap<String, String>();
		if (query == null || query.equals("null")) {
			return map;
		}
		try {
			for (String pair : query.split("&")) {
				int eq = pair.indexOf('=');
				map.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
						eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		} catch (UnsupportedEncodingException e) {
			throw new AssertionError(e);
		}
		return map;
	}
}
