package com.aldelix.lib.choose.acitivity;

import static com.aldelix.lib.choose.Screens.click;
import static com.aldelix.lib.choose.Screens.params;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.aldelix.lib.choose.R;
import com.aldelix.lib.choose.Screens;
import com.baidu.mapapi.map.TextureMapView;
import com.ixrelia.innercity.agency.LocalServer;
import com.lib.entity.HaInfo;
import com.lib.entity.HouseInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class HouseDetailActivityTest {
	static final String DETAIL = "/v2/rest/ixrelia/deal/search";
	static final String HOUSE = "{\"items\":[{\"saleOrLease\":\"forsale\",\"dealCode\":\"D1\",\"cityCode\":\"bj\","
			+ "\"ha\":\"和平里小区\",\"haCode\":\"BJ001\",\"haclcode\":\"pa\",\"haconfirmid\":2,\"headline\":\"南北通透两居\","
			+ "\"br\":2,\"lr\":1,\"bldgArea\":88,\"totalPrice\":260,\"totalPriceUnit\":\"万\",\"unitPrice\":29545,"
			+ "\"unitPriceUnit\":\"元/m²\",\"gps\":\"39.95,116.41\",\"buildYear\":\"1995\",\"note\":\"满五唯一\","
			+ "\"imgUrls\":[\"http://image4.media-host.example/1.jpg\",\"http://image4.media-host.example/2.jpg\"],"
			+ "\"agents\":[{\"coName\":\"东城房产\",\"phone\":\"01055501234\"}]}]}";

	@Before
	public void setUp() {
		Screens.beijing();
	}

	/** As a row of the house list starts it. */
	private static HouseDetailActivity start() {
		ArrayList<HouseInfo> list = new ArrayList<HouseInfo>();
		for (String code : new String[] {"D1", "D2"}) {
			HouseInfo house = new HouseInfo();
			house.setSaleOrLease("forsale");
			house.setDealCode(code);
			house.cityCode = "bj";
			house.haName = "和平里小区";
			list.add(house);
		}
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), HouseDetailActivity.class)
				.putParcelableArrayListExtra("list", list).putExtra("position", 0);
		return Robolectric.buildActivity(HouseDetailActivity.class, intent).setup().get();
	}

	private static String text(HouseDetailActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void detailOfTheTappedHouseIsShownAndLeadsOn() throws Exception {
		LocalServer.answer(DETAIL, HOUSE);
		HouseDetailActivity activity = start();
		LocalServer.await(() -> text(activity, R.id.tx_house_top_info_title).length() > 0);
		Map<String, String> sent = params(LocalServer.query(DETAIL));
		assertEquals("D1", sent.get("dealCode"));
		assertEquals("bj", sent.get("city"));
		assertEquals("forsale", sent.get("saleOrLease"));
		assertEquals("", sent.get("userToken"));
		assertEquals("南北通透两居", text(activity, R.id.tx_house_top_info_title));
		assertEquals("260", text(activity, R.id.tx_hout_top_info_total_price));
		assertEquals("单价: 29545元/m²", text(activity, R.id.tx_house_top_info_av_price));
		assertEquals("满五唯一", text(activity, R.id.tx_house_detail_describe));
		assertEquals("小区:", text(activity, R.id.tx_haname_pre));
		assertEquals("东城房产", text(activity, R.id.tx_community_offer_agent));
		assertEquals(2, ((ViewPager) activity.findViewById(R.id.vp_detail_photo)).getAdapter().getCount());
		assertEquals(1, ((TextureMapView) activity.findViewById(R.id.detailSmallMap)).getMap().getMarkers().size());

		click(activity.findViewById(R.id.tx_haname));
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(HaDetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("BJ001", ((HouseInfo) next.getSerializableExtra("houseInfo")).getHaCode());
		click(activity.findViewById(R.id.tx_house_top_info_av_price));
		assertEquals(CalculateActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		click(activity.findViewById(R.id.ll_jt));
		next = shadowOf(activity).getNextStartedActivity();
		assertEquals(EnvironmentActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("jt", next.getStringExtra("type"));
		assertEquals("116.41,39.95", ((HaInfo) next.getSerializableExtra("haInfo")).getLocation());
		click(activity.findViewById(R.id.tx_community_offer_bank));
		next = shadowOf(activity).getNextStartedActivity();
		assertEquals(AdvertisementActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("http://m.househub.example/beijing/bankapp.html", next.getStringExtra("url"));

		click(activity.findViewById(R.id.img_next_house));
		LocalServer.await(() -> "D2".equals(params(LocalServer.query(DETAIL)).get("dealCode")));
	}

	@Test
	public void callAsksForThePermissionThenDialsTheAgent() throws Exception {
		LocalServer.answer(DETAIL, HOUSE);
		HouseDetailActivity activity = start();
		LocalServer.await(() -> text(activity, R.id.tx_house_top_info_title).length() > 0);
		click(activity.findViewById(R.id.tx_community_offer_call));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("是否拨打01055501234?", shadowOf(dialog).getMessage().toString());
		click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
		assertEquals(Manifest.permission.CALL_PHONE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);

		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
		activity.onRequestPermissionsResult(10, new String[] {Manifest.permission.CALL_PHONE}, new int[] {PackageManager.PERMISSION_GRANTED});
		Intent call = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:01055501234", call.getDataString());
	}

	@Test
	public void houseNoLongerListedClosesTheScreen() throws Exception {
		LocalServer.answer(DETAIL, "{\"page\":1,\"items\":[]}");
		HouseDetailActivity activity = start();
		LocalServer.await(activity::isFinishing);
		assertEquals("房源已下架", ShadowToast.getTextOfLatestToast());
		assertTrue(activity.isFinishing());
	}
}
