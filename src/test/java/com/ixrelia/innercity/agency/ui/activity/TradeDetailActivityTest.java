/*
 * Opens the trade detail screen for trades from the local server and checks the labels it shows
 * for sale and lease trades. It also checks what happens when the screen opens: the trade's push
 * entry is removed and a list refresh is broadcast. Tapping sign starts the status-change screen.
 * open() and text() are reused by TradeStatusChangeAcivityTest, which uses them to confirm a
 * status change on this screen.
 */
package com.ixrelia.innercity.agency.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ixrelia.innercity.agency.Agent;
import com.ixrelia.innercity.agency.LocalServer;
import com.ixrelia.innercity.agency.R;
import com.ixrelia.innercity.agency.app.CityApplication;
import com.ixrelia.innercity.agency.entity.TradeItemEntity;
import com.ixrelia.innercity.aldelix.utils.SharedPreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TradeDetailActivityTest {
	/**
	 * Path of the trade request. Both the detail load and status changes go through it.
	 */
	static final String TRADE = "/v2/rest/cwagent/trade";

	/**
	 * The activity is returned only once linearLayout1 is visible, which happens after the trade
	 * has loaded. Assertions can then read its fields without waiting.
	 */
	static TradeDetailActivity open(String tradeId, boolean isSale) throws Exception {
		Intent intent = new Intent(CityApplication.getInstance(), TradeDetailActivity.class)
				.putExtra("city", "bj").putExtra("tradeId", tradeId).putExtra("isSale", isSale);
		TradeDetailActivity detail = Robolectric.buildActivity(TradeDetailActivity.class, intent).setup().get();
		View container = detail.findViewById(R.id.linearLayout1);
		LocalServer.await(() -> container.getVisibility() == View.VISIBLE);
		return detail;
	}

	static String text(TradeDetailActivity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void agentSeesTheTradeAndSignOpensTheStatusChange() throws Exception {
		Agent.seeded(true);
		CityApplication app = CityApplication.getInstance();
		// Two push ids are stored for user 1001 in bj, so the test can see that only the opened
		// one is removed.
		SharedPreferencesUtil.setPushTradeId(app, "T011", "1001", "bj");
		SharedPreferencesUtil.setPushTradeId(app, "T012", "1001", "bj");
		TradeDetailActivity detail = open("T011", true);

		// isSale true is sent as saleOrLease=forsale. page and pageSize are 0 for a single-trade
		// request.
		assertTrue(Agent.sorted(LocalServer.query(TRADE)).startsWith("apiKey=YOUR_API_KEY&city=bj&page=0&pageSize=0&saleOrLease=forsale&tradeId=T011&userToken="));
		assertEquals("小区：东长安街小区", text(detail, R.id.tx_trade_detail_ha));
		assertEquals("地址：东城区 东华门", text(detail, R.id.tx_trade_detail_address));
		assertEquals("楼层：3/18层", text(detail, R.id.tx_trade_detail_floor));
		assertEquals("挂牌价：1254万元", text(detail, R.id.tx_trade_detail_price));
		assertEquals("客户：蒋女士", text(detail, R.id.tx_trade_detail_name));
		assertEquals("申请时间： 2026-12-11", text(detail, R.id.tx_trade_detail_aplly_time));
		// The sign price row stays hidden for a trade that has no sign price yet.
		assertEquals(View.GONE, detail.findViewById(R.id.tx_trade_detail_sign_price).getVisibility());
		// the trade's push is forgotten and the trade list told to refresh
		assertEquals("T012", String.join(",", SharedPreferencesUtil.getPushTradId(app, "1001", "bj")));
		// The refresh broadcast is the first broadcast sent after the screen opens.
		assertEquals("com.aldelix.trade.refrsh.list", shadowOf(app).getBroadcastIntents().get(0).getAction());

		// Sign passes the trade on as a Parcelable with TYPE_SIGNED and finishes the detail
		// screen.
		Agent.tap(detail.findViewById(R.id.tx_sign));
		Intent next = shadowOf(detail).getNextStartedActivity();
		assertEquals(TradeStatusChangeAcivity.class.getName(), next.getComponent().getClassName());
		assertEquals(TradeStatusChangeAcivity.TYPE_SIGNED, next.getIntExtra("type", 0));
		assertEquals("T011", next.<TradeItemEntity>getParcelableExtra("info").getTradeId());
		assertTrue(detail.isFinishing());
	}

	@Test
	public void aClosedRentTradeShowsItsReasonAndOffersNoSigning() throws Exception {
		Agent.seeded(true);
		TradeDetailActivity detail = open("T027", false);

		// isSale false is sent as saleOrLease=lease, and the price label changes to monthly rent.
		assertTrue(LocalServer.query(TRADE).contains("saleOrLease=lease"));
		assertEquals("租金：14600元/月", text(detail, R.id.tx_trade_detail_price));
		// For a closed trade, both sign and unsign are INVISIBLE, not GONE, so the layout keeps
		// their space while the reason is shown.
		assertEquals(View.INVISIBLE, detail.findViewById(R.id.tx_sign).getVisibility());
		assertEquals(View.INVISIBLE, detail.findViewById(R.id.tx_unsign).getVisibility());
		assertEquals(View.GONE, detail.findViewById(R.id.tx_trade_detail_sign_price).getVisibility());
		assertEquals(View.VISIBLE, detail.findViewById(R.id.tx_unsign_reason).getVisibility());
		assertTrue(text(detail, R.id.tx_unsign_reason).contains("房东收回房屋"));
	}

	@Test
	public void aLentTradeShowsSignedPriceAndLoan() throws Exception {
		Agent.seeded(true);
		TradeDetailActivity detail = open("T016", true);

		// Prices are shown in 万元. The loan row appears only for a trade that has a loan.
		assertEquals("签约价：1320万元", text(detail, R.id.tx_trade_detail_sign_price));
		assertEquals("贷款金额：800万元", text(detail, R.id.tx_trade_detail_lend_price));
		assertEquals(View.VISIBLE, detail.findViewById(R.id.tx_trade_detail_lend_price).getVisibility());
	}
}
