package com.ixrelia.innercity.agency.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.ixrelia.innercity.agency.Agent;
import com.ixrelia.innercity.agency.LocalServer;
import com.ixrelia.innercity.agency.MainActivity;
import com.ixrelia.innercity.agency.R;
import com.ixrelia.innercity.agency.app.CityApplication;
import com.ixrelia.innercity.agency.controller.MapController;
import com.ixrelia.innercity.agency.entity.ServeHaItemEntity;
import com.ixrelia.innercity.agency.ui.activity.HaInfoActivity;
import com.ixrelia.innercity.agency.ui.activity.LoginActivity;
import com.ixrelia.innercity.aldelix.utils.SharedPreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CommunityFragmentTest {
	static final String SERVE = "/v2/rest/cwagent/serviceha";

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	@Test
	public void anAgentOfEstatesSeesThemAndARowOpensTheEstate() throws Exception {
		Agent.login(true);
		LocalServer.answer(SERVE, "{\"totalSize\":2,\"page\":1,\"pageSize\":10,\"items\":["
				+ "{\"haCode\":\"BJ001\",\"haName\":\"和平里小区\",\"saleAvgPrice\":\"65000.5\",\"salePercent\":-2.5,"
				+ "\"rentAvgPrice\":\"\",\"rentPercent\":0},"
				+ "{\"haCode\":\"BJ002\",\"haName\":\"安贞里\",\"saleAvgPrice\":\"58000\",\"salePercent\":1.2,"
				+ "\"rentAvgPrice\":\"80\",\"rentPercent\":0}]}");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Agent.tap(main.findViewById(R.id.tab3));
		View tab = main.getSupportFragmentManager().findFragmentByTag("3").getView();
		RecyclerView list = tab.findViewById(R.id.rcl_trade);
		LocalServer.await(() -> list.getChildCount() == 2);

		assertEquals("apiKey=YOUR_API_KEY&city=bj&page=1&pageSize=10&userToken=tk1", Agent.sorted(LocalServer.query(SERVE)));
		assertEquals("服务小区", text(tab, R.id.tx_title));
		View first = list.getChildAt(0);
		assertEquals("出售均价：65000.5元/㎡", text(first, R.id.tx_item_serveha_sell_union_price));
		assertEquals("环比：↓2.5%", text(first, R.id.tx_item_serveha_sell_chain));
		assertEquals(View.GONE, first.findViewById(R.id.tx_item_serveha_rent_union_price).getVisibility());

		Agent.tap(list.getChildAt(1));
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(HaInfoActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("安贞里", next.getStringExtra("ha_name"));
		assertEquals("BJ002", next.<ServeHaItemEntity>getParcelableExtra("ha").getHaCode());
	}

	@Test
	public void aFailedLoadOfTheEstatesIsShownAndEndsTheSpinner() throws Exception {
		Agent.login(true);
		LocalServer.answer(SERVE, "{\"error\":{\"code\":500,\"message\":\"服务器忙\"}}");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Agent.tap(main.findViewById(R.id.tab3));
		android.support.v4.widget.SwipeRefreshLayout refresh = main.getSupportFragmentManager().findFragmentByTag("3").getView().findViewById(R.id.srl_container);
		LocalServer.await(() -> "服务器忙".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
		assertEquals("服务器忙", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
		assertFalse(refresh.isRefreshing());
	}

	@Test
	public void anExpiredLoginLogsTheAgentOutAndOpensTheLoginScreen() throws Exception {
		Agent.login(true);
		LocalServer.answer(SERVE, 401, "{\"error\":{\"code\":401,\"message\":\"登录已失效\"}}");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Agent.tap(main.findViewById(R.id.tab3));
		LocalServer.await(main::isFinishing);
		assertEquals(LoginActivity.class.getName(), shadowOf(main.getApplication()).getNextStartedActivity().getComponent().getClassName());
		assertFalse(CityApplication.getInstance().isLogin());
		assertNull(SharedPreferencesUtil.getUserInfo(main));
	}

	@Test
	public void anAgentWithoutEstatesSeesTheMarketAroundTheLocatedPlace() throws Exception {
		Agent.login(false);
		LocalServer.answer("/v2/rest/creprice/pricesummary", "{\"items\":[{\"saledata\":{"
				+ "\"month\":{\"mardata\":\"65000\",\"unit\":\"元/㎡\"},\"price\":{\"mardata\":\"65000\",\"unit\":\"元/㎡\",\"like\":\"0.025\"},"
				+ "\"propcount\":{\"mardata\":\"120\",\"unit\":\"套\",\"minTotal\":\"300\",\"maxTotal\":\"800\",\"totalUnit\":\"万\"}},"
				+ "\"rentdata\":{\"propcount\":{\"mardata\":\"0\"}}}]}");
		LocalServer.answer("/v2/rest/ixrelia/params/summary", "{\"count\":{\"ha\":12}}");
		LocalServer.answer("/efdcthr/fyt_idata_supply_line.php", "<drawsection caption=\"价格\"><drawpoly unit=\"元/㎡\">"
				+ "<data><x>2016-05</x><y1>60000</y1></data><data><x>2016-06</x><y1>61000</y1></data></drawpoly></drawsection>");
		// The location device reports a fix with its street, as a real one does.
		AMapLocation fix = new AMapLocation("gps") {
			public String getStreet() {
				return "东长安街";
			}

			public String getStreetNum() {
				return "1号";
			}
		};
		fix.setLatitude(39.9087);
		fix.setLongitude(116.3975);
		fix.setTime(System.currentTimeMillis());
		MapController.getInstance().onLocationChanged(fix);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Agent.tap(main.findViewById(R.id.tab3));
		View tab = main.getSupportFragmentManager().findFragmentByTag("3").getView();
		LocalServer.await(() -> text(tab, R.id.tv_price_title).contains("共"));

		assertEquals("附近行情", text(tab, R.id.tx_title));
		assertEquals("东长安街1号", text(tab, R.id.tv_address));
		assertEquals("65000", text(tab, R.id.tv_big_price));
		assertEquals("↑ 2.50%", text(tab, R.id.tv_tongbi));
		assertEquals("120", text(tab, R.id.tv_sale_suit));
		assertEquals("300-800", text(tab, R.id.tv_sale_price_range));
		assertEquals(View.GONE, tab.findViewById(R.id.tv_lease_suit).getVisibility());
		assertEquals("附近500m共12个小区", text(tab, R.id.tv_price_title));
		LocalServer.await(() -> ((android.view.ViewGroup) tab.findViewById(R.id.rl_one)).getChildCount() > 0);
		View chart = ((android.view.ViewGroup) tab.findViewById(R.id.rl_one)).getChildAt(0);
		org.achartengine.model.XYSeries line = org.robolectric.util.ReflectionHelpers.<org.achartengine.model.XYMultipleSeriesDataset>getField(chart, "dataset").getSeriesAt(0);
		assertEquals(2, line.getItemCount());
		assertEquals(new java.util.GregorianCalendar(2016, 5, 1).getTimeInMillis(), (long) line.getX(1));
		assertEquals(61000, line.getY(1), 0);
		assertEquals(View.VISIBLE, tab.findViewById(R.id.tv_one_price).getVisibility());
		assertTrue(LocalServer.query("/efdcthr/fyt_idata_supply_line.php").contains("location=116.3"));
		String sent = LocalServer.query("/v2/rest/creprice/pricesummary");
		assertTrue(sent, sent.contains("userToken=tk1") && sent.contains("distance=500") && sent.contains("coordtype=gcj02ll"));
	}
}
