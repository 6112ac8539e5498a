package com.aldelix.lib.choose.acitivity;

import static com.aldelix.lib.choose.Screens.click;
import static com.aldelix.lib.choose.Screens.params;
import static com.aldelix.lib.choose.Screens.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.aldelix.lib.choose.R;
import com.aldelix.lib.choose.Screens;
import com.ixrelia.innercity.agency.LocalServer;
import com.lib.entity.Condition;
import com.lib.entity.HaInfo;
import com.lib.entity.HouseInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class HaDetailActivityTest {
	static final String DETAIL = "/webservice/fythadetail.html";

	@Before
	public void setUp() throws Exception {
		Screens.beijing();
		LocalServer.answer(DETAIL, "<?xml version=\"1.0\" encoding=\"utf-8\"?><resultlist type=\"ha\"><id>BJ001</id>"
				+ "<name>和平里小区</name><district>东城区</district><street>和平里街道</street><location>116.41,39.95</location>"
				+ "<salesum>12</salesum><leasesum>3</leasesum><item name=\"用途\">住宅</item><item name=\"物业费\">1.5元/月/平米</item>"
				+ "<co type=\"agent\"><name>东城房产</name><phone>01055501234</phone></co></resultlist>");
		LocalServer.answer("/webservice/fythaimages.html", "<resultlist><image>http://image4.media-host.example/h1.jpg</image>"
				+ "<image>http://image4.media-host.example/h2.jpg</image><image>http://image4.media-host.example/h3.jpg</image></resultlist>");
		LocalServer.answer("/v2/rest/ixrelia/ha/layoutpic", "{\"items\":[{\"imageUrlSmall\":\"http://image4.media-host.example/l1.jpg\","
				+ "\"bldgarea\":60,\"br\":1,\"lr\":1,\"cr\":1,\"ba\":1},{\"bldgarea\":88,\"br\":2,\"lr\":1,\"cr\":1,\"ba\":1},"
				+ "{\"bldgarea\":92,\"br\":2,\"lr\":2,\"cr\":1,\"ba\":1}]}");
	}

	private static String text(HaDetailActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void estateOfTheTappedRowIsShownAndLeadsToItsHouses() throws Exception {
		ArrayList<HaInfo> estates = new ArrayList<HaInfo>();
		for (String id : new String[] {"BJ001", "BJ002"}) {
			HaInfo estate = new HaInfo();
			estate.setId(id);
			estate.setCitycode("bj");
			estate.setName(id.equals("BJ001") ? "和平里小区" : "和平家园");
			estate.setLocation("116.41,39.95");
			estates.add(estate);
		}
		// as a row of the estate list starts it
		Intent start = new Intent(RuntimeEnvironment.getApplication(), HaDetailActivity.class)
				.putParcelableArrayListExtra("list", estates).putExtra("position", 0);
		HaDetailActivity activity = Robolectric.buildActivity(HaDetailActivity.class, start).setup().get();
		LocalServer.await(() -> text(activity, R.id.tx_ha_sale_num).length() > 0);
		assertEquals("BJ001", params(LocalServer.query(DETAIL)).get("id"));
		assertEquals("2", params(LocalServer.query(DETAIL)).get("ver"));
		assertEquals("12套  >", text(activity, R.id.tx_ha_sale_num));
		assertEquals("东城区 和平里街道", text(activity, R.id.tx_dist));
		assertEquals("住宅", text(activity, R.id.tx_zhuzhai));
		assertEquals("东城房产", text(activity, R.id.tx_community_offer_agent));
		ViewPager photos = activity.findViewById(R.id.vp_detail_photo);
		LocalServer.await(() -> photos.getAdapter() != null);
		assertEquals(3, photos.getAdapter().getCount());
		// the layouts, grouped by their bedrooms
		LocalServer.await(() -> ((android.view.ViewGroup) activity.findViewById(R.id.ll_huxing)).getChildCount() > 0);
		assertNotNull(withText(activity.findViewById(R.id.ll_huxing), "一居(1)"));
		assertNotNull(withText(activity.findViewById(R.id.ll_huxing), "二居(2)"));

		click(activity.findViewById(R.id.ll_sale_num));
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(HaHouseListActivity.class.getName(), next.getComponent().getClassName());
		Condition condition = (Condition) next.getSerializableExtra("condition");
		assertEquals("BJ001", condition.getHaCode());
		assertEquals("bj", condition.getCityCode());
		click(activity.findViewById(R.id.ll_lease_num));
		assertFalse(((Condition) shadowOf(activity).getNextStartedActivity().getSerializableExtra("condition")).isSale());
		click(activity.findViewById(R.id.ll_gw));
		next = shadowOf(activity).getNextStartedActivity();
		assertEquals(EnvironmentActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("gw", next.getStringExtra("type"));

		click(activity.findViewById(R.id.img_next_house));
		assertEquals("和平家园", text(activity, R.id.top_title));
		LocalServer.await(() -> "BJ002".equals(params(LocalServer.query(DETAIL)).get("id")));
	}

	@Test
	public void openedFromAHouseTheEstateIsTakenFromTheAnswer() throws Exception {
		HouseInfo house = new HouseInfo();
		house.cityCode = "bj";
		house.setHaCode("BJ001");
		house.haName = "和平里小区";
		Intent start = new Intent(RuntimeEnvironment.getApplication(), HaDetailActivity.class)
				.putExtra("houseInfo", (android.os.Parcelable) house);
		HaDetailActivity activity = Robolectric.buildActivity(HaDetailActivity.class, start).setup().get();
		assertEquals("和平里小区", text(activity, R.id.top_title));
		LocalServer.await(() -> text(activity, R.id.tx_ha_sale_num).length() > 0);

		click(activity.findViewById(R.id.tx_location_more));
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(EnvironmentActivity.class.getName(), next.getComponent().getClassName());
		HaInfo estate = (HaInfo) next.getSerializableExtra("haInfo");
		assertEquals("BJ001", estate.getId());
		assertEquals("116.41,39.95", estate.getLocation());
	}
}
