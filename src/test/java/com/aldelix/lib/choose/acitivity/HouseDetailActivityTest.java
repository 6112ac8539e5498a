/*
 * Drives the house detail screen under Robolectric against answers registered with LocalServer for
 * the deal search path. setUp answers that path with one fully filled house, D1. start() opens the
 * screen the way a list row does, with two houses at position 0, and blocks until the title is
 * filled or the activity is finishing. The tests check the request parameters, what the screen
 * shows and what each tap opens. They also follow the call flow through a confirm dialog and the
 * CALL_PHONE permission, and check that an empty answer closes the screen.
 */
package com.aldelix.lib.choose.acitivity;

import static com.aldelix.lib.choose.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.view.ViewPager;

import com.aldelix.lib.choose.R;
import com.aldelix.lib.choose.Screens;
import com.baidu.mapapi.map.TextureMapView;
import com.ixrelia.innercity.agency.LocalServer;
import com.lib.entity.HaInfo;
import com.lib.entity.HouseInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/** A house's detail (HouseDetailActivity). */
@RunWith(RobolectricTestRunner.class)
public class HouseDetailActivityTest {
	private static final String DETAIL = "/v2/rest/ixrelia/deal/search";

	@Before
	public void setUp() throws Exception {
		Screens.beijing();
		// One item is enough because each detail request names a single deal. Its two image URLs,
		// its one agent and its gps are what the first test later counts and compares.
		LocalServer.answer(DETAIL, "{\"items\":[{\"saleOrLease\":\"forsale\",\"dealCode\":\"D1\",\"cityCode\":\"bj\","
				+ "\"ha\":\"和平里小区\",\"haCode\":\"BJ001\",\"haclcode\":\"pa\",\"haconfirmid\":2,\"headline\":\"南北通透两居\","
				+ "\"totalPrice\":260,\"unitPrice\":29545,\"unitPriceUnit\":\"元/m²\",\"gps\":\"39.95,116.41\",\"note\":\"满五唯一\","
				+ "\"imgUrls\":[\"http://image4.media-host.example/1.jpg\",\"http://image4.media-host.example/2.jpg\"],"
				+ "\"agents\":[{\"coName\":\"东城房产\",\"phone\":\"01055501234\"}]}]}");
	}

	/** As a row of the house list starts it; waits for the answer. */
	private static HouseDetailActivity start() throws InterruptedException {
		ArrayList<HouseInfo> list = new ArrayList<HouseInfo>();
		for (String code : new String[] {"D1", "D2"}) {
			HouseInfo house = new HouseInfo();
			house.setSaleOrLease("forsale");
			house.setDealCode(code);
			house.cityCode = "bj";
			list.add(house);
		}
		HouseDetailActivity activity = open(HouseDetailActivity.class, intent(HouseDetailActivity.class)
				.putParcelableArrayListExtra("list", list).putExtra("position", 0));
		// The finishing check lets houseNoLongerListedClosesTheScreen use start() too: with no
		// item the title stays empty, so waiting on the title alone would never succeed.
		LocalServer.await(() -> text(activity, R.id.tx_house_top_info_title).length() > 0 || activity.isFinishing());
		return activity;
	}

	@Test
	public void detailOfTheTappedHouseIsShownAndLeadsOn() throws Exception {
		HouseDetailActivity activity = start();
		assertEquals("D1", sent(DETAIL, "dealCode"));
		assertEquals("bj", sent(DETAIL, "city"));
		// No login is set anywhere in this class, and the user token parameter is expected to be
		// sent as an empty string.
		assertEquals("", sent(DETAIL, "userToken"));
		assertEquals("南北通透两居", text(activity, R.id.tx_house_top_info_title));
		assertEquals("260", text(activity, R.id.tx_hout_top_info_total_price));
		// The unit price line is a fixed label followed by unitPrice 29545 and unitPriceUnit from
		// the answer.
		assertEquals("单价: 29545元/m²", text(activity, R.id.tx_house_top_info_av_price));
		assertEquals("满五唯一", text(activity, R.id.tx_house_detail_describe));
		assertEquals("东城房产", text(activity, R.id.tx_community_offer_agent));
		assertEquals(2, ((ViewPager) activity.findViewById(R.id.vp_detail_photo)).getAdapter().getCount());
		assertEquals(1, ((TextureMapView) activity.findViewById(R.id.detailSmallMap)).getMap().getMarkers().size());

		click(activity.findViewById(R.id.tx_haname));
		assertEquals("BJ001", ((HouseInfo) opened(activity, HaDetailActivity.class).getSerializableExtra("houseInfo")).getHaCode());
		click(activity.findViewById(R.id.tx_house_top_info_av_price));
		opened(activity, CalculateActivity.class);
		click(activity.findViewById(R.id.ll_jt));
		Intent next = opened(activity, EnvironmentActivity.class);
		assertEquals("jt", next.getStringExtra("type"));
		// The answer's gps "39.95,116.41" reaches the environment screen with its two parts
		// swapped, as "116.41,39.95".
		assertEquals("116.41,39.95", ((HaInfo) next.getSerializableExtra("haInfo")).getLocation());
		click(activity.findViewById(R.id.tx_community_offer_bank));
		assertEquals("http://m.househub.example/beijing/bankapp.html", opened(activity, AdvertisementActivity.class).getStringExtra("url"));

		// The next arrow moves to position 1 of the list built in start(), so a new detail request
		// goes out for D2.
		click(activity.findViewById(R.id.img_next_house));
		awaitSent(DETAIL, "dealCode", "D2");
	}

	@Test
	public void callAsksForThePermissionThenDialsTheAgent() throws Exception {
		HouseDetailActivity activity = start();
		click(activity.findViewById(R.id.tx_community_offer_call));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("是否拨打01055501234?", shadowOf(dialog).getMessage().toString());
		// Confirming the dialog only requests CALL_PHONE; no call intent is expected until the
		// permission result arrives.
		click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
		assertEquals(Manifest.permission.CALL_PHONE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);

		// The grant is set on the application first and the result is then delivered by hand,
		// because Robolectric does not answer permission requests on its own.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
		activity.onRequestPermissionsResult(10, new String[] {Manifest.permission.CALL_PHONE}, new int[] {PackageManager.PERMISSION_GRANTED});
		Intent call = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:01055501234", call.getDataString());
	}

	@Test
	public void houseNoLongerListedClosesTheScreen() throws Exception {
		// This replaces setUp's answer before start(), so the detail request comes back with no
		// items.
		LocalServer.answer(DETAIL, "{\"page\":1,\"items\":[]}");
		assertTrue(start().isFinishing());
		assertEquals("房源已下架", ShadowToast.getTextOfLatestToast());
	}
}
