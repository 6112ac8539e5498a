/*
 * Robolectric tests of the trade list and trade detail screens against the replacement server,
 * with a Beijing user logged in before each test. The first test serves one trade out of twelve
 * and checks the request fields and the price texts. It then grows the page, opens the trade's
 * detail and switches to leases. The second opens the detail with only a trade id and checks that
 * the trade is fetched and shown.
 */
package com.aldelix.lib.choose.acitivity;

import static com.aldelix.lib.choose.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.aldelix.lib.choose.R;
import com.aldelix.lib.choose.Screens;
import com.ixrelia.innercity.agency.LocalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The customer's trades (TradeListActivity) and a trade's progress (TradeDetailActivity). */
@RunWith(RobolectricTestRunner.class)
public class TradeListActivityTest {
	private static final String TRADE = "/v2/rest/cwagent/trade";
	/**
	 * Prices are sent in 万元 and the list shows them in 元: contractPrice 255 becomes 签约价：2550000元
	 * and price 260 becomes 2600000元.
	 */
	private static final String SIGNED = "{\"tradeId\":\"T1\",\"dealCode\":\"D1\",\"haName\":\"和平里小区\",\"price\":\"260\","
			+ "\"status\":2,\"contractPrice\":\"255\",\"updateTime\":\"2024-05-01\"}";

	@Before
	public void setUp() {
		Screens.beijing();
		login("t7");
	}

	@After
	public void tearDown() {
		login(null);
	}

	@Test
	public void tradesAreListedGrownAndOpenedAtTheirProgress() throws Exception {
		// totalSize 12 is more than the one item served, so the list keeps offering more.
		LocalServer.answer(TRADE, "{\"totalSize\":12,\"items\":[" + SIGNED + "]}");
		// as the house detail's "查看" starts it
		TradeListActivity activity = open(TradeListActivity.class,
				intent(TradeListActivity.class).putExtra("saleOrLease", "forsale"));
		ListView list = activity.findViewById(R.id.rcl_trade);
		// Waiting for a count above 1 rather than 1 lets the list's footer, which the adapter also
		// counts, settle in beside the single trade.
		LocalServer.await(() -> list.getAdapter().getCount() > 1);
		assertEquals("t7", sent(TRADE, "userToken"));
		assertEquals("bj", sent(TRADE, "city"));
		assertEquals("forsale", sent(TRADE, "saleOrLease"));
		// The first request asks for ten trades; the footer later asks for twenty, so the list
		// grows the page size rather than moving to a next page.
		assertEquals("10", sent(TRADE, "pageSize"));
		shadowOf(list).populateItems();
		assertNotNull(withText(list, "签约价：2550000元"));
		TextView price = list.getChildAt(0).findViewById(R.id.tx_hangprice);
		// The 挂牌价 label is a separate view: the price's parent holds it as child 0, and the price
		// view holds only the amount.
		assertEquals("挂牌价：", ((TextView) ((ViewGroup) price.getParent()).getChildAt(0)).getText().toString());
		assertEquals("2600000元", price.getText().toString());

		// more trades than shown: the footer grows the page
		click(activity.findViewById(R.id.loading_list_footer_id_more_btn));
		awaitSent(TRADE, "pageSize", "20");

		shadowOf(list).performItemClick(0);
		// The list starts the detail for a result, so the intent is taken from the
		// started-for-result queue and built into a screen of its own.
		Intent detail = shadowOf(activity).getNextStartedActivityForResult().intent;
		TradeDetailActivity shown = open(TradeDetailActivity.class, detail);
		assertEquals(View.VISIBLE, shown.findViewById(R.id.ll_trade_sale).getVisibility());
		assertEquals("签约价：2550000元", text(shown, R.id.tv_price_sale));
		// Unlike the list, the detail shows the asking price unconverted in 万元.
		assertEquals("售价：260万元", text(shown, R.id.tx_trade_detail_price));

		click(activity.findViewById(R.id.tv_lease));
		awaitSent(TRADE, "saleOrLease", "lease");
	}

	@Test
	public void tradeNamedByItsIdIsFetchedFirst() throws Exception {
		// the seeded customer's own trade
		login(new org.json.JSONObject(LocalServer.login("13800000003", "user789")).getString("userToken"));
		TradeDetailActivity activity = open(TradeDetailActivity.class,
				intent(TradeDetailActivity.class).putExtra("city", "bj").putExtra("tradeId", "T019"));
		// rl_center becoming visible marks that the fetched trade has been shown.
		LocalServer.await(() -> activity.findViewById(R.id.rl_center).getVisibility() == View.VISIBLE);
		assertEquals("T019", sent(TRADE, "tradeId"));
		assertEquals("房源编号： S10019", text(activity, R.id.tx_trade_detail_code));
	}
}
