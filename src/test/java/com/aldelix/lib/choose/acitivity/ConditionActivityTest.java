package com.aldelix.lib.choose.acitivity;

import static com.aldelix.lib.choose.Screens.click;
import static com.aldelix.lib.choose.Screens.params;
import static com.aldelix.lib.choose.Screens.tap;
import static com.aldelix.lib.choose.Screens.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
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
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ConditionActivityTest {
	private static final String TREE = "/deal-assist/decisiontree";

	@Before
	public void setUp() throws Exception {
		Screens.beijing();
		LocalServer.answer(TREE, "{\"brief\":{\"avgPrice\":52000,\"totalCount\":1200},"
				+ "\"price\":{\"items\":[{\"code\":\"a\",\"title\":\"200万以下\",\"count\":300,\"avgprice\":48000,\"end\":200},"
				+ "{\"code\":\"b\",\"title\":\"200-300万\",\"count\":500,\"avgprice\":53000,\"start\":200,\"end\":300}]},"
				+ "\"distcode_\":{\"items\":[{\"code\":\"dc\",\"title\":\"东城\",\"count\":80,\"avgprice\":90000}]}}");
	}

	@Test
	public void pickedPriceShowsItsCountAndSearchOpensTheHouseList() throws Exception {
		Intent start = new Intent(RuntimeEnvironment.getApplication(), ConditionActivity.class)
				.putExtra("from", "ChooseEntranceFragment").putExtra("sale_lease", 1);
		ConditionActivity activity = Robolectric.buildActivity(ConditionActivity.class, start).setup().get();
		TextView count = activity.findViewById(R.id.tv_result_count);
		LocalServer.await(() -> count.getText().toString().equals("1200"));
		assertEquals("52000", ((TextView) activity.findViewById(R.id.tv_result_price)).getText().toString());

		click(activity.findViewById(R.id.tv_zongjia));
		View prices = activity.findViewById(R.id.rlg_totalprice);
		LocalServer.await(() -> withText(prices, "200-300万") != null);
		assertEquals("price", params(LocalServer.query(TREE)).get("category"));
		tap(prices, "200-300万");
		assertEquals("500", count.getText().toString());
		assertEquals("200-300万", ((TextView) activity.findViewById(R.id.tv_zongjia_top)).getText().toString());
		// the next open category is asked for with the picked price
		LocalServer.await(() -> "distcode".equals(params(LocalServer.query(TREE)).get("category")));
		Map<String, String> sent = params(LocalServer.query(TREE));
		assertEquals("distcode", sent.get("category"));
		assertEquals("200.0", sent.get("price1"));
		assertEquals("300.0", sent.get("price2"));

		click(activity.findViewById(R.id.tv_search));
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(HouseListActivity.class.getName(), next.getComponent().getClassName());
		Condition condition = (Condition) next.getSerializableExtra("condition");
		assertTrue(condition.isSale());
		assertEquals("bj", condition.getCityCode());
		assertEquals(200, condition.getTotalPrice1(), 0);
		assertEquals(300, condition.getTotalPrice2(), 0);
		assertFalse(activity.isFinishing());
	}

	@Test
	public void leaseConditionFromTheListIsAskedForWithItsFiltersAndGoesBackAsResult() throws Exception {
		Condition lease = new Condition();
		lease.setCityCode("bj");
		lease.setChummage("0");
		lease.setFace("S");
		lease.setBldgType("12");
		lease.setFloor1(5.9);
		lease.setFloor2(12);
		Intent start = new Intent(RuntimeEnvironment.getApplication(), ConditionActivity.class)
				.putExtra("from", "HouseListActivity").putExtra("contion", lease);
		ConditionActivity activity = Robolectric.buildActivity(ConditionActivity.class, start).setup().get();
		// the first open category (total rent) is asked for with what the condition holds
		LocalServer.await(() -> "price".equals(params(LocalServer.query(TREE)).get("category")));
		Map<String, String> sent = params(LocalServer.query(TREE));
		assertEquals("lease", sent.get("saleOrLease"));
		assertEquals("bj", sent.get("citycode"));
		assertEquals("0", sent.get("rentcode"));
		assertEquals("S", sent.get("facecode"));
		assertEquals("5", sent.get("floor1"));
		assertEquals("12", sent.get("floor2"));
		assertFalse(sent.containsKey("bldgcode"));

		click(activity.findViewById(R.id.tv_search));
		assertTrue(activity.isFinishing());
		assertEquals(HouseListActivity.RST_CONTION, shadowOf(activity).getResultCode());
		Condition back = (Condition) shadowOf(activity).getResultIntent().getSerializableExtra("condition");
		assertFalse(back.isSale());
		assertEquals("3", back.getBeginTime());
		assertEquals("S", back.getFace());
	}

	@Test
	public void serverErrorIsShownAndTheSummaryStaysEmpty() throws Exception {
		LocalServer.answer(TREE, 400, "{\"error\":{\"code\":\"400\",\"detail\":\"城市参数错误\"}}");
		Intent start = new Intent(RuntimeEnvironment.getApplication(), ConditionActivity.class)
				.putExtra("from", "ChooseEntranceFragment").putExtra("sale_lease", 2);
		ConditionActivity activity = Robolectric.buildActivity(ConditionActivity.class, start).setup().get();
		LocalServer.await(() -> ShadowToast.getTextOfLatestToast() != null);

		assertEquals("城市参数错误", ShadowToast.getTextOfLatestToast());
		assertEquals("", ((TextView) activity.findViewById(R.id.tv_result_count)).getText().toString());
	}
}
