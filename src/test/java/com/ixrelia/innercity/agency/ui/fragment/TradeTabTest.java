/*
 * Robolectric tests that drive the trade tab of MainActivity against LocalServer. Each test seeds
 * the agent with Agent.seeded and builds the activity. LocalServer.await then waits for the
 * asynchronous loads, and the test asserts on views, on the request queries LocalServer recorded
 * and on the intents the activity tried to start. The helpers shown and shownChildren walk the
 * fragment managers to check that one tab fragment, and one child under it, is added and not
 * hidden. Each test lets the first page finish loading before it taps or filters, so later query
 * checks see the filtered request.
 */
package com.ixrelia.innercity.agency.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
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
	/**
	 * Path of the trade endpoint. LocalServer.query(TRADE) gives the query string recorded for it,
	 * and the checks below read its parameters.
	 */
	static final String TRADE = "/v2/rest/cwagent/trade";

	@Test
	public void agentSeesTheTradeListAndARowOpensTheTrade() throws Exception {
		// Seeding with true gives the trade list layout. The last test seeds with false and gets
		// the web page instead.
		Agent.seeded(true);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		RecyclerView list = main.findViewById(R.id.rcl_trade);
		// The first page holds ten rows, matching pageSize=10 in the request checked next.
		LocalServer.await(() -> list.getAdapter().getItemCount() == 10);

		// Only the prefix up to userToken= is compared, so the token value itself is left open.
		// The first request asks for page 1 of ten for-sale trades in city bj.
		assertTrue(Agent.sorted(LocalServer.query(TRADE)).startsWith("apiKey=" + com.lib.util.Util.getAppKey()
				+ "&city=bj&page=1&pageSize=10&saleOrLease=forsale&userToken="));
		// The two header totals come from the same first answer as the rows.
		assertEquals("看房中 13", ((TextView) main.findViewById(R.id.tx_total_watching)).getText().toString());
		assertEquals("已签约 2", ((TextView) main.findViewById(R.id.tx_total_other)).getText().toString());
		assertEquals("东长安街小区", ((TextView) list.getChildAt(0).findViewById(R.id.tx_haname)).getText().toString());
		TextView price = list.getChildAt(0).findViewById(R.id.tx_hangprice);
		// The price label is the first child of the price view's parent, so this also checks the
		// row layout order.
		assertEquals("挂牌价：", ((TextView) ((ViewGroup) price.getParent()).getChildAt(0)).getText().toString());
		assertEquals("1254万元", price.getText().toString());

		// The second row holds trade T010. Tapping it on the sale side should pass the trade id,
		// the city and isSale=true to the detail screen.
		Agent.tap(list.getChildAt(1));
		// The Robolectric shadow records the intent instead of starting the activity, so its
		// extras can be read here.
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(TradeDetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("T010", next.getStringExtra("tradeId"));
		assertEquals("bj", next.getStringExtra("city"));
		assertTrue(next.getBooleanExtra("isSale", false));
	}

	@Test
	public void tabsShowOneFragmentEachAndAPushClickBringsBackTheTradeTab() throws Exception {
		Agent.seeded(true);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// tab3, tab0 and tab2 map to CommunityFragment, TradeFragment and MainTabCustomerFragment.
		// After each tap, shown() also asserts that no other tab fragment is visible.
		Agent.tap(main.findViewById(R.id.tab3));
		assertEquals("CommunityFragment", shown(main));
		Agent.tap(main.findViewById(R.id.tab0));
		assertEquals("TradeFragment", shown(main));
		Agent.tap(main.findViewById(R.id.tab2));
		assertEquals("MainTabCustomerFragment", shown(main));

		// A push-click broadcast sent while the customer tab is shown must switch back to the
		// trade tab and open the detail for the pushed trade id.
		main.sendBroadcast(new Intent("com.aldelix.push.click").putExtra("city", "bj").putExtra("tradeId", "t9"));
		// The receiver runs only once the main looper is idled, so the assertions below would see
		// the old tab without this call.
		idle();
		assertEquals("TradeFragment", shown(main));
		assertTrue(main.findViewById(R.id.tab0).isSelected());
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(TradeDetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("t9", next.getStringExtra("tradeId"));
	}

	@Test
	public void statusFilterAsksForTheStatusOfTheChosenLabelOnBothSides() throws Exception {
		Agent.seeded(true);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		RecyclerView list = main.findViewById(R.id.rcl_trade);
		android.support.v4.widget.SwipeRefreshLayout refresh = main.findViewById(R.id.srl_container);
		// the first list is in and nothing is being fetched before the filter changes
		LocalServer.await(() -> list.getAdapter().getItemCount() == 10 && !refresh.isRefreshing());
		// Selecting the sale side explicitly, so the filter below applies to the sale list.
		Agent.tap(main.findViewById(R.id.tx_sell));

		((Spinner) main.findViewById(R.id.spinner_trade)).setSelection(3);
		TextView header = main.findViewById(R.id.tx_total_watching);
		// Waits for both the new header and the single filtered row, because the header and the
		// list may update at different moments.
		LocalServer.await(() -> header.getText().toString().equals("1笔未签约") && list.getChildCount() == 1);
		assertEquals("1笔未签约", header.getText().toString());
		// On the sale side, spinner position 3 asks for status=1. The same position on the rent
		// side asks for status=7.
		assertTrue(LocalServer.query(TRADE).contains("status=1"));
		assertEquals("南池子花园", ((TextView) list.getChildAt(0).findViewById(R.id.tx_haname)).getText().toString());

		Agent.tap(main.findViewById(R.id.tx_rent));
		LocalServer.await(() -> LocalServer.query(TRADE).contains("lease"));
		// The rent list is the second child (index 1) under the first top-level fragment, so this
		// depends on the order in which the children were added.
		Fragment rent = main.getSupportFragmentManager().getFragments().get(0).getChildFragmentManager().getFragments().get(1);
		RecyclerView rentList = rent.getView().findViewById(R.id.rcl_trade);
		LocalServer.await(() -> rentList.getChildCount() > 0);
		TextView rentPrice = rentList.getChildAt(0).findViewById(R.id.tx_hangprice);
		assertEquals("挂牌价：", ((TextView) ((ViewGroup) rentPrice.getParent()).getChildAt(0)).getText().toString());
		// Rent prices are whole numbers followed by a per-month unit, unlike the sale price format
		// checked in the first test.
		assertTrue(rentPrice.getText().toString().matches("\\d+元/月"));
		Spinner rentSpinner = rent.getView().findViewById(R.id.spinner_trade);
		rentSpinner.setSelection(3);
		TextView rentHeader = rent.getView().findViewById(R.id.tx_total_watching);
		LocalServer.await(() -> rentHeader.getText().toString().equals("2笔已关闭"));
		assertTrue(LocalServer.query(TRADE).contains("status=7"));
		// Both parameters are checked, so the rent filter must keep saleOrLease=lease while it
		// adds the status.
		assertTrue(LocalServer.query(TRADE).contains("saleOrLease=lease"));

		Agent.tap(main.findViewById(R.id.tx_sell));
		// Going back to the sale side hides the rent fragment rather than removing it, so its view
		// and filter stay in place.
		assertTrue(rent.isHidden());
	}

	@Test
	public void anErrorAnswerEmptiesTheListAndStopsTheSpinner() throws Exception {
		Agent.seeded(true);
		// The error answer is installed before the activity is built, so the very first load
		// fails.
		LocalServer.answer(TRADE, 500, "{\"error\":{\"code\":500,\"detail\":\"服务暂不可用\"}}");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		View empty = main.findViewById(R.id.tx_emptycontent);
		android.support.v4.widget.SwipeRefreshLayout refresh = main.findViewById(R.id.srl_container);
		// Waiting for the refresh spinner to stop makes sure the failure has been handled before
		// the empty view is checked.
		LocalServer.await(() -> !refresh.isRefreshing());
		assertEquals(View.VISIBLE, empty.getVisibility());
		// No rows may remain after the failed load.
		assertEquals(0, ((RecyclerView) main.findViewById(R.id.rcl_trade)).getChildCount());
	}

	@Test
	public void anAgentWhoServesNoEstateSeesTheTradeWebPage() throws Exception {
		Agent.seeded(false);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// With no estates the second layout is shown and the list layout is gone.
		assertEquals(View.VISIBLE, main.findViewById(R.id.linear_trade_type2).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.linear_trade_type1).getVisibility());
		assertEquals("http://m.agency.example/beijing/coapp.html",
				shadowOf((android.webkit.WebView) main.findViewById(R.id.web_tade)).getLastLoadedUrl());
	}

	@Test
	public void aPushedTradeIsMarkedUntilOpenedAndScrollingToTheEndLoadsTheNextPage() throws Exception {
		Agent.seeded(true);
		CityApplication app = CityApplication.getInstance();
		// Marks T010 as pushed before the activity starts. The row holding T010 (the second row)
		// should show the red point and the first row should not.
		SharedPreferencesUtil.setPushTradeId(app, "T010", "1001", "bj");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		RecyclerView list = main.findViewById(R.id.rcl_trade);
		LocalServer.await(() -> list.getAdapter().getItemCount() == 10);
		assertEquals(View.INVISIBLE, list.getChildAt(0).findViewById(R.id.img_red_point).getVisibility());
		assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.img_red_point).getVisibility());

		// Clearing earlier services means the next started service is the one caused by the tap.
		shadowOf(app).clearStartedServices();
		Agent.tap(list.getChildAt(1));
		// The mark disappears as soon as the row is opened.
		assertEquals(View.INVISIBLE, list.getChildAt(1).findViewById(R.id.img_red_point).getVisibility());
		Intent clear = shadowOf(app).getNextStartedService();
		// The service intent carries action 103 and the trade id as noti_id.
		assertEquals(103, clear.getIntExtra("action", 0));
		assertEquals("T010", clear.getStringExtra("noti_id"));
		assertEquals("T010", shadowOf(main).getNextStartedActivity().getStringExtra("tradeId"));

		// A long downward fling reaches the end of the list. Idling the looper for three seconds
		// lets the scroll settle and trigger the next load.
		list.fling(0, 20000);
		org.robolectric.shadows.ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
		// Ten rows from page 1 plus nine from page 2 give 19.
		LocalServer.await(() -> list.getAdapter().getItemCount() == 19);
		assertTrue(LocalServer.query(TRADE).contains("page=2"));
	}

	@Test
	public void aRecreatedMainScreenShowsOnlyTheTabAndChildrenItShowed() throws Exception {
		Agent.seeded(true);
		// The controller is kept so the same activity can be recreated below.
		org.robolectric.android.controller.ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		Agent.tap(controller.get().findViewById(R.id.tab2));
		// recreate() rebuilds the activity from its saved state, as after a configuration change.
		MainActivity main = controller.recreate().get();
		idle();
		assertEquals("MainTabCustomerFragment", shown(main));
		// Tab fragments are found by their tag, "2" for the customer tab. After restore, only one
		// of its children may be visible.
		assertEquals(1, shownChildren(main.getSupportFragmentManager().findFragmentByTag("2")));
		Agent.tap(main.findViewById(R.id.tab0));
		assertEquals("TradeFragment", shown(main));
		// Switching to tab "0" after the recreate must also leave only one visible child.
		assertEquals(1, shownChildren(main.getSupportFragmentManager().findFragmentByTag("0")));
	}

	/**
	 * Counts the child fragments that are added and not hidden. It returns 0 when the parent has
	 * no children.
	 */
	static int shownChildren(Fragment parent) {
		int shown = 0;
		for (Fragment f : parent.getChildFragmentManager().getFragments()) {
			shown += f.isAdded() && !f.isHidden() ? 1 : 0;
		}
		return shown;
	}

	static void idle() {
		// Runs the tasks already queued on the main looper without moving the clock forward.
		org.robolectric.shadows.ShadowLooper.idleMainLooper();
	}

	/** The simple class name of the one visible tab fragment. */
	static String shown(MainActivity main) {
		String name = null;
		List<Fragment> fragments = main.getSupportFragmentManager().getFragments();
		for (Fragment f : fragments) {
			if (f.isAdded() && !f.isHidden()) {
				// A second visible fragment fails this assertion. If no fragment is visible, the
				// method returns null.
				assertEquals(null, name);
				name = f.getClass().getSimpleName();
			}
		}
		return name;
	}
}
