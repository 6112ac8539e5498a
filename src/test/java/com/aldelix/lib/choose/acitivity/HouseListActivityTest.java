package com.aldelix.lib.choose.acitivity;

import static com.aldelix.lib.choose.Screens.click;
import static com.aldelix.lib.choose.Screens.params;
import static com.aldelix.lib.choose.Screens.tap;
import static com.aldelix.lib.choose.Screens.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.aldelix.lib.choose.R;
import com.aldelix.lib.choose.Screens;
import com.ixrelia.innercity.agency.LocalServer;
import com.lib.entity.Condition;
import com.lib.entity.HaInfo;
import com.lib.entity.HouseInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.ListView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MapView;
import com.lib.account.AccountManager;
import com.lib.user.LoginActivity;
import com.lib.entity.UserInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class HouseListActivityTest {
	static final String SEARCH = "/v2/rest/ixrelia/deal/search";
	static final String IMAGE = "/v2/rest/ixrelia/deal/image";
	static final String TWO_HOUSES = "{\"page\":1,\"items\":["
			+ "{\"saleOrLease\":\"forsale\",\"dealCode\":\"D1\",\"cityCode\":\"bj\",\"dist\":\"东城\",\"street\":\"和平里\","
			+ "\"ha\":\"和平里小区\",\"haCode\":\"BJ001\",\"headline\":\"南北通透两居\",\"br\":2,\"lr\":1,\"bldgArea\":88,"
			+ "\"totalPrice\":260,\"totalPriceUnit\":\"万\",\"gps\":\"39.95,116.41\"},"
			+ "{\"saleOrLease\":\"forsale\",\"dealCode\":\"D2\",\"cityCode\":\"bj\",\"dist\":\"东城\",\"ha\":\"和平里小区\","
			+ "\"haCode\":\"BJ001\",\"headline\":\"精装三居\",\"br\":3,\"bldgArea\":120,\"totalPrice\":290,\"totalPriceUnit\":\"万\"}]}";

	private Condition condition;

	@Before
	public void setUp() throws Exception {
		Screens.beijing();
		LocalServer.answer(SEARCH, TWO_HOUSES);
		LocalServer.answer(IMAGE, "{\"items\":[{\"imageType\":\"house\",\"imageUrlBig\":\"http://image4.media-host.example/d.jpg\"}]}");
		// as ConditionFragment hands it over
		condition = new Condition();
		condition.setSale(true);
		condition.setCityCode("bj");
		condition.setTotalPrice1(200);
		condition.setTotalPrice2(300);
		condition.setFrom_page("ConditionActivity");
	}

	private HouseListActivity start() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), HouseListActivity.class).putExtra("condition", condition);
		HouseListActivity activity = Robolectric.buildActivity(HouseListActivity.class, intent).setup().get();
		LocalServer.await(() -> withText(activity.findViewById(R.id.rcl), "精装三居") != null);
		return activity;
	}

	@Test
	public void housesOfTheConditionAreListedAndARowOpensItsDetail() throws Exception {
		HouseListActivity activity = start();
		View list = activity.findViewById(R.id.rcl);
		assertNotNull(withText(list, "南北通透两居"));
		assertNotNull(withText(list, "260"));
		assertEquals(View.GONE, activity.findViewById(R.id.empty_content).getVisibility());
		assertEquals("住宅,全市,200-300万", ((TextView) activity.findViewById(R.id.tx_inlude_second_house_list_tj)).getText().toString());
		Map<String, String> sent = params(LocalServer.query(SEARCH));
		assertEquals("forsale", sent.get("saleOrLease"));
		assertEquals("bj", sent.get("city"));
		assertEquals("1", sent.get("page"));
		assertEquals("10", sent.get("pageSize"));
		assertEquals("11", sent.get("propType"));
		assertEquals("200.0", sent.get("totalPrice1"));
		assertEquals("300.0", sent.get("totalPrice2"));
		assertEquals("6", sent.get("tmflags"));
		// each row's cover is asked for over https
		LocalServer.await(() -> LocalServer.query(IMAGE) != null);
		assertEquals("bj", params(LocalServer.query(IMAGE)).get("cityCode"));

		tap(list, "精装三居");
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(HouseDetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(1, next.getIntExtra("position", -1));
		ArrayList<HouseInfo> houses = next.getParcelableArrayListExtra("list");
		assertEquals("D2", houses.get(1).getDealCode());
	}

	@Test
	public void mapShowsTheHousesWithAPlaceAndItsWindowOpensTheDetail() throws Exception {
		HouseListActivity activity = start();
		TextView toggle = activity.findViewById(R.id.tx_map);
		click(toggle);
		MapView map = activity.findViewById(R.id.mMapView);
		assertEquals(View.VISIBLE, map.getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.frag_content).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.tx_rank).getVisibility());
		assertEquals("列表", toggle.getText().toString());
		List<Marker> markers = map.getMap().getMarkers();
		assertEquals(1, markers.size());

		map.getMap().clickMarker(markers.get(0));
		map.getChildAt(map.getChildCount() - 1).performClick();
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(HouseDetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(0, next.getIntExtra("position", -1));

		click(toggle);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.frag_content).getVisibility());
		assertEquals("地图", toggle.getText().toString());
	}

	@Test
	public void sortAndAChangedConditionReloadFromTheFirstPage() throws Exception {
		HouseListActivity activity = start();
		click(activity.findViewById(R.id.tx_rank));
		ListView sorts = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lv_select);
		shadowOf(sorts).performItemClick(1);
		LocalServer.await(() -> "p1".equals(params(LocalServer.query(SEARCH)).get("orderBy")));
		assertEquals("1", params(LocalServer.query(SEARCH)).get("page"));

		click(activity.findViewById(R.id.tx_inlude_second_house_list_select));
		Intent asked = shadowOf(activity).getNextStartedActivity();
		assertEquals(ConditionActivity.class.getName(), asked.getComponent().getClassName());
		Condition changed = (Condition) asked.getSerializableExtra("contion");
		assertEquals(200, changed.getTotalPrice1(), 0);
		changed.setDistCode("dc");
		changed.setBldgArea1(80);
		shadowOf(activity).receiveResult(asked, HouseListActivity.RST_CONTION, new Intent().putExtra("condition", changed));
		LocalServer.await(() -> "dc".equals(params(LocalServer.query(SEARCH)).get("district")));
		Map<String, String> sent = params(LocalServer.query(SEARCH));
		assertEquals("1", sent.get("page"));
		assertEquals("80.0", sent.get("bldgArea1"));
		assertEquals("p1", sent.get("orderBy"));
		assertTrue(((TextView) activity.findViewById(R.id.tx_inlude_second_house_list_tj)).getText().toString().endsWith("80㎡以上"));
	}

	@Test
	public void estatePickedInTheSearchNarrowsTheList() throws Exception {
		HouseListActivity activity = start();
		click(activity.findViewById(R.id.et_search));
		Intent asked = shadowOf(activity).getNextStartedActivity();
		assertEquals(SearchActivity.class.getName(), asked.getComponent().getClassName());
		assertEquals("bj", asked.getStringExtra("cityCode"));
		HaInfo estate = new HaInfo();
		estate.setId("BJ001");
		estate.setName("和平里小区");
		estate.setDistrictid("dc");
		shadowOf(activity).receiveResult(asked, android.app.Activity.RESULT_OK,
				new Intent().putExtra("haInfo", (android.os.Parcelable) estate).putExtra("city", "bj"));
		LocalServer.await(() -> "BJ001".equals(params(LocalServer.query(SEARCH)).get("ha")));
		assertEquals("dc", params(LocalServer.query(SEARCH)).get("district"));
		assertEquals("和平里小区", ((TextView) activity.findViewById(R.id.et_search)).getText().toString());
	}

	@Test
	public void scrollingToTheEndLoadsTheNextPageUntilOneComesBackEmpty() throws Exception {
		StringBuilder ten = new StringBuilder("{\"page\":1,\"items\":[");
		for (int i = 0; i < 10; i++) {
			ten.append(i == 0 ? "" : ",").append("{\"saleOrLease\":\"forsale\",\"dealCode\":\"P").append(i)
					.append("\",\"headline\":\"房源").append(i).append("\",\"totalPrice\":").append(100 + i).append("}");
		}
		LocalServer.answer(SEARCH, ten + ",{\"saleOrLease\":\"forsale\",\"headline\":\"精装三居\"}]}");
		HouseListActivity activity = start();
		RecyclerView list = activity.findViewById(R.id.rcl);
		assertEquals(11, list.getAdapter().getItemCount());

		LocalServer.answer(SEARCH, "{\"page\":2,\"items\":[{\"saleOrLease\":\"forsale\",\"headline\":\"第二页的房源\"}]}");
		scrollToEnd(list);
		LocalServer.await(() -> list.getAdapter().getItemCount() == 12);
		assertEquals("2", params(LocalServer.query(SEARCH)).get("page"));

		LocalServer.answer(SEARCH, "{\"page\":3,\"items\":[]}");
		scrollToEnd(list);
		LocalServer.await(() -> "加载完毕".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("3", params(LocalServer.query(SEARCH)).get("page"));
		assertEquals(12, list.getAdapter().getItemCount());
	}

	private static void scrollToEnd(RecyclerView list) {
		list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
		for (int i = 0; i < 20; i++) {
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		}
	}

	@Test
	public void serverErrorsAreShownAndTheListStaysEmpty() throws Exception {
		LocalServer.answer(SEARCH, 500, "{\"error\":{\"code\":\"500\",\"detail\":\"服务暂不可用\"}}");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), HouseListActivity.class).putExtra("condition", condition);
		HouseListActivity activity = Robolectric.buildActivity(HouseListActivity.class, intent).setup().get();
		LocalServer.await(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("服务暂不可用", ShadowToast.getTextOfLatestToast());
		assertEquals(0, ((RecyclerView) activity.findViewById(R.id.rcl)).getAdapter().getItemCount());

		// an answer that is no JSON at all (a gateway's page)
		LocalServer.answer(SEARCH, 502, "<html>Bad Gateway</html>");
		ShadowToast.reset();
		Robolectric.buildActivity(HouseListActivity.class, intent).setup();
		LocalServer.await(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("网络请求失败，请稍后重试", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void savingTheConditionAsADemandAsksForLoginThenSendsIt() throws Exception {
		HouseListActivity activity = start();
		AccountManager.getInstance(activity).setUserInfo(null);
		click(activity.findViewById(R.id.tx_save));
		assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

		UserInfo user = new UserInfo();
		user.setUserId("u7");
		user.setUserToken("t7");
		AccountManager.getInstance(activity).setUserInfo(user);
		LocalServer.answer("/webservice1/addorder.html", "<resultlist><success>1</success><returnid>9</returnid></resultlist>");
		click(activity.findViewById(R.id.tx_save));
		Dialog dialog = ShadowDialog.getLatestDialog();
		((TextView) dialog.findViewById(R.id.et_xfd)).setText("东城两居");
		click(dialog.findViewById(R.id.tv_confirm));
		LocalServer.await(() -> "保存选房单成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("保存选房单成功", ShadowToast.getTextOfLatestToast());
		Map<String, String> sent = params(LocalServer.query("/webservice1/addorder.html"));
		assertEquals("u7", sent.get("uid"));
		assertEquals("东城两居", sent.get("title"));
		assertEquals("出售", sent.get("deal"));
		assertEquals("200", sent.get("price1"));
		assertEquals("300", sent.get("price2"));
		assertEquals("11", sent.get("proptype"));
		AccountManager.getInstance(activity).setUserInfo(null);
	}
}
