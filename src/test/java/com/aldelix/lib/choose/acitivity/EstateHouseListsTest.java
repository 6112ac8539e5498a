/*
 * Tests the estate and quote house lists, all answered with the house-list tests' two houses at
 * the same search path. Each list opens with a shared condition and waits for a known title before
 * the search parameters are read. An estate code is sent as ha; with no code, the point goes as
 * gps with its coordinate type and a 500 distance, and an estate name replaces the point. Quotes
 * ask for the last thirty days.
 */
package com.aldelix.lib.choose.acitivity;

import static com.aldelix.lib.choose.Screens.*;
import static com.aldelix.lib.choose.acitivity.HouseListActivityTest.SEARCH;
import static org.junit.Assert.*;

import android.app.Activity;

import com.aldelix.lib.choose.R;
import com.aldelix.lib.choose.Screens;
import com.ixrelia.innercity.agency.LocalServer;
import com.lib.entity.Condition;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/** The house lists of one estate (HaHouseListActivity, HouseListOneHaActivity) and of recent quotes (QuoteHouseListActivity). */
@RunWith(RobolectricTestRunner.class)
public class EstateHouseListsTest {
	/**
	 * One condition, changed between openings; each list reads it as it stands when opened.
	 */
	private final Condition condition = new Condition();

	@Before
	public void setUp() throws Exception {
		Screens.beijing();
		LocalServer.answer(SEARCH, HouseListActivityTest.TWO_HOUSES);
		condition.setCityCode("bj");
		condition.setSale(true);
	}

	/**
	 * Waits for "精装三居", a title from the shared answer, so the search has been answered before its
	 * parameters are read.
	 */
	private Activity list(Class<? extends Activity> screen) throws Exception {
		Activity activity = open(screen, intent(screen).putExtra("condition", condition));
		LocalServer.await(() -> withText(activity.findViewById(R.id.rcl), "精装三居") != null);
		return activity;
	}

	@Test
	public void housesOfAnEstateByItsCodeNearAPointOrByItsName() throws Exception {
		// as the estate detail's rent count starts it
		condition.setHaCode("BJ001");
		condition.setSale(false);
		list(HaHouseListActivity.class);
		assertEquals("BJ001", sent(SEARCH, "ha"));
		// A lease condition is sent as saleOrLease=lease.
		assertEquals("lease", sent(SEARCH, "saleOrLease"));

		// An empty code falls back to the point, sent as longitude,latitude.
		condition.setHaCode("");
		condition.setLatitude(39.95);
		condition.setLongitude(116.41);
		list(HaHouseListActivity.class);
		assertEquals("116.41,39.95", sent(SEARCH, "gps"));
		assertEquals("gcj02ll", sent(SEARCH, "coordtype"));
		assertEquals("500", sent(SEARCH, "distance"));

		// an estate's name takes the place of the point
		condition.setHaName("和平里小区");
		assertEquals("和平里小区", text(list(HouseListOneHaActivity.class), R.id.top_title));
		assertEquals("和平里小区", sent(SEARCH, "ha"));
		// Once the name is used, no gps parameter is sent.
		assertNull(sent(SEARCH, "gps"));
	}

	@Test
	public void quotesAreTheLastThirtyDays() throws Exception {
		list(QuoteHouseListActivity.class);
		SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
		// Only the date part is compared, so the time of day sent does not matter; the begin date
		// is 30 calendar days before today.
		assertEquals(day.format(new Date()), sent(SEARCH, "endTime").substring(0, 10));
		Calendar monthAgo = Calendar.getInstance();
		monthAgo.add(Calendar.DAY_OF_MONTH, -30);
		assertEquals(day.format(monthAgo.getTime()), sent(SEARCH, "beginTime").substring(0, 10));
		// The quote search sends no tmflags.
		assertNull(sent(SEARCH, "tmflags"));
	}
}
