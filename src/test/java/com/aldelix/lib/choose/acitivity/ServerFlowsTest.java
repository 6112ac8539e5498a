/*
 * Runs the choose screens with no answers registered, so every count and price asserted here
 * depends on the server's seed data. houses() opens the house list for a condition and waits for
 * an exact row count, and awaitBody waits for a request of a given method and lets its answer
 * land. detail() opens one seeded house's detail, and followed() opens the followed-estates list.
 * The three tests that change user data call seeded() first, and tearDown clears any login.
 */
package com.aldelix.lib.choose.acitivity;

import static com.aldelix.lib.choose.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Parcelable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.aldelix.lib.choose.R;
import com.aldelix.lib.choose.Screens;
import com.ixrelia.innercity.agency.LocalServer;
import com.lib.entity.Condition;
import com.lib.entity.HouseInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/** The choose screens on the replacement server's seed data (stubs/server/data/choose.json), no written answers. */
@RunWith(RobolectricTestRunner.class)
public class ServerFlowsTest {

	@Before
	public void setUp() {
		Screens.beijing();
	}

	@After
	public void tearDown() {
		login(null);
	}

	private static HouseListActivity houses(Condition condition, int rows) throws InterruptedException {
		HouseListActivity activity = open(HouseListActivity.class, intent(HouseListActivity.class).putExtra("condition", condition));
		RecyclerView list = activity.findViewById(R.id.rcl);
		// For an expected 0 the count matches at once, so the wait also requires the empty view to
		// be visible, which ties its end to the answer.
		LocalServer.await(() -> list.getAdapter().getItemCount() == rows
				&& (rows > 0 || activity.findViewById(R.id.empty_content).getVisibility() == View.VISIBLE));
		assertEquals(rows, list.getAdapter().getItemCount());
		return activity;
	}

	/** Waits until the path had a request of the method, and its answer arrived. */
	private static void awaitBody(String path, String method) throws InterruptedException {
		// String.valueOf turns a null body into the text "null", so the check stays false, rather
		// than throwing, until a request has arrived.
		LocalServer.await(() -> String.valueOf(LocalServer.body(path)).startsWith(method));
		// Seeing the request body only shows the request went out. Twenty rounds of idling with 10
		// ms sleeps give the answer about 200 ms to arrive and be handled on the main looper.
		for (int i = 0; i < 20; i++) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(10);
		}
	}

	private static String price(HouseListActivity activity, int row) {
		View shown = ((RecyclerView) activity.findViewById(R.id.rcl)).getChildAt(row);
		// A row that is not laid out has no child view, so its price reads as empty instead of
		// failing.
		return shown == null ? "" : ((TextView) shown.findViewById(R.id.tx_house_price)).getText().toString();
	}

	@Test
	public void pickedPriceAndDistrictListOnlyTheirHousesInTheChosenSort() throws Exception {
		// The screen is opened as the entrance fragment opens it, with sale_lease 1, and its count
		// starts at 20.
		ConditionActivity condition = open(ConditionActivity.class, intent(ConditionActivity.class)
				.putExtra("from", "ChooseEntranceFragment").putExtra("sale_lease", 1));
		LocalServer.await(() -> text(condition, R.id.tv_result_count).equals("20"));
		click(condition.findViewById(R.id.tv_zongjia));
		View prices = condition.findViewById(R.id.rlg_totalprice);
		LocalServer.await(() -> withText(prices, "1000-1500万") != null);
		tap(prices, "1000-1500万");
		// The 1000-1500 band cuts the count from 20 to 7, and the district then cuts it to 4; the
		// house list must show exactly those 4.
		assertEquals("7", text(condition, R.id.tv_result_count));
		View districts = condition.findViewById(R.id.rlg_dist);
		LocalServer.await(() -> withText(districts, "东城") != null);
		tap(districts, "东城");
		assertEquals("4", text(condition, R.id.tv_result_count));
		click(condition.findViewById(R.id.tv_search));
		Condition picked = (Condition) opened(condition, HouseListActivity.class).getSerializableExtra("condition");

		HouseListActivity list = houses(picked, 4);
		click(list.findViewById(R.id.tx_rank));
		shadowOf(popupList(R.id.lv_select)).performItemClick(1);
		// Sort entry 1 is expected to put 1030 and then 1072 first. Waiting on row 0 covers the
		// reload, which keeps all 4 rows.
		LocalServer.await(() -> "1030".equals(price(list, 0)));
		assertEquals("1072", price(list, 1));
		assertEquals(4, ((RecyclerView) list.findViewById(R.id.rcl)).getAdapter().getItemCount());

		// a district with no estate: the app's empty state
		picked.setDistCode("hd");
		// Reusing the picked condition with only the district changed to hd is expected to give 0
		// rows and the empty state.
		assertEquals(View.VISIBLE, houses(picked, 0).findViewById(R.id.empty_content).getVisibility());
	}

	@Test
	public void leaseHousesPageOnAsTheListScrolls() throws Exception {
		Condition lease = new Condition();
		lease.setCityCode("bj");
		lease.setSale(false);
		// The first page holds 10 rows.
		RecyclerView list = houses(lease, 10).findViewById(R.id.rcl);
		// the residences of Beijing for rent: 15, in two pages
		list.smoothScrollToPosition(9);
		for (int i = 0; i < 20; i++) {
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		}
		LocalServer.await(() -> list.getAdapter().getItemCount() == 15);
		assertEquals(15, list.getAdapter().getItemCount());
	}

	/** The house detail of BJ0001S1 (东长安街小区), as a row of the list starts it. */
	private static HouseDetailActivity detail() throws InterruptedException {
		HouseInfo house = new HouseInfo();
		house.setSaleOrLease("forsale");
		house.setDealCode("BJ0001S1");
		house.cityCode = "bj";
		ArrayList<HouseInfo> list = new ArrayList<HouseInfo>();
		list.add(house);
		HouseDetailActivity activity = open(HouseDetailActivity.class, intent(HouseDetailActivity.class)
				.putParcelableArrayListExtra("list", list).putExtra("position", 0));
		LocalServer.await(() -> text(activity, R.id.tx_house_top_info_title).length() > 0);
		return activity;
	}

	@Test
	public void aHouseShowsItsImagesAndItsEstateIsFollowedAndUnfollowed() throws Exception {
		seeded();
		HouseDetailActivity house = detail();
		assertEquals("东长安街小区南一居", text(house, R.id.tx_house_top_info_title));
		assertEquals("小区:", text(house, R.id.tx_haname_pre));
		assertEquals(2, ((android.support.v4.view.ViewPager) house.findViewById(R.id.vp_detail_photo)).getAdapter().getCount());
		click(house.findViewById(R.id.tx_haname));
		Intent toEstate = opened(house, HaDetailActivity.class);

		HaDetailActivity estate = open(HaDetailActivity.class, toEstate);
		LocalServer.await(() -> text(estate, R.id.tx_ha_sale_num).length() > 0);
		assertEquals("4套  >", text(estate, R.id.tx_ha_sale_num));
		// the estate's followed state is in before the first tap (a late answer would undo the tap's)
		awaitBody("/v2/rest/ixrelia/interestHa", "GET");
		click(estate.findViewById(R.id.btn_detail_photo_collect));
		// isCollected is private and is read by reflection; waiting on it waits until the tap's
		// answer has been applied.
		LocalServer.await(() -> ReflectionHelpers.<Boolean>getField(estate, "isCollected"));
		// Following is sent as a POST body on the same path that was queried by GET.
		assertEquals("POST", LocalServer.body("/v2/rest/ixrelia/interestHa").substring(0, 4));
		// followed() returns only after a seeded estate shows, so this check and the null check
		// after unfollowing both run against a loaded list.
		assertNotNull(withText(followed(), "东长安街小区"));
		click(estate.findViewById(R.id.btn_detail_photo_collect));
		LocalServer.await(() -> !ReflectionHelpers.<Boolean>getField(estate, "isCollected"));
		assertNull(withText(followed(), "东长安街小区"));

		click(estate.findViewById(R.id.tx_location_more));
		EnvironmentActivity around = open(EnvironmentActivity.class, opened(estate, EnvironmentActivity.class));
		// The kinds come from the fragment tagged "envir", and 5 are expected.
		ListView kinds = around.getSupportFragmentManager().findFragmentByTag("envir").getView().findViewById(R.id.itemList);
		LocalServer.await(() -> kinds.getAdapter() != null);
		assertEquals(5, kinds.getAdapter().getCount());
		// The bus button is expected to bring in a fragment tagged "route" with its own item list.
		click(around.findViewById(R.id.busBtn));
		ListView lines = around.getSupportFragmentManager().findFragmentByTag("route").getView().findViewById(R.id.itemList);
		LocalServer.await(() -> lines.getAdapter() != null);
		// the two stops near the estate
		assertEquals(2, lines.getAdapter().getCount());
	}

	/** The followed estates as SheQuActivity lists them (the seed follows 天安门西里). */
	private static View followed() throws InterruptedException {
		View list = open(SheQuActivity.class, intent(SheQuActivity.class)).findViewById(R.id.vt_rcl);
		LocalServer.await(() -> withText(list, "天安门西里") != null);
		return list;
	}

	@Test
	public void aCollectedHouseIsListedAndABookedViewingIsKeptOnce() throws Exception {
		seeded();
		HouseDetailActivity house = detail();
		click(house.findViewById(R.id.btn_detail_photo_collect));
		// Waiting for the collect POST makes sure the collected list is opened after the server
		// has the new entry.
		awaitBody("/v2/rest/ixrelia/myCollection", "POST");
		CollectHouseListActivity collected = open(CollectHouseListActivity.class, intent(CollectHouseListActivity.class));
		RecyclerView rows = collected.findViewById(R.id.rcl);
		LocalServer.await(() -> withText(rows, "东长安街小区南一居") != null);
		// The expected count of 2 includes the house just collected.
		assertEquals(2, rows.getAdapter().getItemCount());

		click(house.findViewById(R.id.tx_community_offer_subscribe));
		// The wait checks the dialog's message because the latest dialog may still be an earlier
		// one.
		LocalServer.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& "预约成功".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
		assertEquals("预约成功", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		click(house.findViewById(R.id.tx_community_offer_subscribe));
		// Booking the same house a second time is expected to only show a toast saying it was
		// booked before.
		LocalServer.await(() -> "您已预约过该房源".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("您已预约过该房源", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aSavedDemandIsListedAndDeleted() throws Exception {
		seeded();
		Condition lease = new Condition();
		lease.setCityCode("bj");
		lease.setSale(false);
		lease.setDistCode("xc");
		// For rent in district xc the seed gives 6 rows.
		HouseListActivity list = houses(lease, 6);
		click(list.findViewById(R.id.tx_save));
		Dialog dialog = ShadowDialog.getLatestDialog();
		((TextView) dialog.findViewById(R.id.et_xfd)).setText("西城租房");
		click(dialog.findViewById(R.id.tv_confirm));
		LocalServer.await(() -> "保存选房单成功".equals(ShadowToast.getTextOfLatestToast()));

		XFDActivity demands = open(XFDActivity.class, intent(XFDActivity.class));
		ListView rows = demands.findViewById(R.id.lv_xfd);
		// Two saved demands are expected, the one just saved among them.
		LocalServer.await(() -> rows.getAdapter().getCount() == 2);
		shadowOf(rows).populateItems();
		assertNotNull(withText(rows, "西城租房"));
		click(demands.findViewById(R.id.btnEdit));
		// Edit mode changes the rows, so they are populated again before the delete button is
		// looked up.
		shadowOf(rows).populateItems();
		// Child 1 is taken to be the demand just saved: after the delete its title is gone and one
		// row remains.
		click(rows.getChildAt(1).findViewById(R.id.itemDeleltebtn));
		LocalServer.await(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(1, rows.getAdapter().getCount());
		assertNull(withText(rows, "西城租房"));
	}
}
