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
	static final String TRADE = "/v2/rest/cwagent/trade";

	static TradeDetailActivity open(String item, boolean isSale) throws Exception {
		LocalServer.answer(TRADE, "{\"totalSize\":1,\"page\":0,\"pageSize\":0,\"items\":[" + item + "]}");
		Intent intent = new Intent(CityApplication.getInstance(), TradeDetailActivity.class)
				.putExtra("city", "bj").putExtra("tradeId", "t1").putExtra("isSale", isSale);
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
		Agent.login(true);
		CityApplication app = CityApplication.getInstance();
		SharedPreferencesUtil.setPushTradeId(app, "t1", "u1", "bj");
		SharedPreferencesUtil.setPushTradeId(app, "t12", "u1", "bj");
		TradeDetailActivity detail = open("{\"tradeId\":\"t1\",\"dealCode\":\"d1\",\"haName\":\"和平里小区\",\"distName\":\"东城区\","
				+ "\"streetName\":\"和平里街道\",\"bldgArea\":88.5,\"floor\":3,\"height\":18,\"price\":\"300\",\"status\":0,"
				+ "\"customerName\":\"王先生\",\"customerTel\":\"13900000000\",\"updateTime\":\"2017-01-01\"}", true);

		assertEquals("apiKey=YOUR_API_KEY&city=bj&page=0&pageSize=0&saleOrLease=forsale&tradeId=t1&userToken=tk1",
				Agent.sorted(LocalServer.query(TRADE)));
		assertEquals("小区：和平里小区", text(detail, R.id.tx_trade_detail_ha));
		assertEquals("地址：东城区 和平里街道", text(detail, R.id.tx_trade_detail_address));
		assertEquals("楼层：3/18层", text(detail, R.id.tx_trade_detail_floor));
		assertEquals("挂牌价：300万元", text(detail, R.id.tx_trade_detail_price));
		assertEquals("客户：王先生", text(detail, R.id.tx_trade_detail_name));
		assertEquals("申请时间： 2017-01-01", text(detail, R.id.tx_trade_detail_aplly_time));
		assertEquals(View.GONE, detail.findViewById(R.id.tx_trade_detail_sign_price).getVisibility());
		// the trade's push is forgotten and the trade list told to refresh
		assertEquals("t12", String.join(",", SharedPreferencesUtil.getPushTradId(app, "u1", "bj")));
		assertEquals("com.aldelix.trade.refrsh.list", shadowOf(app).getBroadcastIntents().get(0).getAction());

		Agent.tap(detail.findViewById(R.id.tx_sign));
		Intent next = shadowOf(detail).getNextStartedActivity();
		assertEquals(TradeStatusChangeAcivity.class.getName(), next.getComponent().getClassName());
		assertEquals(TradeStatusChangeAcivity.TYPE_SIGNED, next.getIntExtra("type", 0));
		assertEquals("t1", next.<TradeItemEntity>getParcelableExtra("info").getTradeId());
		assertTrue(detail.isFinishing());
	}

	@Test
	public void aClosedRentTradeShowsItsReasonAndOffersNoSigning() throws Exception {
		Agent.login(true);
		TradeDetailActivity detail = open("{\"tradeId\":\"t1\",\"haName\":\"安贞里\",\"price\":\"5000\",\"status\":1,"
				+ "\"contractPrice\":\"4800\",\"agencyNote\":\"客户放弃\",\"updateTime\":\"2017-03-01\"}", false);

		assertTrue(LocalServer.query(TRADE).contains("saleOrLease=lease"));
		assertEquals("租金：5000元/月", text(detail, R.id.tx_trade_detail_price));
		assertEquals(View.INVISIBLE, detail.findViewById(R.id.tx_sign).getVisibility());
		assertEquals(View.INVISIBLE, detail.findViewById(R.id.tx_unsign).getVisibility());
		assertEquals(View.GONE, detail.findViewById(R.id.tx_trade_detail_sign_price).getVisibility());
		assertEquals(View.VISIBLE, detail.findViewById(R.id.tx_unsign_reason).getVisibility());
		assertTrue(text(detail, R.id.tx_unsign_reason).contains("客户放弃"));
		assertEquals(View.GONE, detail.findViewById(R.id.tx_trade_detail_floor).getVisibility());
	}

	@Test
	public void aLentTradeShowsSignedPriceAndLoan() throws Exception {
		Agent.login(true);
		TradeDetailActivity detail = open("{\"tradeId\":\"t1\",\"haName\":\"安贞里\",\"price\":\"300\",\"status\":4,"
				+ "\"contractPrice\":\"290\",\"loanAmount\":\"150\",\"updateTime\":\"2017-03-01\"}", true);

		assertEquals("签约价：290万元", text(detail, R.id.tx_trade_detail_sign_price));
		assertEquals("贷款金额：150万元", text(detail, R.id.tx_trade_detail_lend_price));
		assertEquals(View.VISIBLE, detail.findViewById(R.id.tx_trade_detail_lend_price).getVisibility());
	}
}
