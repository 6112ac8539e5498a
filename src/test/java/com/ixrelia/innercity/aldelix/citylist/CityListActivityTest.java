/*
 * Tests for CityListActivity against a fixed list of provinces and cities. setUp serves LIST from
 * LocalServer, starts location through MapController and waits for a fix. It then parses the same
 * XML into the static Util.provincelist before building the activity, so the screen finds the list
 * already loaded, as at start-up. result() checks that a pick finished the activity with result
 * code 100 and returns the CityInfo it passed back. The tests cover the letter-sorted list, prefix
 * search and refreshing the list from the server.
 */
package com.ixrelia.innercity.aldelix.citylist;

import static com.ixrelia.innercity.agency.ui.activity.LoginActivityTest.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.ixrelia.innercity.agency.LocalServer;
import com.ixrelia.innercity.agency.R;
import com.ixrelia.innercity.agency.controller.MapController;
import com.ixrelia.innercity.aldelix.entity.CityInfo;
import com.ixrelia.innercity.aldelix.entity.ProvinceInfo;
import com.ixrelia.innercity.aldelix.utils.ParseUtil;
import com.ixrelia.innercity.aldelix.utils.SharedPreferencesUtil;
import com.ixrelia.innercity.aldelix.utils.Util;
import com.lib.citylist.SortModel;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CityListActivityTest {
	static final String CITIES = "/v1/rest/citybase/citydistrict";
	/**
	 * Three cities in two provinces, each city with one district.
	 */
	static final String LIST = "<resultlist><province name=\"山东\"><city id=\"qd\" name=\"青岛\"><district id=\"sn\">市南</district></city>"
			+ "<city id=\"jn\" name=\"济南\"><district id=\"lx\">历下</district></city></province>"
			+ "<province name=\"北京\"><city id=\"bj\" name=\"北京\"><district id=\"dc\">东城</district></city></province></resultlist>";

	private CityListActivity cities;

	/** The city list is opened after the location, which brought the list along (as at start-up). */
	@SuppressWarnings("unchecked")
	@Before
	public void setUp() throws Exception {
		LocalServer.answer(CITIES, LIST);
		MapController.getInstance().startLocation();
		// The location must have arrived before the screen is built.
		LocalServer.await(() -> MapController.getInstance().getLocationInfo() != null);
		// provincelist is a shared static field, so each setUp overwrites it and the refresh test
		// replaces it again.
		Util.provincelist = (ArrayList<ProvinceInfo>) ParseUtil.getCityList(LIST);
		cities = Robolectric.buildActivity(CityListActivity.class).setup().get();
	}

	private CityInfo result() {
		// Only valid after a pick, since it requires the activity to be finishing.
		assertTrue(cities.isFinishing());
		assertEquals(100, shadowOf(cities).getResultCode());
		return (CityInfo) shadowOf(cities).getResultIntent().getSerializableExtra("cityinfo");
	}

	@Test
	public void citiesAreListedByLetterAndThePickedOneIsReturnedAndRemembered() {
		ListView list = (ListView) cities.findViewById(R.id.country_lvcountry);
		// Sorted by pinyin initial: 北京 (B), 济南 (J), 青岛 (Q). That puts 青岛 at index 2.
		assertEquals(3, list.getAdapter().getCount());
		assertEquals("北京", ((SortModel) list.getAdapter().getItem(0)).getName());
		assertEquals("青岛", ((SortModel) list.getAdapter().getItem(2)).getName());

		shadowOf(list).performItemClick(2);
		assertEquals("qd", result().getJm());
		assertEquals("青岛", result().getName());
		// After the pick, the first stored city is qd and the second is bj.
		assertEquals("qd", SharedPreferencesUtil.getCYCityInfo(cities).getJm());
		assertEquals("bj", SharedPreferencesUtil.getCYCityTwoInfo(cities).getJm());
	}

	@Test
	public void aCityIsFoundByTheStartOfItsName() {
		((EditText) cities.findViewById(R.id.et_search)).setText("济");
		// Typing the first character of 济南 shows the search list with that single match, whose id
		// is jn.
		ListView found = (ListView) cities.findViewById(R.id.lv_search);
		assertEquals(View.VISIBLE, found.getVisibility());
		assertEquals(1, found.getAdapter().getCount());

		shadowOf(found).performItemClick(0);
		assertEquals("jn", result().getJm());
	}

	@Test
	public void refreshingFetchesTheListAgainAndReopensTheScreen() throws Exception {
		// The new answer is installed before the refresh click, so the refetch gets a one-province
		// list.
		LocalServer.answer(CITIES, "<resultlist><province name=\"上海\"><city id=\"sh\" name=\"上海\">"
				+ "<district id=\"pd\">浦东</district></city></province></resultlist>");
		click(cities.findViewById(R.id.img_refresh));
		// Refreshing finishes the screen and starts a new CityListActivity, checked next.
		LocalServer.await(cities::isFinishing);

		assertEquals(CityListActivity.class.getName(), shadowOf(cities).getNextStartedActivity().getComponent().getClassName());
		// The fetched list replaces the shared static list, which now holds one province whose
		// first city is sh.
		assertEquals(1, Util.provincelist.size());
		assertEquals("sh", Util.provincelist.get(0).getCitylist().get(0).getJm());
	}
}
