package com.ixrelia.innercity.agency.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.aigestudio.wheelpicker.widgets.WheelDatePicker;
import com.ixrelia.innercity.agency.Agent;
import com.ixrelia.innercity.agency.LocalServer;
import com.ixrelia.innercity.agency.R;
import com.ixrelia.innercity.agency.app.CityApplication;
import com.ixrelia.innercity.agency.entity.TradeItemEntity;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TradeStatusChangeAcivityTest {
	static final String TRADE = "/v2/rest/cwagent/trade";

	static TradeStatusChangeAcivity open(int type) {
		TradeItemEntity item = new TradeItemEntity();
		item.setTradeId("t1");
		Intent intent = new Intent(CityApplication.getInstance(), TradeStatusChangeAcivity.class)
				.putExtra(TradeStatusChangeAcivity.KEY_TYPE, type).putExtra(TradeStatusChangeAcivity.KEY_INFO, item);
		return Robolectric.buildActivity(TradeStatusChangeAcivity.class, intent).setup().get();
	}

	static String today(int day) {
		Calendar c = Calendar.getInstance();
		if (day > 0) {
			c.set(Calendar.DAY_OF_MONTH, day);
		}
		return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
	}

	@Test
	public void signingSendsDatePriceAndFullPayment() throws Exception {
		Agent.login(true);
		LocalServer.answer(TRADE, "");
		TradeStatusChangeAcivity change = open(TradeStatusChangeAcivity.TYPE_SIGNED);
		assertEquals(today(0), ((TextView) change.findViewById(R.id.tx_change_trade_status_time)).getText().toString());

		Agent.tap(change.findViewById(R.id.tx_change_trade_status_time));
		assertEquals(View.VISIBLE, change.findViewById(R.id.linear_wheel_parent).getVisibility());
		((NumberPicker) ((WheelDatePicker) change.findViewById(R.id.wheel_date)).getChildAt(2)).setValue(1);
		Agent.tap(change.findViewById(R.id.tx_wheel_confirm));
		((EditText) change.findViewById(R.id.edt_change_trade_staus_price)).setText("150");
		Agent.tap(change.findViewById(R.id.rb_fullpay));
		Agent.tap(change.findViewById(R.id.tx_confirm_change_trade_status));
		LocalServer.await(change::isFinishing);

		assertTrue(change.isFinishing());
		assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
		assertEquals("POST apiKey=YOUR_API_KEY&city=bj&date=" + today(1) + "&price=150.0&status=3&tradeId=t1&userToken=tk1",
				"POST " + Agent.sorted(LocalServer.body(TRADE).substring(5)));
	}

	@Test
	public void unsigningSendsTheReasonAndAnErrorKeepsTheScreen() throws Exception {
		Agent.login(true);
		LocalServer.answer(TRADE, "{\"error\":{\"code\":400,\"message\":\"bad\",\"detail\":\"交易已关闭\"}}");
		TradeStatusChangeAcivity change = open(TradeStatusChangeAcivity.TYPE_UNSIGN);
		assertEquals(View.VISIBLE, change.findViewById(R.id.linear_unsign).getVisibility());
		((EditText) change.findViewById(R.id.edt_unsign_reason)).setText(" 客户放弃 ");
		Agent.tap(change.findViewById(R.id.tx_confirm_unsign));
		LocalServer.await(() -> "交易已关闭".equals(ShadowToast.getTextOfLatestToast()));

		assertEquals("交易已关闭", ShadowToast.getTextOfLatestToast());
		assertFalse(change.isFinishing());
		String body = java.net.URLDecoder.decode(LocalServer.body(TRADE), "UTF-8");
		assertTrue(body, body.contains("note=客户放弃&") || body.endsWith("note=客户放弃"));
		assertTrue(body.contains("status=1") && body.contains("price=0.0") && body.contains("date=" + today(0)));
	}

	@Test
	public void aMissingOrNonPositivePriceIsRefusedBeforeSending() throws Exception {
		Agent.login(true);
		LocalServer.answer(TRADE, "");
		TradeStatusChangeAcivity change = open(TradeStatusChangeAcivity.TYPE_SIGNED);
		String before = LocalServer.body(TRADE);
		Agent.tap(change.findViewById(R.id.tx_confirm_change_trade_status));
		assertEquals("请输入签约价", ShadowToast.getTextOfLatestToast());
		((EditText) change.findViewById(R.id.edt_change_trade_staus_price)).setText("abc");
		Agent.tap(change.findViewById(R.id.tx_confirm_change_trade_status));
		assertEquals("请输入正确的签约价", ShadowToast.getTextOfLatestToast());
		((EditText) change.findViewById(R.id.edt_change_trade_staus_price)).setText("0");
		Agent.tap(change.findViewById(R.id.tx_confirm_change_trade_status));
		assertEquals("请输入正确的签约价", ShadowToast.getTextOfLatestToast());
		ShadowLooper.idleMainLooper();
		Thread.sleep(200);
		assertEquals(before, LocalServer.body(TRADE));
		assertFalse(change.isFinishing());
	}
}
