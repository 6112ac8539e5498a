package com.aldelix.lib.choose.acitivity;

import static com.aldelix.lib.choose.Screens.click;
import static com.aldelix.lib.choose.Screens.params;
import static com.aldelix.lib.choose.Screens.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.aldelix.lib.choose.R;
import com.aldelix.lib.choose.Screens;
import com.ixrelia.innercity.agency.LocalServer;
import com.lib.account.AccountManager;
import com.lib.entity.UserInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

/** The customer's trades (TradeListActivity) and a trade's progress (TradeDetailActivity). */
@RunWith(RobolectricTestRunner.class)
public class TradeListActivityTest {
	private static final String TRADE = "/v2/rest/cwagent/trade";
	private static final String SIGNED = "{\"tradeId\":\"T1\",\"dealCode\":\"D1\",\"haName\":\"和平里小区\",\"distName\":\"东城\","
			+ "\"bldgArea\":88,\"price\":\"260\",\"status\":2,\"contractPrice\":\"255\",\"updateTime\":\"2024-05-01\"}";

	@Before
	public void setUp() {
		Screens.beijing();
		UserInfo user = new UserInfo();
		user.setUserToken("t7");
		AccountManager.getInstance(RuntimeEnvironment.getApplication()).setUserInfo(user);
	}

	@After
	public void logOut() {
		AccountManager.getInstance(RuntimeEnvironment.getApplication()).setUserInfo(null);
	}

	private static String text(android.app.Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void tradesAreListedGrownAndOpenedAtTheirProgress() throws Exception {
		LocalServer.answer(TRADE, "{\"totalSize\":12,\"items\":[" + SIGNED + "]}");
		// as the house detail's "查看" starts it
		Intent start = new Intent(RuntimeEnvironment.getApplication(), TradeListActivity.class).putExtra("saleOrLease", "forsale");
		TradeListActivity activity = Robolectric.buildActivity(TradeListActivity.class, start).setup().get();
		ListView list = activity.findViewById(R.id.rcl_trade);
		LocalServer.await(() -> list.getAdapter().getCount() > 1);
		Map<String, String> sent = params(LocalServer.query(TRADE));
		assertEquals("t7", sent.get("userToken"));
		assertEquals("bj", sent.get("city"));
		assertEquals("forsale", sent.get("saleOrLease"));
		assertEquals("10", sent.get("pageSize"));
		shadowOf(list).populateItems();
		assertNotNull(withText(list, "签约价：2550000元"));

		// one more than shown exists: the footer grows the page
		click(activity.findViewById(R.id.loading_list_footer_id_more_btn));
		LocalServer.await(() -> "20".equals(params(LocalServer.query(TRADE)).get("pageSize")));

		shadowOf(list).performItemClick(0);
		Intent detail = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(TradeDetailActivity.class.getName(), detail.getComponent().getClassName());
		TradeDetailActivity shown = Robolectric.buildActivity(TradeDetailActivity.class, detail).setup().get();
		assertEquals(View.VISIBLE, shown.findViewById(R.id.ll_trade_sale).getVisibility());
		assertEquals("签约价：2550000元", text(shown, R.id.tv_price_sale));
		assertEquals("售价：260万元", text(shown, R.id.tx_trade_detail_price));

		click(activity.findViewById(R.id.tv_lease));
		LocalServer.await(() -> "lease".equals(params(LocalServer.query(TRADE)).get("saleOrLease")));
	}

	@Test
	public void tradeNamedByItsIdIsFetchedFirst() throws Exception {
		LocalServer.answer(TRADE, "{\"totalSize\":1,\"items\":[" + SIGNED.replace("\"status\":2", "\"status\":3") + "]}");
		Intent start = new Intent(RuntimeEnvironment.getApplication(), TradeDetailActivity.class)
				.putExtra("city", "bj").putExtra("tradeId", "T1");
		TradeDetailActivity activity = Robolectric.buildActivity(TradeDetailActivity.class, start).setup().get();
		LocalServer.await(() -> activity.findViewById(R.id.rl_center).getVisibility() == View.VISIBLE);
		assertEquals("T1", params(LocalServer.query(TRADE)).get("tradeId"));
		assertEquals("房源编号： D1", text(activity, R.id.tx_trade_detail_code));
	}
}
