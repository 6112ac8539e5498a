package com.ixrelia.innercity.agency.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ixrelia.innercity.agency.Agent;
import com.ixrelia.innercity.agency.LocalServer;
import com.ixrelia.innercity.agency.R;
import com.ixrelia.innercity.agency.controller.MapController;
import com.ixrelia.innercity.aldelix.entity.HouseInfo;
import com.ixrelia.innercity.aldelix.entity.LocationInfo;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ReleasedHouseActivityTest {
	private static final String LIST = "/v2/rest/ixrelia/house";
	private static final String REFRESH = "/v2/rest/ixrelia/house/refresh";
	private static final String HOUSES = "{\"page\":1,\"pageSize\":10,\"totalSize\":2,\"items\":["
			+ "{\"dealCode\":\"D1\",\"saleOrLease\":\"forsale\",\"ha\":\"和平里小区\",\"dist\":\"东城区\",\"street\":\"和平里北街\","
			+ "\"br\":3,\"lr\":2,\"ba\":1,\"bldgArea\":100.5,\"price\":650,\"headline\":\"南北通透三居\",\"note\":\"满五唯一\"},"
			+ "{\"dealCode\":\"D2\",\"ha\":\"安定门小区\",\"dist\":\"东城区\",\"street\":\"安定门东大街\",\"br\":1,\"bldgArea\":45,\"price\":300}]}";

	/** As the house-source tab opens it (jumpTo, no extras), the selected city being bj. */
	private static ReleasedHouseActivity open(String answer) throws Exception {
		Agent.login(false);
		LocationInfo location = new LocationInfo();
		location.setSelectCitycode("bj");
		MapController.getInstance().setLocationInfo(location);
		LocalServer.answer(LIST, answer);
		ReleasedHouseActivity activity = Robolectric.buildActivity(ReleasedHouseActivity.class).setup().get();
		LocalServer.await(() -> !String.valueOf(LocalServer.query(LIST)).equals("null") && list(activity).getChildCount() > 0
				|| activity.findViewById(R.id.tx_empty).getVisibility() == View.VISIBLE);
		return activity;
	}

	private static RecyclerView list(Activity activity) {
		return activity.findViewById(R.id.rcl_trade);
	}

	private static View row(Activity activity, int position) {
		return list(activity).findViewHolderForAdapterPosition(position).itemView;
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	@Test
	public void myListingsArePagedInAndTheTickedOnesRefreshedAndOneOpensForEditing() throws Exception {
		ReleasedHouseActivity activity = open(HOUSES);
		String query = Agent.sorted(LocalServer.query(LIST));
		assertEquals("apiKey=YOUR_API_KEY&city=bj&page=1&pageSize=10&saleOrLease=forsale&userToken=tk1", query);
		assertEquals(2, list(activity).getAdapter().getItemCount());
		View first = row(activity, 0);
		assertEquals("和平里小区", text(first, R.id.tx_item_released_ha_name));
		assertEquals("3室 2厅 1卫 |100m²", text(first, R.id.tx_item_released_ha_area));
		assertEquals("650", text(first, R.id.tx_item_released_ha_price));
		assertEquals("万元", text(first, R.id.tx_item_released_ha_unit));
		assertEquals("东城区和平里北街", text(first, R.id.tx_item_released_ha_location));

		LocalServer.answer(REFRESH, "");
		Agent.tap(row(activity, 1).findViewById(R.id.ckb_item_released_ha));
		Agent.tap(activity.findViewById(R.id.btn_refresh));
		LocalServer.await(() -> String.valueOf(LocalServer.body(REFRESH)).contains("dealCode=D2"));
		assertTrue(LocalServer.body(REFRESH).startsWith("POST "));
		LocalServer.await(() -> list(activity).getAdapter().getItemCount() == 2);

		Agent.tap(row(activity, 0));
		Intent edit = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(EditReleasedHouseActivity.class.getName(), edit.getComponent().getClassName());
		assertEquals("forsale", edit.getStringExtra("type"));
		HouseInfo house = (HouseInfo) edit.getSerializableExtra("ha");
		assertEquals("D1", house.getDealCode());
		assertEquals("南北通透三居", house.getHeadline());
		LocalServer.answer(LIST, HOUSES.replaceFirst("\\{\"dealCode\":\"D1\".*?\\},", ""));
		shadowOf(activity).receiveResult(edit, Activity.RESULT_OK, null);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		LocalServer.await(() -> list(activity).getAdapter().getItemCount() == 1);
		assertEquals("安定门小区", text(row(activity, 0), R.id.tx_item_released_ha_name));

		Agent.tap(activity.findViewById(R.id.tv_rent));
		LocalServer.await(() -> String.valueOf(LocalServer.query(LIST)).contains("saleOrLease=lease"));
		Agent.tap(activity.findViewById(R.id.tv_sell));
		assertTrue(activity.findViewById(R.id.btn_refresh).isShown());
	}

	@Test
	public void selectionIsRequiredAndCappedAndSoldOutSendsTheCodesTogether() throws Exception {
		ReleasedHouseActivity activity = open(HOUSES);
		Agent.tap(activity.findViewById(R.id.tv_sell));
		Agent.tap(activity.findViewById(R.id.btn_refresh));
		assertEquals("请选择要刷新的房源", ShadowToast.getTextOfLatestToast());
		Agent.tap(activity.findViewById(R.id.btn_soldout));
		assertEquals("请选择要下架的房源", ShadowToast.getTextOfLatestToast());

		Agent.tap(row(activity, 0).findViewById(R.id.ckb_item_released_ha));
		Agent.tap(row(activity, 1).findViewById(R.id.ckb_item_released_ha));
		LocalServer.answer(LIST, 403, "{\"error\":{\"code\":403,\"message\":\"forbidden\",\"detail\":\"房源已成交，不能下架\"}}");
		Agent.tap(activity.findViewById(R.id.btn_soldout));
		LocalServer.await(() -> "房源已成交，不能下架".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("房源已成交，不能下架", ShadowToast.getTextOfLatestToast());
		assertTrue(LocalServer.body(LIST).startsWith("DELETE "));
		assertTrue(LocalServer.query(LIST).contains("dealCode=D1%2CD2"));
	}
}
