/*
 * Tests the city picker fed from a static province list. Picking a city finishes with result code
 * 100 and returns the city. It also makes the city the chosen one, broadcasts LOGIN_IN and stores
 * it as the most recent city, pushing the previous one to second place. A second opening checks
 * that typing the start of a name narrows the search list.
 */
package com.aldelix.lib.choose.acitivity;

import static com.aldelix.lib.choose.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.aldelix.lib.choose.R;
import com.aldelix.lib.choose.Screens;
import com.lib.entity.CityInfo;
import com.lib.entity.ProvinceInfo;
import com.lib.map.LocationManager;
import com.lib.util.Constants;
import com.lib.util.SharedPreferencesUtil;
import com.lib.util.Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

/** The city picker (CityListActivity). */
@RunWith(RobolectricTestRunner.class)
public class CityListActivityTest {

	/**
	 * Builds a province holding the given cities in a new modifiable list.
	 */
	private static ProvinceInfo province(String name, CityInfo... cities) {
		ProvinceInfo province = new ProvinceInfo();
		province.setName(name);
		province.setCityList(new ArrayList<CityInfo>(Arrays.asList(cities)));
		return province;
	}

	@Test
	public void pickedCityBecomesTheChosenAndRecentOne() {
		Screens.beijing();
		// the city list as the location start-up downloads it
		Util.provincelist = new ArrayList<ProvinceInfo>(Arrays.asList(province("北京", new CityInfo("bj", "北京")),
				province("山东", new CityInfo("qd", "青岛"), new CityInfo("jn", "济南"))));
		// One intent, reused for both openings below.
		Intent start = intent(CityListActivity.class).putExtra("fromflg", 1);
		CityListActivity activity = open(CityListActivity.class, start);
		// The current-city label shows the city that Screens.beijing set as chosen.
		assertEquals("北京", text(activity, R.id.tv_current));
		ListView cities = activity.findViewById(R.id.country_lvcountry);
		// populateItems lays out the list's rows so getChildAt can reach them.
		shadowOf(cities).populateItems();
		// sorted by the cities' short codes: bj, jn, qd
		assertNotNull(withText(cities.getChildAt(2), "青岛"));

		// After sorting by code, row 2 is 青岛 (qd); the result intent carries it under "cityinfo".
		shadowOf(cities).performItemClick(2);
		assertTrue(activity.isFinishing());
		assertEquals(100, shadowOf(activity).getResultCode());
		assertEquals("qd", ((CityInfo) shadowOf(activity).getResultIntent().getSerializableExtra("cityinfo")).getJm());
		assertEquals("qd", LocationManager.mLocationInfo.getSelectCityCode_choose());
		assertEquals(Constants.LOGIN_IN, shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0).getAction());
		// Recent cities: qd comes first, and bj, the city chosen before, moves to second.
		assertEquals("qd", SharedPreferencesUtil.getCYCityInfo(activity).getJm());
		assertEquals("bj", SharedPreferencesUtil.getCYCityTwoInfo(activity).getJm());

		// typing a name's beginning offers the matching cities
		CityListActivity again = open(CityListActivity.class, start);
		((EditText) again.findViewById(R.id.et_search)).setText("济");
		ListView found = again.findViewById(R.id.lv_search);
		// Only 济南 starts with 济, so the search list holds one row.
		assertEquals(1, found.getAdapter().getCount());
		shadowOf(found).performItemClick(0);
		assertEquals("jn", LocationManager.mLocationInfo.getSelectCityCode_choose());
		// The province list is static, so it is cleared here to keep it out of other tests.
		Util.provincelist = null;
	}
}
