/*
 * Exercises the house list screen: the search request it builds from a Condition, its rows and map
 * mode, sorting, condition and estate changes, the rent price filter, paging on scroll, error
 * toasts and saving the condition. setUp answers the search path with two houses and the image
 * path with one image, and fills the condition field as the condition screen would. A test may
 * change that field before start(), which opens the list with it and waits for the second row.
 * Tests register a new answer for a path before the action that triggers the next request, so they
 * can steer each page, failure or empty end. tearDown clears the login that the save test sets.
 */
package com.aldelix.lib.choose.acitivity;

import static com.aldelix.lib.choose.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Parcelable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.aldelix.lib.choose.R;
import com.aldelix.lib.choose.Screens;
import com.baidu.mapapi.map.MapView;
import com.ixrelia.innercity.agency.LocalServer;
import com.lib.entity.Condition;
import com.lib.entity.HaInfo;
import com.lib.entity.HouseInfo;
import com.lib.user.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

/** The house list (HouseListActivity with its HouseListFragment). */
@RunWith(RobolectricTestRunner.class)
public class HouseListActivityTest {
	static final String SEARCH = "/v2/rest/ixrelia/deal/search";
	/**
	 * Only D1 carries gps, which is why the map test expects one marker for two houses.
	 */
	static final String TWO_HOUSES = "{\"page\":1,\"items\":[{\"saleOrLease\":\"forsale\",\"dealCode\":\"D1\",\"cityCode\":\"bj\","
			+ "\"headline\":\"南北通透两居\",\"totalPrice\":260,\"gps\":\"39.95,116.41\"},"
			+ "{\"saleOrLease\":\"forsale\",\"dealCode\":\"D2\",\"cityCode\":\"bj\",\"headline\":\"精装三居\",\"totalPrice\":290}]}";
	/**
	 * JUnit creates a new test instance for each test, so changes one test makes to this condition
	 * never reach another test.
	 */
	private final Condition condition = new Condition();

	@Before
	public void setUp() throws Exception {
		Screens.beijing();
		LocalServer.answer(SEARCH, TWO_HOUSES);
		LocalServer.answer("/v2/rest/ixrelia/deal/image", "{\"items\":[{\"imageType\":\"house\",\"imageUrlBig\":\"http://image4.media-host.example/d.jpg\"}]}");
		// as ConditionFragment hands it over
		condition.setSale(true);
		condition.setCityCode("bj");
		condition.setTotalPrice1(200);
		condition.setTotalPrice2(300);
	}

	@After
	public void tearDown() {
		login(null);
	}

	private HouseListActivity start() throws Exception {
		HouseListActivity activity = open(HouseListActivity.class, intent(HouseListActivity.class).putExtra("condition", condition));
		// Waiting for the last row's headline ensures the whole first page has been bound, not
		// just that the request was sent.
		LocalServer.await(() -> withText(activity.findViewById(R.id.rcl), "精装三居") != null);
		return activity;
	}

	@Test
	public void housesOfTheConditionAreListedAndARowOpensItsDetail() throws Exception {
		HouseListActivity activity = start();
		assertNotNull(withText(activity.findViewById(R.id.rcl), "260"));
		// The summary joins the condition's parts with commas; its price part comes from
		// totalPrice1 200 and totalPrice2 300 set in setUp.
		assertEquals("住宅,全市,200-300万", text(activity, R.id.tx_inlude_second_house_list_tj));
		assertEquals("forsale", sent(SEARCH, "saleOrLease"));
		assertEquals("bj", sent(SEARCH, "city"));
		assertEquals("1", sent(SEARCH, "page"));
		assertEquals("10", sent(SEARCH, "pageSize"));
		// Prices are sent in double form, so the 200 from setUp goes out as "200.0".
		assertEquals("200.0", sent(SEARCH, "totalPrice1"));
		assertEquals("6", sent(SEARCH, "tmflags"));
		// each row's cover is asked for (over https)
		awaitSent("/v2/rest/ixrelia/deal/image", "cityCode", "bj");

		// Tapping the second row passes position 1 together with the whole row list, so the detail
		// screen can step between houses.
		tap(activity.findViewById(R.id.rcl), "精装三居");
		Intent next = opened(activity, HouseDetailActivity.class);
		assertEquals(1, next.getIntExtra("position", -1));
		assertEquals("D2", next.<HouseInfo>getParcelableArrayListExtra("list").get(1).getDealCode());
	}

	@Test
	public void mapShowsTheHousesWithAPlaceAndItsWindowOpensTheDetail() throws Exception {
		HouseListActivity activity = start();
		click(activity.findViewById(R.id.tx_map));
		MapView map = activity.findViewById(R.id.mMapView);
		assertEquals(View.VISIBLE, map.getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.frag_content).getVisibility());
		assertEquals("列表", text(activity, R.id.tx_map));
		assertEquals(1, map.getMap().getMarkers().size());
		// Clicking the marker shows its window, which the test expects as the map view's last
		// child; clicking that child opens the detail at position 0, the only house with gps.
		map.getMap().clickMarker(map.getMap().getMarkers().get(0));
		map.getChildAt(map.getChildCount() - 1).performClick();
		assertEquals(0, opened(activity, HouseDetailActivity.class).getIntExtra("position", -1));

		// The second tap on the toggle, now labelled for the list, is expected to show the list
		// fragment again.
		click(activity.findViewById(R.id.tx_map));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.frag_content).getVisibility());
	}

	@Test
	public void sortAChangedConditionAndAPickedEstateReloadFromTheFirstPage() throws Exception {
		HouseListActivity activity = start();
		click(activity.findViewById(R.id.tx_rank));
		// Picking sort entry 1 is expected to send orderBy p1 and restart from page 1.
		shadowOf(popupList(R.id.lv_select)).performItemClick(1);
		awaitSent(SEARCH, "orderBy", "p1");
		assertEquals("1", sent(SEARCH, "page"));

		click(activity.findViewById(R.id.tx_inlude_second_house_list_select));
		Intent asked = opened(activity, ConditionActivity.class);
		// The condition is passed out under the key "contion" and the result is read back under
		// "condition"; both keys are used as they stand.
		Condition changed = (Condition) asked.getSerializableExtra("contion");
		changed.setBldgArea1(80);
		// Returning RST_CONTION with the edited condition reloads the list. The sort picked
		// earlier is expected to survive, and the summary gains an area part for bldgArea1 80.
		shadowOf(activity).receiveResult(asked, HouseListActivity.RST_CONTION, new Intent().putExtra("condition", changed));
		awaitSent(SEARCH, "bldgArea1", "80.0");
		assertEquals("p1", sent(SEARCH, "orderBy"));
		assertEquals("住宅,全市,200-300万,80㎡以上", text(activity, R.id.tx_inlude_second_house_list_tj));

		click(activity.findViewById(R.id.et_search));
		asked = opened(activity, SearchActivity.class);
		assertEquals("bj", asked.getStringExtra("cityCode"));
		HaInfo estate = new HaInfo();
		estate.setId("BJ001");
		estate.setName("和平里小区");
		estate.setDistrictid("dc");
		// HaInfo is read as a Serializable in HouseDetailActivityTest, so the cast selects the
		// Parcelable overload. The estate's id and district id are expected as the ha and district
		// parameters.
		shadowOf(activity).receiveResult(asked, Activity.RESULT_OK, new Intent().putExtra("haInfo", (Parcelable) estate));
		awaitSent(SEARCH, "ha", "BJ001");
		assertEquals("dc", sent(SEARCH, "district"));
		assertEquals("和平里小区", text(activity, R.id.et_search));
	}

	@Test
	public void rentListsQuickFilterReloadsWithThePickedRent() throws Exception {
		// a saved demand: a rent range and shared flats
		condition.setSale(false);
		condition.setTotalPrice1(1000);
		condition.setTotalPrice2(2000);
		condition.setChummage("1");
		HouseListActivity activity = start();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_top_tj).getVisibility());
		assertEquals("1000-2000元/月", text(activity, R.id.tx_price));
		assertEquals("合租", text(activity, R.id.tx_more));
		click(activity.findViewById(R.id.rl_price));
		// Price grid entry 3 is expected to be the 2000 to 3000 band. Both bounds go out in double
		// form, and the bar label follows the pick.
		shadowOf(popupList(R.id.grid_price)).performItemClick(3);
		awaitSent(SEARCH, "totalPrice1", "2000.0");
		assertEquals("3000.0", sent(SEARCH, "totalPrice2"));
		// setSale(false) is expected to go out as saleOrLease "lease".
		assertEquals("lease", sent(SEARCH, "saleOrLease"));
		assertEquals("2000-3000元/月", text(activity, R.id.tx_price));
	}

	/** The list started with a first page of eleven houses, so scrolling to its end asks for more. */
	private RecyclerView startWithAFullFirstPage() throws Exception {
		// Ten generated rows plus the final "精装三居" row make eleven, more than the pageSize of 10
		// the list sends. Ending on that headline lets start() wait exactly as in the other tests.
		StringBuilder page = new StringBuilder("{\"items\":[");
		for (int i = 0; i < 10; i++) {
			page.append("{\"saleOrLease\":\"forsale\",\"headline\":\"房源").append(i).append("\"},");
		}
		LocalServer.answer(SEARCH, page + "{\"saleOrLease\":\"forsale\",\"headline\":\"精装三居\"}]}");
		RecyclerView list = start().findViewById(R.id.rcl);
		return list;
	}

	@Test
	public void scrollingToTheEndLoadsTheNextPageUntilOneComesBackEmpty() throws Exception {
		RecyclerView list = startWithAFullFirstPage();
		LocalServer.answer(SEARCH, "{\"items\":[{\"saleOrLease\":\"forsale\",\"headline\":\"第二页\"}]}");
		scrollToEnd(list);
		// The eleven first-page rows plus the single second-page row give 12.
		LocalServer.await(() -> list.getAdapter().getItemCount() == 12);
		assertEquals("2", sent(SEARCH, "page"));

		LocalServer.answer(SEARCH, "{\"items\":[]}");
		scrollToEnd(list);
		// An empty page ends paging with a toast. Its request still asked for page 3, and no row
		// is added.
		LocalServer.await(() -> "加载完毕".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("3", sent(SEARCH, "page"));
		assertEquals(12, list.getAdapter().getItemCount());
	}

	@Test
	public void aPageThatFailedToLoadIsAskedForAgain() throws Exception {
		RecyclerView list = startWithAFullFirstPage();
		// A 500 answer with an error detail is expected to show that detail as the toast text.
		LocalServer.answer(SEARCH, 500, "{\"error\":{\"code\":\"500\",\"detail\":\"服务暂不可用\"}}");
		scrollToEnd(list);
		LocalServer.await(() -> "服务暂不可用".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("2", sent(SEARCH, "page"));

		LocalServer.answer(SEARCH, "{\"items\":[{\"saleOrLease\":\"forsale\",\"headline\":\"第二页\"}]}");
		// Scrolling back to the top and idling before scrolling down again lets the list reach its
		// end a second time. The retry still asks for page 2, so the failed page was not counted
		// as loaded.
		list.scrollToPosition(0);
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		scrollToEnd(list);
		LocalServer.await(() -> list.getAdapter().getItemCount() == 12);
		assertEquals(12, list.getAdapter().getItemCount());
		assertEquals("2", sent(SEARCH, "page"));
	}

	private static void scrollToEnd(RecyclerView list) {
		// smoothScrollToPosition only starts an animation. Twenty idles of 100 ms run two seconds
		// of main-looper time, so the scroll finishes and any end-of-list listener gets to run.
		list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
		for (int i = 0; i < 20; i++) {
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		}
	}

	@Test
	public void serverErrorsAreShownAndTheListStaysEmpty() throws Exception {
		// The error answer is registered before the screen opens, so the very first load fails.
		LocalServer.answer(SEARCH, 500, "{\"error\":{\"code\":\"500\",\"detail\":\"服务暂不可用\"}}");
		Intent intent = intent(HouseListActivity.class).putExtra("condition", condition);
		HouseListActivity activity = open(HouseListActivity.class, intent);
		LocalServer.await(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("服务暂不可用", ShadowToast.getTextOfLatestToast());
		assertEquals(0, ((RecyclerView) activity.findViewById(R.id.rcl)).getAdapter().getItemCount());

		// an answer that is no JSON at all (a gateway's page)
		LocalServer.answer(SEARCH, 502, "<html>Bad Gateway</html>");
		// The same intent is reused. Because the 502 body is not JSON, the generic network failure
		// message is expected instead of a server detail.
		open(HouseListActivity.class, intent);
		LocalServer.await(() -> "网络请求失败，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("网络请求失败，请稍后重试", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void savingTheConditionAsADemandAsksForLoginThenSendsIt() throws Exception {
		HouseListActivity activity = start();
		// Without a login, the save button is expected to open the login screen instead of the
		// naming dialog.
		click(activity.findViewById(R.id.tx_save));
		opened(activity, LoginActivity.class);

		login("t7");
		String save = "/webservice1/addorder.html";
		LocalServer.answer(save, "<resultlist><success>1</success><returnid>9</returnid></resultlist>");
		click(activity.findViewById(R.id.tx_save));
		Dialog dialog = ShadowDialog.getLatestDialog();
		((TextView) dialog.findViewById(R.id.et_xfd)).setText("东城两居");
		click(dialog.findViewById(R.id.tv_confirm));
		LocalServer.await(() -> "保存选房单成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("保存选房单成功", ShadowToast.getTextOfLatestToast());
		// After login, the save request carries the title typed into the dialog along with fields
		// derived from setUp's sale condition; price1 is totalPrice1 200, here without a decimal
		// part.
		assertEquals("u7", sent(save, "uid"));
		assertEquals("东城两居", sent(save, "title"));
		assertEquals("出售", sent(save, "deal"));
		assertEquals("200", sent(save, "price1"));
		assertEquals("11", sent(save, "proptype"));
	}
}
