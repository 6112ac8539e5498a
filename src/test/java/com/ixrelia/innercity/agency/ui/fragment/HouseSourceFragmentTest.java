/*
 * Robolectric tests of the house-source tab (tab1) of MainActivity. A location is chosen either as
 * an estate from SearchHaActivity or as a GPS street from LocateHaActivity. The tests check the
 * requests that follow, how the form's checks are ordered, and which screen each button opens with
 * which extras. The helpers share the field main, so openTab must run first in each test; it
 * clears the fragment's static INSTANCE so every test starts with a fresh form.
 */
package com.ixrelia.innercity.agency.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.ixrelia.innercity.agency.Agent;
import com.ixrelia.innercity.agency.LocalServer;
import com.ixrelia.innercity.agency.MainActivity;
import com.ixrelia.innercity.agency.R;
import com.ixrelia.innercity.agency.controller.MapController;
import com.ixrelia.innercity.agency.ui.activity.EvaluateActivity;
import com.ixrelia.innercity.agency.ui.activity.LocateHaActivity;
import com.ixrelia.innercity.agency.ui.activity.ReleaseReadyActivity;
import com.ixrelia.innercity.agency.ui.activity.ReleasedHouseActivity;
import com.ixrelia.innercity.agency.ui.activity.SearchHaActivity;
import com.ixrelia.innercity.aldelix.entity.HaInfo;
import com.ixrelia.innercity.aldelix.utils.Util;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HouseSourceFragmentTest {
	/**
	 * Paths for creating a suit and updating one; the tests read their recorded queries and
	 * bodies.
	 */
	private static final String ADD = "/data_member/addsuits.php", UPDATE = "/data_member/updatesuit.php";
	/**
	 * Paths for the market quotes and for the advisory-log save.
	 */
	private static final String QUOTES = "/efdcthr/fyt_idata_supply_line.php", SAVE = "/v1/rest/comdata/addadvisorylog";
	private MainActivity main;

	/** The house-source tab of the main screen of a newly started app, for a logged-in agent. */
	private void openTab() throws Exception {
		// The static INSTANCE is reset by reflection so a fragment left over from an earlier test
		// is not reused.
		Field instance = HouseSourceFragment.class.getDeclaredField("INSTANCE");
		instance.setAccessible(true);
		instance.set(null, null);
		Agent.seeded(false);
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		click(R.id.tab1);
	}

	/**
	 * Looks views up on the activity, since the tab's views sit in its hierarchy.
	 */
	private String text(int id) {
		return ((TextView) main.findViewById(id)).getText().toString();
	}

	private void type(int id, String text) {
		((EditText) main.findViewById(id)).setText(text);
	}

	private void click(int id) throws Exception {
		Agent.tap(main.findViewById(id));
	}

	/** Taps a button, expecting the toast; then fills in a field. */
	private void checks(int button, Object... toastThenFieldAndText) throws Exception {
		// Arguments come in groups of toast, field id and text, and the last group may hold only a
		// toast; for example, ("a", id, "x", "b") taps and expects "a", types "x", then taps and
		// expects "b".
		for (int i = 0; i < toastThenFieldAndText.length; i += 3) {
			click(button);
			assertEquals(toastThenFieldAndText[i], ShadowToast.getTextOfLatestToast());
			if (i + 1 < toastThenFieldAndText.length) {
				// A mis-ordered argument fails at the Integer or String cast.
				type((Integer) toastThenFieldAndText[i + 1], (String) toastThenFieldAndText[i + 2]);
			}
		}
	}

	private Intent opened(Class<?> screen) throws InterruptedException {
		// Waits because a screen may be started only after a server reply; peek leaves the intent
		// in place for the next line.
		LocalServer.await(() -> shadowOf(main).peekNextStartedActivity() != null);
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/** Picks an estate; with a month, waits for its quotes of that month. */
	private void pickEstate(String id, String month) throws Exception {
		click(R.id.cityText);
		// Takes the for-result intent, then clears the started list so a later opened() does not
		// find the search screen.
		Intent search = shadowOf(main).getNextStartedActivityForResult().intent;
		shadowOf(main).clearNextStartedActivities();
		assertEquals(SearchHaActivity.class.getName(), search.getComponent().getClassName());
		// The search is opened with type "11".
		assertEquals("11", search.getStringExtra("type"));
		HaInfo ha = new HaInfo();
		ha.setId(id);
		ha.setName("东长安街小区");
		ha.setDistrict("东城");
		ha.setDistrictid("dc");
		ha.setAddress("东长安街12号");
		// The picked HaInfo and the city are handed back as the search result.
		shadowOf(main).receiveResult(search, Activity.RESULT_OK, new Intent().putExtra("ha", ha).putExtra("city", "bj"));
		// With a null month the wait ends at once; otherwise it waits until the rent quote time
		// shows that month.
		LocalServer.await(() -> month == null || text(R.id.tv_rent_time_hq).equals(month));
	}

	@Test
	public void pickedEstateGetsASuitAndQuotesThenSaleValuationOpens() throws Exception {
		openTab();
		pickEstate("BJ0001", null);
		// The test waits until the SAVE request has been recorded, since its body is checked
		// below.
		LocalServer.await(() -> LocalServer.body(SAVE) != null);

		// The query is sorted for a stable order; name is the URL-encoded estate name.
		assertTrue(Agent.sorted(LocalServer.query(ADD)).startsWith("apiKey=YOUR_API_KEY&buyuid=1002&citycode=bj&code=BJ0001&"
				+ "name=%E4%B8%9C%E9%95%BF%E5%AE%89%E8%A1%97%E5%B0%8F%E5%8C%BA&reportquery="));
		assertTrue(LocalServer.query(QUOTES).contains("ha=BJ0001"));
		assertEquals("2026-12", text(R.id.tv_sale_time_hq));
		assertEquals("98000元/m²", text(R.id.tv_sale_value_hq));
		assertEquals("120元/月/m²", text(R.id.tv_rent_value_hq));
		// The saved log carries S002, the same suit code that EvaluateActivity receives below.
		assertTrue(LocalServer.body(SAVE).contains("&suitcode=S002&"));

		type(R.id.editSize, "100");
		// After a size of 100 is typed, the room and hall fields show 3 and 2.
		assertEquals("3", text(R.id.editRoomNum));
		assertEquals("2", text(R.id.editHallNum));
		type(R.id.editFloor, "5");
		type(R.id.editFloorTotal, "18");
		click(R.id.btn_sale_estate);
		Intent evaluate = opened(EvaluateActivity.class);
		assertTrue(evaluate.getBooleanExtra("isMarket", false));
		assertEquals("S002", evaluate.getStringExtra("suitcode"));
		assertEquals("bj", evaluate.getStringExtra("city"));
		// bldgarea is "100.0" because the size is turned into a decimal number; "floor" and
		// "height" come from the floor fields.
		assertEquals("{\"city\":\"bj\",\"hacode\":\"BJ0001\",\"haname\":\"东长安街小区\",\"location\":\"东长安街12号\",\"dist_code\":\"dc\","
				+ "\"proptype\":\"11\",\"bldgarea\":\"100.0\",\"floor\":\"5\",\"height\":\"18\",\"br\":\"3\",\"lr\":\"2\",\"test-update\":\"1\"}",
				evaluate.getStringExtra("reportquery"));
		// The UPDATE body is recorded with a "POST " prefix, which substring(5) strips before
		// sorting.
		assertTrue(LocalServer.body(UPDATE).startsWith("POST "));
		assertTrue(Agent.sorted(LocalServer.body(UPDATE).substring(5)).contains("&suitcode=S002&uid=1002"));

		// an estate with sale quotes and none for rent offers the agent's released houses instead
		pickEstate("BJ0007", null);
		View released = main.findViewById(R.id.tv_rent_pg_nodata_hq);
		// Both the sale price of the new estate and the released-houses entry must be in place
		// before tapping.
		LocalServer.await(() -> text(R.id.tv_sale_value_hq).equals("118000元/m²") && released.getVisibility() == View.VISIBLE);
		assertEquals(View.VISIBLE, released.getVisibility());
		Agent.tap(released);
		opened(ReleasedHouseActivity.class);
	}

	@Test
	public void formIsCheckedInOrderBeforeAnythingIsSent() throws Exception {
		openTab();
		// With no location picked yet, the location check fails first.
		checks(R.id.btn_release, "请填写房产位置");
		pickEstate("BJ0001", "2026-12");
		// A 17-character room number is rejected first, with "输入正确信息！".
		type(R.id.et_roomno, "12345678901234567");
		type(R.id.editFloorTotal, "10");
		// Each group fixes the field that was complained about, so the toasts follow the order of
		// the checks; floor 12 above a total of 10 ends in "请正确填写楼层数".
		checks(R.id.btn_release, "输入正确信息！", R.id.et_roomno, "1201", "请正确填写房产面积", R.id.editSize, "35",
				"*为必填项", R.id.editHallNum, "1", "请正确填写楼层", R.id.editFloor, "12", "请正确填写楼层数");
		// A size of 35 fills the room count with 1.
		assertEquals("1", text(R.id.editRoomNum));
		// No screen opens while any check fails.
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void gpsPointWithoutQuotesIsReleasedAsAStreet() throws Exception {
		openTab();
		click(R.id.editCommName);
		Intent locate = shadowOf(main).getNextStartedActivityForResult().intent;
		shadowOf(main).clearNextStartedActivities();
		assertEquals(LocateHaActivity.class.getName(), locate.getComponent().getClassName());
		// A "gps" result carries a street, coordinates, a district and a city instead of an
		// estate.
		shadowOf(main).receiveResult(locate, Activity.RESULT_OK, new Intent().putExtra("type", "gps")
				.putExtra("street_name", "安定门东大街").putExtra("latitude", 39.95).putExtra("longitude", 116.41)
				.putExtra("district", "东城区").putExtra("city", "bj"));
		// The quotes request sends longitude|latitude|500, with "|" encoded as %7C.
		LocalServer.await(() -> String.valueOf(LocalServer.query(QUOTES)).contains("location=116.41%7C39.95%7C500"));

		assertEquals("安定门东大街", text(R.id.editCommName));
		// A GPS point gets the code "(116.41,39.95)", URL-encoded.
		assertTrue(Agent.sorted(LocalServer.query(ADD)).contains("&code=%28116.41%2C39.95%29&"));
		// With no quotes for the point, the quotes section is hidden.
		assertEquals(View.GONE, main.findViewById(R.id.ll_hangqing).getVisibility());
		type(R.id.editSize, "80");
		type(R.id.editFloor, "3");
		click(R.id.btn_release);
		Intent release = opened(ReleaseReadyActivity.class);
		assertTrue(release.getBooleanExtra("isGps", false));
		assertEquals("东城区", release.getStringExtra("district"));
		assertEquals("安定门东大街", release.getStringExtra("street_name"));
		assertTrue(release.getStringExtra("reportquery").startsWith(
				"{\"city\":\"bj\",\"location\":\"东城区 安定门东大街\",\"proptype\":\"11\",\"bldgarea\":\"80.0\",\"floor\":\"3\","));
		// The reportquery carries the point as "lon,lat" under "gps".
		assertTrue(release.getStringExtra("reportquery").endsWith(",\"gps\":\"116.41,39.95\",\"test-update\":\"1\"}"));
	}

	@Test
	public void aReleasedHouseShowsItsBathroomsInTheReleasedList() throws Exception {
		// the start-up location brings the city list (and its districts) along; its fix is in before
		// the login names the city on it
		MapController.getInstance().startLocation();
		// Running the main looper delivers the location callbacks before the province list is
		// awaited.
		ShadowLooper.idleMainLooper();
		LocalServer.await(() -> Util.provincelist != null);
		openTab();
		pickEstate("BJ0001", "2026-12");
		type(R.id.editSize, "100");
		type(R.id.editFloor, "5");
		type(R.id.editFloorTotal, "18");
		type(R.id.editBathNum, "1");
		click(R.id.btn_release);
		// The released screen is built by hand from the intent that was started.
		ReleaseReadyActivity release = Robolectric.buildActivity(ReleaseReadyActivity.class, opened(ReleaseReadyActivity.class)).setup().get();
		// The form is given as pairs of field id and text.
		Object[] form = {R.id.moneyEdit, "880", R.id.et_name, "李经纪", R.id.titleEdit, "东长安街小区南北通透三居", R.id.et_note, "满五唯一，采光好，近地铁，随时看房。"};
		for (int i = 0; i < form.length; i += 2) {
			((EditText) release.findViewById((Integer) form[i])).setText((String) form[i + 1]);
		}
		Agent.tap(release.findViewById(R.id.bt_next));
		// The release screen finishes once the submission is done.
		LocalServer.await(release::isFinishing);

		click(R.id.tv_rent_pg_nodata_hq);
		ReleasedHouseActivity released = Robolectric.buildActivity(ReleasedHouseActivity.class, opened(ReleasedHouseActivity.class)).setup().get();
		RecyclerView list = released.findViewById(R.id.rcl_trade);
		LocalServer.await(() -> list.getChildCount() > 0);
		// "1卫" comes from the bath count typed on the house-source tab before release.
		assertEquals("3室 2厅 1卫 |100m²", ((TextView) list.getChildAt(0).findViewById(R.id.tx_item_released_ha_area)).getText().toString());
	}

	@Test
	public void refusedSuitIsToldAndTheFormCleared() throws Exception {
		openTab();
		// A size is typed before the pick so the form can be seen cleared afterwards.
		type(R.id.editSize, "100");
		// BJ9999 is an estate the server has no suit for.
		pickEstate("BJ9999", null);
		LocalServer.await(() -> "没有找到该小区".equals(ShadowToast.getTextOfLatestToast()));

		// The refusal resets the estate name to its prompt and empties the room count.
		assertEquals(main.getString(R.string.please_input), text(R.id.editCommName));
		assertEquals("", text(R.id.editRoomNum));
		// With the location cleared, the sale button fails on the location check again.
		checks(R.id.btn_sale_estate, "请填写房产位置");
	}

	@Test
	public void shopCountsRoomsAndBathsAndGetsASuitOfItsOwnBeforeARentValuation() throws Exception {
		openTab();
		pickEstate("BJ0001", "2026-12");
		((Spinner) main.findViewById(R.id.purposespinner)).setSelection(1);
		// Choosing the second purpose asks for quotes again with producttype=22.
		LocalServer.await(() -> String.valueOf(LocalServer.query(QUOTES)).contains("producttype=22"));

		// The ADD query carries "proptype":"22" inside URL-encoded JSON.
		assertTrue(LocalServer.query(ADD).contains("%22proptype%22%3A%2222%22"));
		assertEquals("间", text(R.id.tv_roomunit1));
		assertEquals("卫", text(R.id.tv_roomunit2));
		// For this purpose the room units read 间 and 卫, and the separate bath field is hidden.
		assertEquals(View.GONE, main.findViewById(R.id.editBathNum).getVisibility());
		type(R.id.editSize, "100");
		type(R.id.editFloor, "1");
		// Without a room count the lease button fails with "*为必填项"; 2 is then typed.
		checks(R.id.btn_lease_estate, "*为必填项", R.id.editRoomNum, "2");
		type(R.id.editHallNum, "1");
		click(R.id.btn_lease_estate);
		Intent evaluate = opened(EvaluateActivity.class);
		// a suit of its own, newer than the residential one (S002)
		assertTrue(evaluate.getStringExtra("suitcode").compareTo("S002") > 0);
		// A rent valuation opens EvaluateActivity with isMarket false.
		assertTrue(!evaluate.getBooleanExtra("isMarket", true));
		// "ba" is sent as the number 1, not as a string.
		assertTrue(evaluate.getStringExtra("reportquery").contains("\"proptype\":\"22\",\"bldgarea\":\"100.0\",\"floor\":\"1\",\"br\":\"2\",\"ba\":1,"));
	}
}
