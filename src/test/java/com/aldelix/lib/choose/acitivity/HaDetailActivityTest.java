/*
 * Tests the estate detail screen against a local server that answers the detail as XML, two photo
 * URLs and three layouts. Opened from a list, it shows the tapped estate and groups the layouts by
 * bedrooms. Its sale and lease counts open the house list, a facility row opens the surroundings,
 * and the next arrow moves to the next estate. Opened from a house that holds only an estate code,
 * it takes the estate's location from the answer; when the detail fails, the count and location
 * taps start nothing.
 */
package com.aldelix.lib.choose.acitivity;

import static com.aldelix.lib.choose.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.aldelix.lib.choose.R;
import com.aldelix.lib.choose.Screens;
import com.ixrelia.innercity.agency.LocalServer;
import com.lib.entity.Condition;
import com.lib.entity.HaInfo;
import com.lib.entity.HouseInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/** An estate's detail (HaDetailActivity). */
@RunWith(RobolectricTestRunner.class)
public class HaDetailActivityTest {
	/**
	 * The detail request's latest parameters show which estate was asked for.
	 */
	private static final String DETAIL = "/webservice/fythadetail.html";

	@Before
	public void setUp() throws Exception {
		Screens.beijing();
		LocalServer.answer(DETAIL, "<resultlist type=\"ha\"><id>BJ001</id><name>和平里小区</name><district>东城区</district>"
				+ "<street>和平里街道</street><location>116.41,39.95</location><salesum>12</salesum><item name=\"用途\">住宅</item>"
				+ "<co type=\"agent\"><name>东城房产</name><phone>01055501234</phone></co></resultlist>");
		LocalServer.answer("/webservice/fythaimages.html", "<resultlist><image>http://image4.media-host.example/h1.jpg</image>"
				+ "<image>http://image4.media-host.example/h2.jpg</image></resultlist>");
		// One layout with br 1 and two with br 2, shown below as 一居(1) and 二居(2).
		LocalServer.answer("/v2/rest/ixrelia/ha/layoutpic", "{\"items\":[{\"bldgarea\":60,\"br\":1},{\"bldgarea\":88,\"br\":2},"
				+ "{\"bldgarea\":92,\"br\":2}]}");
	}

	@Test
	public void estateOfTheTappedRowIsShownAndLeadsToItsHouses() throws Exception {
		ArrayList<HaInfo> estates = new ArrayList<HaInfo>();
		for (String id : new String[] {"BJ001", "BJ002"}) {
			HaInfo estate = new HaInfo();
			estate.setId(id);
			estate.setCitycode("bj");
			estate.setName(id);
			estates.add(estate);
		}
		// as a row of the estate list starts it
		HaDetailActivity activity = open(HaDetailActivity.class, intent(HaDetailActivity.class)
				.putParcelableArrayListExtra("list", estates).putExtra("position", 0));
		View layouts = activity.findViewById(R.id.ll_huxing);
		ViewPager photos = activity.findViewById(R.id.vp_detail_photo);
		// Detail, photos and layouts arrive apart, so the test waits for both the layout group and
		// the photo adapter.
		LocalServer.await(() -> withText(layouts, "二居(2)") != null && photos.getAdapter() != null);
		// Detail requests carry ver=2.
		assertEquals("2", sent(DETAIL, "ver"));
		// The salesum of 12 is shown with 套 and an arrow.
		assertEquals("12套  >", text(activity, R.id.tx_ha_sale_num));
		// District and street are joined by a space.
		assertEquals("东城区 和平里街道", text(activity, R.id.tx_dist));
		assertEquals("住宅", text(activity, R.id.tx_zhuzhai));
		assertEquals("东城房产", text(activity, R.id.tx_community_offer_agent));
		// no facility counts that nothing set
		for (int count : new int[] {R.id.tx_jt, R.id.tx_xx, R.id.tx_yl, R.id.tx_gw, R.id.tx_cy}) {
			// The answer has no facility counts, so each label stays empty.
			assertEquals("", text(activity, count));
		}
		assertEquals(2, photos.getAdapter().getCount());
		// the layouts, grouped by their bedrooms
		assertNotNull(withText(layouts, "一居(1)"));

		click(activity.findViewById(R.id.ll_sale_num));
		// The sale count opens the estate's house list with its code and city.
		Condition condition = (Condition) opened(activity, HaHouseListActivity.class).getSerializableExtra("condition");
		assertEquals("BJ001", condition.getHaCode());
		assertEquals("bj", condition.getCityCode());
		click(activity.findViewById(R.id.ll_lease_num));
		// The lease count opens the same list with a lease condition.
		assertFalse(((Condition) opened(activity, HaHouseListActivity.class).getSerializableExtra("condition")).isSale());
		click(activity.findViewById(R.id.ll_gw));
		// The ll_gw row opens the surroundings with type "gw".
		assertEquals("gw", opened(activity, EnvironmentActivity.class).getStringExtra("type"));

		click(activity.findViewById(R.id.img_next_house));
		// The next arrow moves to the second estate: its name shows as the title at once, and a
		// detail request for it follows.
		assertEquals("BJ002", text(activity, R.id.top_title));
		awaitSent(DETAIL, "id", "BJ002");
	}

	@Test
	public void openedFromAHouseTheEstateIsTakenFromTheAnswer() throws Exception {
		HouseInfo house = new HouseInfo();
		house.cityCode = "bj";
		house.setHaCode("BJ001");
		HaDetailActivity activity = open(HaDetailActivity.class,
				intent(HaDetailActivity.class).putExtra("houseInfo", (Parcelable) house));
		// A non-empty sale count means the detail answer has been applied.
		LocalServer.await(() -> text(activity, R.id.tx_ha_sale_num).length() > 0);
		click(activity.findViewById(R.id.tx_location_more));
		HaInfo estate = (HaInfo) opened(activity, EnvironmentActivity.class).getSerializableExtra("haInfo");
		assertEquals("BJ001", estate.getId());
		// The estate passed on is built from the answer, with the location the house did not have.
		assertEquals("116.41,39.95", estate.getLocation());
	}

	@Test
	public void openedFromAHouseWhoseEstateFailsItsCountsAndLocationOpenNothing() throws Exception {
		// A 500 with an empty body for the detail.
		LocalServer.answer(DETAIL, 500, "");
		HouseInfo house = new HouseInfo();
		house.cityCode = "bj";
		house.setHaCode("BJ001");
		HaDetailActivity activity = open(HaDetailActivity.class,
				intent(HaDetailActivity.class).putExtra("houseInfo", (Parcelable) house));
		click(activity.findViewById(R.id.ll_sale_num));
		click(activity.findViewById(R.id.ll_lease_num));
		click(activity.findViewById(R.id.locationBorderLayout));
		// None of the three taps started a screen.
		assertNull(shadowOf(activity).getNextStartedActivity());
	}
}
