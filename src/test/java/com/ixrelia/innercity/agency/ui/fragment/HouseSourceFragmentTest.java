package com.ixrelia.innercity.agency.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.ixrelia.innercity.agency.LocalServer;
import com.ixrelia.innercity.agency.MainActivity;
import com.ixrelia.innercity.agency.R;
import com.ixrelia.innercity.agency.ui.HouseTests;
import com.ixrelia.innercity.agency.ui.activity.EvaluateActivity;
import com.ixrelia.innercity.agency.ui.activity.LocateHaActivity;
import com.ixrelia.innercity.agency.ui.activity.ReleaseReadyActivity;
import com.ixrelia.innercity.agency.ui.activity.SearchHaActivity;
import com.ixrelia.innercity.aldelix.entity.HaInfo;

import java.lang.reflect.Field;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HouseSourceFragmentTest {
	private static final String QUOTES = "/efdcthr/fyt_idata_supply_line.php";
	private MainActivity main;

	/** The house-source tab of the main screen of a newly started app, for a logged-in agent. */
	private void openTab() throws Exception {
		Field instance = HouseSourceFragment.class.getDeclaredField("INSTANCE");
		instance.setAccessible(true);
		instance.set(null, null);
		HouseTests.login();
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		HouseTests.click(main.findViewById(R.id.tab1));
		ShadowLooper.idleMainLooper();
	}

	private String text(int id) {
		return ((TextView) main.findViewById(id)).getText().toString();
	}

	private void type(int id, String text) {
		((EditText) main.findViewById(id)).setText(text);
	}

	private void pickEstate(String suitAnswer) throws Exception {
		LocalServer.answer("/data_member/addsuits.php", suitAnswer);
		HouseTests.click(main.findViewById(R.id.cityText));
		Intent search = shadowOf(main).getNextStartedActivityForResult().intent;
		shadowOf(main).clearNextStartedActivities();
		assertEquals(SearchHaActivity.class.getName(), search.getComponent().getClassName());
		assertEquals("11", search.getStringExtra("type"));
		HaInfo ha = new HaInfo();
		ha.setId("BJ001");
		ha.setName("和平里小区");
		ha.setDistrict("东城区");
		ha.setDistrictid("dc");
		ha.setAddress("和平里北街");
		shadowOf(main).receiveResult(search, Activity.RESULT_OK, new Intent().putExtra("ha", ha).putExtra("city", "bj"));
	}

	@Test
	public void pickedEstateGetsASuitAndQuotesThenSaleValuationOpens() throws Exception {
		openTab();
		LocalServer.answer(QUOTES, "<fyt><drawsection caption=\"行情\"><drawpoly unit=\"元/㎡\"><data><x>2024-05</x><y1>61000</y1>"
				+ "</data><data><x>2024-06</x><y1>62000.5</y1></data><data><x>2024-07</x></data></drawpoly></drawsection></fyt>");
		LocalServer.answer("/v1/rest/comdata/addadvisorylog", "{\"id\":\"7\"}");
		LocalServer.answer("/data_member/updatesuit.php", "1|S100");
		pickEstate("1|S100");
		LocalServer.await(() -> text(R.id.tv_sale_value_hq).length() > 0 && text(R.id.tv_rent_value_hq).length() > 0);

		assertTrue(HouseTests.sorted(LocalServer.query("/data_member/addsuits.php")).startsWith(
				"apiKey=YOUR_API_KEY&buyuid=u42&citycode=bj&code=BJ001&name=%E5%92%8C%E5%B9%B3%E9%87%8C%E5%B0%8F%E5%8C%BA&reportquery="));
		assertTrue(LocalServer.query(QUOTES).contains("ha=BJ001"));
		assertEquals("2024-06", text(R.id.tv_sale_time_hq));
		assertEquals("62000.5元/m²", text(R.id.tv_sale_value_hq));
		assertEquals("62000.5元/月/m²", text(R.id.tv_rent_value_hq));
		LocalServer.await(() -> LocalServer.body("/v1/rest/comdata/addadvisorylog") != null);
		assertTrue(LocalServer.body("/v1/rest/comdata/addadvisorylog").contains("&suitcode=S100&"));

		type(R.id.editSize, "100");
		assertEquals("3", text(R.id.editRoomNum));
		assertEquals("2", text(R.id.editHallNum));
		type(R.id.editFloor, "5");
		type(R.id.editFloorTotal, "18");
		HouseTests.click(main.findViewById(R.id.btn_sale_estate));
		LocalServer.await(() -> shadowOf(main).peekNextStartedActivity() != null);

		Intent evaluate = shadowOf(main).getNextStartedActivity();
		assertEquals(EvaluateActivity.class.getName(), evaluate.getComponent().getClassName());
		assertTrue(evaluate.getBooleanExtra("isMarket", false));
		assertEquals("S100", evaluate.getStringExtra("suitcode"));
		assertEquals("bj", evaluate.getStringExtra("city"));
		JSONObject query = new JSONObject(evaluate.getStringExtra("reportquery"));
		assertEquals("BJ001", query.getString("hacode"));
		assertEquals("100.0", query.getString("bldgarea"));
		assertEquals("3", query.getString("br"));
		assertEquals("2", query.getString("lr"));
		assertEquals("18", query.getString("height"));
		assertTrue(LocalServer.body("/data_member/updatesuit.php").startsWith("POST "));
		assertTrue(HouseTests.sorted(LocalServer.body("/data_member/updatesuit.php").substring(5))
				.contains("&suitcode=S100&uid=u42&usertype=BR"));
	}

	@Test
	public void formIsCheckedInOrderBeforeAnythingIsSent() throws Exception {
		openTab();
		HouseTests.click(main.findViewById(R.id.btn_release));
		ShadowLooper.idleMainLooper();
		assertEquals("请填写房产位置", ShadowToast.getTextOfLatestToast());

		LocalServer.answer(QUOTES, "<fyt></fyt>");
		pickEstate("1|S200");
		LocalServer.await(() -> main.findViewById(R.id.tv_rent_pg_nodata_hq).getVisibility() == View.VISIBLE);
		type(R.id.et_roomno, "12345678901234567");
		HouseTests.click(main.findViewById(R.id.btn_release));
		assertEquals("输入正确信息！", ShadowToast.getTextOfLatestToast());
		type(R.id.et_roomno, "1201");
		HouseTests.click(main.findViewById(R.id.btn_release));
		assertEquals("请正确填写房产面积", ShadowToast.getTextOfLatestToast());
		type(R.id.editSize, "35");
		assertEquals("1", text(R.id.editRoomNum));
		HouseTests.click(main.findViewById(R.id.btn_release));
		assertEquals("*为必填项", ShadowToast.getTextOfLatestToast());
		type(R.id.editHallNum, "1");
		HouseTests.click(main.findViewById(R.id.btn_release));
		assertEquals("请正确填写楼层", ShadowToast.getTextOfLatestToast());
		type(R.id.editFloor, "12");
		type(R.id.editFloorTotal, "10");
		HouseTests.click(main.findViewById(R.id.btn_release));
		assertEquals("请正确填写楼层数", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void gpsPointWithoutQuotesIsReleasedAsAStreet() throws Exception {
		openTab();
		LocalServer.answer("/data_member/addsuits.php", "1|S300");
		LocalServer.answer(QUOTES, "<fyt><drawsection><drawpoly><data><x>2024-06</x></data></drawpoly></drawsection></fyt>");
		LocalServer.answer("/data_member/updatesuit.php", "1|");
		HouseTests.click(main.findViewById(R.id.editCommName));
		Intent locate = shadowOf(main).getNextStartedActivityForResult().intent;
		shadowOf(main).clearNextStartedActivities();
		assertEquals(LocateHaActivity.class.getName(), locate.getComponent().getClassName());
		shadowOf(main).receiveResult(locate, Activity.RESULT_OK, new Intent().putExtra("type", "gps")
				.putExtra("street_name", "安定门东大街").putExtra("latitude", 39.95).putExtra("longitude", 116.41)
				.putExtra("district", "东城区").putExtra("city", "bj"));
		LocalServer.await(() -> String.valueOf(LocalServer.query(QUOTES)).contains("location=116.41%7C39.95%7C500"));
		ShadowLooper.idleMainLooper();

		assertEquals("安定门东大街", text(R.id.editCommName));
		assertTrue(HouseTests.sorted(LocalServer.query("/data_member/addsuits.php")).contains("&code=%28116.41%2C39.95%29&"));
		assertEquals(View.GONE, main.findViewById(R.id.ll_hangqing).getVisibility());
		type(R.id.editSize, "80");
		type(R.id.editFloor, "3");
		HouseTests.click(main.findViewById(R.id.btn_release));
		LocalServer.await(() -> shadowOf(main).peekNextStartedActivity() != null);

		Intent release = shadowOf(main).getNextStartedActivity();
		assertEquals(ReleaseReadyActivity.class.getName(), release.getComponent().getClassName());
		assertTrue(release.getBooleanExtra("isGps", false));
		assertEquals("东城区", release.getStringExtra("district"));
		assertEquals("安定门东大街", release.getStringExtra("street_name"));
		JSONObject query = new JSONObject(release.getStringExtra("reportquery"));
		assertEquals("东城区 安定门东大街", query.getString("location"));
		assertEquals("116.41,39.95", query.getString("gps"));
	}

	@Test
	public void refusedSuitIsToldAndTheFormCleared() throws Exception {
		openTab();
		type(R.id.editSize, "100");
		pickEstate("0|该小区暂不支持");
		LocalServer.await(() -> "该小区暂不支持".equals(ShadowToast.getTextOfLatestToast()));

		assertEquals("该小区暂不支持", ShadowToast.getTextOfLatestToast());
		assertEquals(main.getString(R.string.please_input), text(R.id.editCommName));
		assertEquals("", text(R.id.editRoomNum));
		HouseTests.click(main.findViewById(R.id.btn_sale_estate));
		assertEquals("请填写房产位置", ShadowToast.getTextOfLatestToast());
	}
	@Test
	public void shopCountsRoomsAndBathsAndGetsASuitOfItsOwnBeforeARentValuation() throws Exception {
		openTab();
		LocalServer.answer(QUOTES, "<fyt></fyt>");
		LocalServer.answer("/data_member/updatesuit.php", "1|S500");
		pickEstate("1|S400");
		LocalServer.await(() -> String.valueOf(LocalServer.query(QUOTES)).contains("ha=BJ001"));
		LocalServer.answer("/data_member/addsuits.php", "1|S500");
		((Spinner) main.findViewById(R.id.purposespinner)).setSelection(1);
		LocalServer.await(() -> String.valueOf(LocalServer.query(QUOTES)).contains("producttype=22"));

		assertTrue(LocalServer.query("/data_member/addsuits.php").contains("%22proptype%22%3A%2222%22"));
		assertEquals("间", text(R.id.tv_roomunit1));
		assertEquals("卫", text(R.id.tv_roomunit2));
		assertEquals(View.GONE, main.findViewById(R.id.editBathNum).getVisibility());
		type(R.id.editSize, "100");
		type(R.id.editFloor, "1");
		HouseTests.click(main.findViewById(R.id.btn_lease_estate));
		assertEquals("*为必填项", ShadowToast.getTextOfLatestToast());
		type(R.id.editRoomNum, "2");
		type(R.id.editHallNum, "1");
		HouseTests.click(main.findViewById(R.id.btn_lease_estate));
		LocalServer.await(() -> shadowOf(main).peekNextStartedActivity() != null);

		Intent evaluate = shadowOf(main).getNextStartedActivity();
		assertFalse(evaluate.getBooleanExtra("isMarket", true));
		assertEquals("S500", evaluate.getStringExtra("suitcode"));
		JSONObject query = new JSONObject(evaluate.getStringExtra("reportquery"));
		assertEquals("22", query.getString("proptype"));
		assertEquals("2", query.getString("br"));
		assertEquals(1, query.getInt("ba"));
		assertFalse(query.has("lr"));
	}
}
