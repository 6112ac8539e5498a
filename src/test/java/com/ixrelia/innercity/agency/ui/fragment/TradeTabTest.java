package com.ixrelia.innercity.agency.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ixrelia.innercity.agency.Agent;
import com.ixrelia.innercity.agency.LocalServer;
import com.ixrelia.innercity.agency.MainActivity;
import com.ixrelia.innercity.agency.R;
import com.ixrelia.innercity.agency.app.CityApplication;
import com.ixrelia.innercity.agency.ui.activity.TradeDetailActivity;
import com.ixrelia.innercity.aldelix.utils.SharedPreferencesUtil;

import android.support.v4.app.Fragment;
import android.widget.Spinner;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TradeTabTest {
	static final String TRADE = "/v2/rest/cwagent/trade";
	static final String TWO = "{\"totalSize\":2,\"page\":1,\"pageSize\":10,\"kfzSize\":1,\"yqySize\":1,\"items\":["
			+ "{\"tradeId\":\"t1\",\"haName\":\"和平里小区\",\"distName\":\"东城区\",\"bldgArea\":88.5,\"floor\":3,\"height\":18,"
			+ "\"price\":\"300\",\"status\":0,\"updateTime\":\"2017-01-01\"},"
			+ "{\"tradeId\":\"t2\",\"haName\":\"安贞里\",\"distName\":\"朝阳区\",\"bldgArea\":60,\"price\":\"200\",\"status\":3,"
			+ "\"contractPrice\":\"190\",\"updateTime\":\"2017-02-01\"}]}";

	@Test
	public void agentSeesTheTradeListAndARowOpensTheTrade() throws Exception {
		Agent.login(true);
		LocalServer.answer(TRADE, TWO);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		RecyclerView list = main.findViewById(R.id.rcl_trade);
		LocalServer.await(() -> list.getChildCount() == 2);

		assertEquals("apiKey=" + com.lib.util.Util.getAppKey() + "&city=bj&page=1&pageSize=10&saleOrLease=forsale&userToken=tk1",
				Agent.sorted(LocalServer.query(TRADE)));
		assertEquals("看房中 1", ((TextView) main.findViewById(R.id.tx_total_watching)).getText().toString());
		assertEquals("和平里小区", ((TextView) list.getChildAt(0).findViewById(R.id.tx_haname)).getText().toString());
		assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.tx_fullpay).getVisibility());

		Agent.tap(list.getChildAt(1));
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(TradeDetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("t2", next.getStringExtra("tradeId"));
		assertEquals("bj", next.getStringExtra("city"));
		assertTrue(next.getBooleanExtra("isSale", false));
	}

	@Test
	public void tabsShowOneFragmentEachAndAPushClickBringsBackTheTradeTab() throws Exception {
		Agent.login(true);
		LocalServer.answer(TRADE, TWO);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Agent.tap(main.findViewById(R.id.tab3));
		assertEquals("CommunityFragment", shown(main));
		Agent.tap(main.findViewById(R.id.tab0));
		assertEquals("TradeFragment", shown(main));
		Agent.tap(main.findViewById(R.id.tab2));
		assertEquals("MainTabCustomerFragment", shown(main));

		main.sendBroadcast(new Intent("com.aldelix.push.click").putExtra("city", "bj").putExtra("tradeId", "t9"));
		idle();
		assertEquals("TradeFragment", shown(main));
		assertTrue(main.findViewById(R.id.tab0).isSelected());
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(TradeDetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("t9", next.getStringExtra("tradeId"));
	}

	@Test
	public void statusFilterAsksForTheStatusOfTheChosenLabelOnBothSides() throws Exception {
		Agent.login(true);
		LocalServer.answer(TRADE, TWO);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		RecyclerView list = main.findViewById(R.id.rcl_trade);
		LocalServer.await(() -> list.getChildCount() == 2);
		Agent.tap(main.findViewById(R.id.tx_sell));

		((Spinner) main.findViewById(R.id.spinner_trade)).setSelection(3);
		TextView header = main.findViewById(R.id.tx_total_watching);
		LocalServer.await(() -> header.getText().toString().equals("2笔未签约"));
		assertEquals("2笔未签约", header.getText().toString());
		assertTrue(LocalServer.query(TRADE).contains("status=1"));

		Agent.tap(main.findViewById(R.id.tx_rent));
		LocalServer.await(() -> LocalServer.query(TRADE).contains("lease"));
		Fragment rent = main.getSupportFragmentManager().getFragments().get(0).getChildFragmentManager().getFragments().get(1);
		Spinner rentSpinner = rent.getView().findViewById(R.id.spinner_trade);
		rentSpinner.setSelection(3);
		LocalServer.await(() -> LocalServer.query(TRADE).contains("status=7"));
		assertTrue(LocalServer.query(TRADE).contains("saleOrLease=lease"));

		Agent.tap(main.findViewById(R.id.tx_sell));
		assertTrue(rent.isHidden());
	}

	@Test
	public void anErrorAnswerEmptiesTheListAndStopsTheSpinner() throws Exception {
		Agent.login(true);
		LocalServer.answer(TRADE, "{\"error\":{\"code\":500,\"message\":\"服务器错误\"}}");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		View empty = main.findViewById(R.id.tx_emptycontent);
		android.support.v4.widget.SwipeRefreshLayout refresh = main.findViewById(R.id.srl_container);
		LocalServer.await(() -> !refresh.isRefreshing());
		assertEquals(View.VISIBLE, empty.getVisibility());
		assertEquals(0, ((RecyclerView) main.findViewById(R.id.rcl_trade)).getChildCount());
	}

	@Test
	public void anAgentWhoServesNoEstateSeesTheTradeWebPage() throws Exception {
		Agent.login(false);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals(View.VISIBLE, main.findViewById(R.id.linear_trade_type2).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.linear_trade_type1).getVisibility());
		assertEquals("http://m.agency.example/beijing/coapp.html",
				shadowOf((android.webkit.WebView) main.findViewById(R.id.web_tade)).getLastLoadedUrl());
	}

	static String page(int page, String prefix) {
		StringBuilder items = new StringBuilder();
		for (int i = 0; i < 10; i++) {
			items.append(i == 0 ? "" : ",").append("{\"tradeId\":\"").append(prefix + i).append("\",\"status\":0}");
		}
		return "{\"totalSize\":20,\"page\":" + page + ",\"items\":[" + items + "]}";
	}

	@Test
	public void aPushedTradeIsMarkedUntilOpenedAndScrollingToTheEndLoadsTheNextPage() throws Exception {
		Agent.login(true);
		CityApplication app = CityApplication.getInstance();
		SharedPreferencesUtil.setPushTradeId(app, "t1", "u1", "bj");
		LocalServer.answer(TRADE, page(1, "t"));
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		RecyclerView list = main.findViewById(R.id.rcl_trade);
		LocalServer.await(() -> list.getAdapter().getItemCount() == 10);
		assertEquals(View.INVISIBLE, list.getChildAt(0).findViewById(R.id.img_red_point).getVisibility());
		assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.img_red_point).getVisibility());

		shadowOf(app).clearStartedServices();
		Agent.tap(list.getChildAt(1));
		assertEquals(View.INVISIBLE, list.getChildAt(1).findViewById(R.id.img_red_point).getVisibility());
		Intent clear = shadowOf(app).getNextStartedService();
		assertEquals(103, clear.getIntExtra("action", 0));
		assertEquals("t1", clear.getStringExtra("noti_id"));
		assertEquals("t1", shadowOf(main).getNextStartedActivity().getStringExtra("tradeId"));

		LocalServer.answer(TRADE, page(2, "u"));
		list.fling(0, 20000);
		org.robolectric.shadows.ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
		LocalServer.await(() -> list.getAdapter().getItemCount() == 20);
		assertTrue(LocalServer.query(TRADE).contains("page=2"));
	}

	static void idle() {
		org.robolectric.shadows.ShadowLooper.idleMainLooper();
	}

	/** The simple class name of the one visible tab fragment. */
	static String shown(MainActivity main) {
		String name = null;
		List<Fragment> fragments = main.getSupportFragmentManager().getFragments();
		for (Fragment f : fragments) {
			if (f.isAdded() && !f.isHidden()) {
				assertEquals(null, name);
				name = f.getClass().getSimpleName();
			}
		}
		return name;
	}
}
