/*
 * Drives the screen that signs or unsigns a trade and checks the form it posts to the trade path.
 * The tests also cover how server refusals, non-JSON replies and bad prices are shown. The screen
 * receives a TradeItemEntity that holds only the trade id, plus a type that picks the sign or the
 * unsign form. A successful signing is then traced through the detail screen and the trade list on
 * MainActivity, so the status set here is what the other screens later show.
 */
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

	/**
	 * Only the trade id is set on the item, so the screen has to work from the id alone.
	 */
	static TradeStatusChangeAcivity open(int type, String tradeId) {
		TradeItemEntity item = new TradeItemEntity();
		item.setTradeId(tradeId);
		Intent intent = new Intent(CityApplication.getInstance(), TradeStatusChangeAcivity.class)
				.putExtra(TradeStatusChangeAcivity.KEY_TYPE, type).putExtra(TradeStatusChangeAcivity.KEY_INFO, item);
		return Robolectric.buildActivity(TradeStatusChangeAcivity.class, intent).setup().get();
	}

	/**
	 * today(0) is the current date, and today(1) is the first of the current month, both as
	 * yyyy-MM-dd. The expected dates use this helper so they follow the day the test runs.
	 */
	static String today(int day) {
		Calendar c = Calendar.getInstance();
		if (day > 0) {
			c.set(Calendar.DAY_OF_MONTH, day);
		}
		return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
	}

	@Test
	public void signingSendsDatePriceAndFullPaymentAndTheTradeShowsIt() throws Exception {
		Agent.seeded(true);
		TradeStatusChangeAcivity change = open(TradeStatusChangeAcivity.TYPE_SIGNED, "T011");
		// The date field starts at today.
		assertEquals(today(0), ((TextView) change.findViewById(R.id.tx_change_trade_status_time)).getText().toString());

		Agent.tap(change.findViewById(R.id.tx_change_trade_status_time));
		assertEquals(View.VISIBLE, change.findViewById(R.id.linear_wheel_parent).getVisibility());
		((NumberPicker) ((WheelDatePicker) change.findViewById(R.id.wheel_date)).getChildAt(2)).setValue(1);
		Agent.tap(change.findViewById(R.id.tx_wheel_confirm));
		((EditText) change.findViewById(R.id.edt_change_trade_staus_price)).setText("150");
		Agent.tap(change.findViewById(R.id.rb_fullpay));
		Agent.tap(change.findViewById(R.id.tx_confirm_change_trade_status));
		// The screen finishes only after the server accepts the change, so the wait ends on
		// isFinishing.
		LocalServer.await(change::isFinishing);

		assertTrue(change.isFinishing());
		assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
		// substring(5) drops the five characters of "POST " so only the form is sorted; the prefix
		// is then added back. The signing is sent with status=3 and the typed price as a decimal,
		// 150.0.
		assertTrue(("POST " + Agent.sorted(LocalServer.body(TRADE).substring(5))).startsWith(
				"POST apiKey=YOUR_API_KEY&city=bj&date=" + today(1) + "&price=150.0&status=3&tradeId=T011&userToken="));

		TradeDetailActivity detail = TradeDetailActivityTest.open("T011", true);
		// The detail screen now shows the price the server stored, 150 in 万元, and it hides the
		// sign button.
		assertEquals("签约价：150万元", TradeDetailActivityTest.text(detail, R.id.tx_trade_detail_sign_price));
		assertEquals(View.INVISIBLE, detail.findViewById(R.id.tx_sign).getVisibility());
		com.ixrelia.innercity.agency.MainActivity main = Robolectric.buildActivity(com.ixrelia.innercity.agency.MainActivity.class).setup().get();
		android.support.v7.widget.RecyclerView list = main.findViewById(R.id.rcl_trade);
		android.support.v4.widget.SwipeRefreshLayout refresh = main.findViewById(R.id.srl_container);
		// the first list is in and nothing is being fetched before the filter changes
		LocalServer.await(() -> list.getAdapter().getItemCount() > 0 && !refresh.isRefreshing());
		((android.widget.Spinner) main.findViewById(R.id.spinner_trade)).setSelection(2);
		TextView header = main.findViewById(R.id.tx_total_watching);
		LocalServer.await(() -> header.getText().toString().equals("3笔已签约"));
		assertEquals("3笔已签约", header.getText().toString());
	}

	@Test
	public void unsigningSendsTheReasonAndAnErrorKeepsTheScreen() throws Exception {
		Agent.seeded(true);
		// a lease trade already closed
		TradeStatusChangeAcivity change = open(TradeStatusChangeAcivity.TYPE_UNSIGN, "T027");
		assertEquals(View.VISIBLE, change.findViewById(R.id.linear_unsign).getVisibility());
		((EditText) change.findViewById(R.id.edt_unsign_reason)).setText(" 客户放弃 ");
		Agent.tap(change.findViewById(R.id.tx_confirm_unsign));
		LocalServer.await(() -> "交易状态已变更，不能再修改".equals(ShadowToast.getTextOfLatestToast()));

		assertEquals("交易状态已变更，不能再修改", ShadowToast.getTextOfLatestToast());
		assertFalse(change.isFinishing());
		String body = java.net.URLDecoder.decode(LocalServer.body(TRADE), "UTF-8");
		// The note may be in the middle of the form or at the end, so the check accepts either
		// place.
		assertTrue(body, body.contains("note=客户放弃&") || body.endsWith("note=客户放弃"));
		// An unsign is sent with status=1, price 0.0 and today's date, the date field's default.
		assertTrue(body.contains("status=1") && body.contains("price=0.0") && body.contains("date=" + today(0)));
	}

	@Test
	public void aReplyThatIsNoJsonIsShownAndKeepsTheScreen() throws Exception {
		Agent.seeded(true);
		// The non-JSON reply is shown as the toast text as it stands, and the screen stays open.
		LocalServer.answer(TRADE, "<html>502 Bad Gateway</html>");
		TradeStatusChangeAcivity change = open(TradeStatusChangeAcivity.TYPE_UNSIGN, "T011");
		((EditText) change.findViewById(R.id.edt_unsign_reason)).setText("客户放弃");
		Agent.tap(change.findViewById(R.id.tx_confirm_unsign));
		LocalServer.await(() -> ShadowToast.getTextOfLatestToast() != null);

		assertEquals("<html>502 Bad Gateway</html>", ShadowToast.getTextOfLatestToast());
		assertFalse(change.isFinishing());
	}

	@Test
	public void aMissingOrNonPositivePriceIsRefusedBeforeSending() throws Exception {
		Agent.seeded(true);
		TradeStatusChangeAcivity change = open(TradeStatusChangeAcivity.TYPE_SIGNED, "T011");
		// The last recorded body is kept so the test can show that none of the three refusals sent
		// a new request.
		String before = LocalServer.body(TRADE);
		Agent.tap(change.findViewById(R.id.tx_confirm_change_trade_status));
		assertEquals("请输入签约价", ShadowToast.getTextOfLatestToast());
		((EditText) change.findViewById(R.id.edt_change_trade_staus_price)).setText("abc");
		Agent.tap(change.findViewById(R.id.tx_confirm_change_trade_status));
		// Both text that is not a number and a value of 0 give the same message as each other. An
		// empty field gives a different one.
		assertEquals("请输入正确的签约价", ShadowToast.getTextOfLatestToast());
		((EditText) change.findViewById(R.id.edt_change_trade_staus_price)).setText("0");
		Agent.tap(change.findViewById(R.id.tx_confirm_change_trade_status));
		assertEquals("请输入正确的签约价", ShadowToast.getTextOfLatestToast());
		ShadowLooper.idleMainLooper();
		// The looper is idled and the test sleeps 200 ms, so any request posted in the background
		// has time to arrive before the body is compared.
		Thread.sleep(200);
		assertEquals(before, LocalServer.body(TRADE));
		assertFalse(change.isFinishing());
	}
}
