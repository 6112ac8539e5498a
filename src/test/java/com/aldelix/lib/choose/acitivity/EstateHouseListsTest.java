package com.aldelix.lib.choose.acitivity;

import static com.aldelix.lib.choose.Screens.params;
import static com.aldelix.lib.choose.Screens.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.aldelix.lib.choose.R;
import com.aldelix.lib.choose.Screens;
import com.ixrelia.innercity.agency.LocalServer;
import com.lib.entity.Condition;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

/** The house lists of one estate (HaHouseListActivity, HouseListOneHaActivity) and of recent quotes (QuoteHouseListActivity). */
@RunWith(RobolectricTestRunner.class)
public class EstateHouseListsTest {
	private final Condition condition = new Condition();

	@Before
	public void setUp() throws Exception {
		Screens.beijing();
		LocalServer.answer(HouseListActivityTest.SEARCH, HouseListActivityTest.TWO_HOUSES);
		condition.setCityCode("bj");
	}

	private Map<String, String> open(Class<? extends Activity> screen) throws Exception {
		Activity activity = Robolectric.buildActivity(screen,
				new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("condition", condition)).setup().get();
		LocalServer.await(() -> withText(activity.findViewById(R.id.rcl), "精装三居") != null);
		if (screen == HouseListOneHaActivity.class) {
			assertEquals("和平里小区", ((TextView) activity.findViewById(R.id.top_title)).getText().toString());
		}
		return params(LocalServer.query(HouseListActivityTest.SEARCH));
	}

	@Test
	public void rentOfAnEstateIsAskedForByItsCode() throws Exception {
		// as the estate detail's rent count starts it
		condition.setHaCode("BJ001");
		condition.setSale(false);
		Map<String, String> sent = open(HaHouseListActivity.class);
		assertEquals("BJ001", sent.get("ha"));
		assertEquals("lease", sent.get("saleOrLease"));
		assertEquals("bj", sent.get("city"));
	}

	@Test
	public void housesNearAPointOrOfANamedEstate() throws Exception {
		condition.setSale(true);
		condition.setLatitude(39.95);
		condition.setLongitude(116.41);
		Map<String, String> sent = open(HaHouseListActivity.class);
		assertEquals("116.41,39.95", sent.get("gps"));
		assertEquals("gcj02ll", sent.get("coordtype"));
		assertEquals("500", sent.get("distance"));

		// an estate's name takes the place of the point
		condition.setHaName("和平里小区");
		sent = open(HouseListOneHaActivity.class);
		assertEquals("和平里小区", sent.get("ha"));
		assertFalse(sent.containsKey("gps"));
	}

	@Test
	public void quotesAreTheLastThirtyDays() throws Exception {
		condition.setSale(true);
		Map<String, String> sent = open(QuoteHouseListActivity.class);
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		String monthAgo = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() - 30L * 24 * 3600 * 1000));
		assertEquals(today, sent.get("endTime").substring(0, 10));
		assertEquals(monthAgo, sent.get("beginTime").substring(0, 10));
		assertFalse(sent.containsKey("tmflags"));
	}
}
