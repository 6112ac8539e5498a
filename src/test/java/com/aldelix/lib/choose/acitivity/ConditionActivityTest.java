/*
 * Tests the condition page against a decision-tree endpoint that answers with a summary and
 * per-category rows with counts. Picking a price row shows its count, highlights only that row and
 * labels the price tab, and the next category is asked for with the picked bounds. Search then
 * opens the house list with a sale condition. Opened from the house list with a lease condition,
 * the page sends that condition's filters and hands it back as the result. A server error shows
 * its detail as a toast and leaves the count empty.
 */
package com.aldelix.lib.choose.acitivity;

import static com.aldelix.lib.choose.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.aldelix.lib.choose.R;
import com.aldelix.lib.choose.Screens;
import com.aldelix.lib.choose.view.RectLayout;
import com.ixrelia.innercity.agency.LocalServer;
import com.lib.entity.Condition;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The condition page: ConditionActivity with the ConditionFragment the customer tab also shows. */
@RunWith(RobolectricTestRunner.class)
public class ConditionActivityTest {
	/**
	 * Every decision-tree request goes to this path, and sent() reads only the latest, so a test
	 * awaits a category before checking its parameters.
	 */
	private static final String TREE = "/deal-assist/decisiontree";

	@Before
	public void setUp() throws Exception {
		Screens.beijing();
		// The price category has two rows; only the second carries a start, an end and an average
		// price.
		LocalServer.answer(TREE, "{\"brief\":{\"avgPrice\":52000,\"totalCount\":1200},\"price\":{\"items\":["
				+ "{\"title\":\"200万以下\",\"count\":300,\"end\":200},{\"title\":\"200-300万\",\"count\":500,\"avgprice\":53000,"
				+ "\"start\":200,\"end\":300}]},\"distcode_\":{\"items\":[{\"code\":\"dc\",\"title\":\"东城\",\"count\":80}]}}");
	}

	/**
	 * Extras as callers pass them: the caller name, sale_lease (1 for the sell side, 0 for lease
	 * in these tests) and a condition under the key "contion".
	 */
	private static ConditionActivity start(String from, int saleLease, Condition condition) {
		return open(ConditionActivity.class, intent(ConditionActivity.class)
				.putExtra("from", from).putExtra("sale_lease", saleLease).putExtra("contion", condition));
	}

	@Test
	public void pickedPriceShowsItsCountAndSearchOpensTheHouseList() throws Exception {
		// as the customer tab's sell side shows it
		ConditionActivity activity = start("ChooseEntranceFragment", 1, null);
		// The brief's total count and average price fill the summary once the first answer
		// arrives.
		LocalServer.await(() -> text(activity, R.id.tv_result_count).equals("1200"));
		assertEquals("52000", text(activity, R.id.tv_result_price));

		click(activity.findViewById(R.id.tv_zongjia));
		View prices = activity.findViewById(R.id.rlg_totalprice);
		LocalServer.await(() -> withText(prices, "200-300万") != null);
		assertEquals("price", sent(TREE, "category"));
		tap(prices, "200-300万");
		// The count shown switches to the picked row's 500.
		assertEquals("500", text(activity, R.id.tv_result_count));
		// the rows are reset in place, and the picked one stays highlighted
		for (int i = 0; i < ((ViewGroup) prices).getChildCount(); i++) {
			View row = ((ViewGroup) prices).getChildAt(i);
			if (row instanceof RectLayout) {
				// Each row keeps one child, so the rows were refilled in place rather than added
				// to; only the picked title is white.
				assertEquals(1, ((RectLayout) row).getChildCount());
				TextView title = row.findViewById(R.id.tv_item);
				assertEquals(title.getText().toString().equals("200-300万"),
						title.getCurrentTextColor() == activity.getResources().getColor(R.color.white));
			}
		}
		assertEquals("200-300万", text(activity, R.id.tv_zongjia_top));
		// the next open category is asked for with the picked price
		awaitSent(TREE, "category", "distcode");
		// The picked bounds 200 and 300 are sent as doubles, hence "200.0" and "300.0".
		assertEquals("200.0", sent(TREE, "price1"));
		assertEquals("300.0", sent(TREE, "price2"));

		click(activity.findViewById(R.id.tv_search));
		Condition condition = (Condition) opened(activity, HouseListActivity.class).getSerializableExtra("condition");
		assertTrue(condition.isSale());
		assertEquals("bj", condition.getCityCode());
		// The upper total price is the picked row's end, 300.
		assertEquals(300, condition.getTotalPrice2(), 0);
	}

	@Test
	public void leaseConditionFromTheListIsAskedForWithItsFiltersAndGoesBackAsResult() throws Exception {
		Condition lease = new Condition();
		lease.setCityCode("bj");
		lease.setChummage("0");
		lease.setFace("S");
		lease.setBldgType("12");
		// Sent as "5" further down, so the floor is cut to a whole number before it is sent.
		lease.setFloor1(5.9);
		ConditionActivity activity = start("HouseListActivity", 0, lease);
		// the first open category (total rent) is asked for with what the condition holds
		awaitSent(TREE, "category", "price");
		assertEquals("lease", sent(TREE, "saleOrLease"));
		assertEquals("0", sent(TREE, "rentcode"));
		assertEquals("S", sent(TREE, "facecode"));
		assertEquals("5", sent(TREE, "floor1"));
		// No bldgcode, even though the condition sets a building type.
		assertNull(sent(TREE, "bldgcode"));

		click(activity.findViewById(R.id.tv_search));
		assertTrue(activity.isFinishing());
		// Opened from the house list, search hands the condition back with RST_CONTION instead of
		// opening another list.
		assertEquals(HouseListActivity.RST_CONTION, shadowOf(activity).getResultCode());
		Condition back = (Condition) shadowOf(activity).getResultIntent().getSerializableExtra("condition");
		assertFalse(back.isSale());
		// The returned condition carries begin time "3", which the given condition did not set.
		assertEquals("3", back.getBeginTime());
	}

	@Test
	public void serverErrorIsShownAndTheSummaryStaysEmpty() throws Exception {
		// A 400 answer whose error detail is the text the toast must show.
		LocalServer.answer(TREE, 400, "{\"error\":{\"code\":\"400\",\"detail\":\"城市参数错误\"}}");
		ConditionActivity activity = start("ChooseEntranceFragment", 2, null);
		LocalServer.await(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("城市参数错误", ShadowToast.getTextOfLatestToast());
		// The failed answer sets no count, so the summary stays empty.
		assertEquals("", text(activity, R.id.tv_result_count));
	}
}
