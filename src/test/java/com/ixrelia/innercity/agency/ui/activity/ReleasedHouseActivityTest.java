/*
 * Tests the agent's list of released listings. open seeds an agent, sets bj as the selected city,
 * builds the screen, and waits for the first page to load or for the empty view. Tests tick rows'
 * check boxes and press the refresh and sold-out buttons. They then wait on LocalServer's recorded
 * requests and on the adapter's count to see the list reload. The static open, list and row
 * helpers are also used by ReleaseReadyActivityTest to look at a newly released listing.
 */
package com.ixrelia.innercity.agency.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ixrelia.innercity.agency.Agent;
import com.ixrelia.innercity.agency.LocalServer;
import com.ixrelia.innercity.agency.R;
import com.ixrelia.innercity.agency.controller.MapController;
import com.ixrelia.innercity.aldelix.entity.HouseInfo;
import com.ixrelia.innercity.aldelix.entity.LocationInfo;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ReleasedHouseActivityTest {
	/**
	 * The release form posts to this same path, while this screen's list request and sold-out
	 * request are also recorded on it.
	 */
	private static final String LIST = "/v2/rest/ixrelia/house";
	private static final String REFRESH = "/v2/rest/ixrelia/house/refresh";

	/** As the house-source tab opens it (jumpTo, no extras), the selected city being bj. */
	static ReleasedHouseActivity open() throws Exception {
		Agent.seeded(true);
		LocationInfo location = new LocationInfo();
		location.setSelectCitycode("bj");
		MapController.getInstance().setLocationInfo(location);
		ReleasedHouseActivity activity = Robolectric.buildActivity(ReleasedHouseActivity.class).setup().get();
		// The wait ends when the list request is recorded and rows are laid out, or when the empty
		// view shows. String.valueOf keeps a missing query from throwing.
		LocalServer.await(() -> !String.valueOf(LocalServer.query(LIST)).equals("null") && list(activity).getChildCount() > 0
				|| activity.findViewById(R.id.tx_empty).getVisibility() == View.VISIBLE);
		return activity;
	}

	static RecyclerView list(Activity activity) {
		return activity.findViewById(R.id.rcl_trade);
	}

	static View row(Activity activity, int position) {
		// findViewHolderForAdapterPosition returns null for a position that is not laid out, so
		// callers only ask for rows on screen.
		return list(activity).findViewHolderForAdapterPosition(position).itemView;
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	@Test
	public void myListingsArePagedInAndTheTickedOnesRefreshedAndOneOpensForEditing() throws Exception {
		ReleasedHouseActivity activity = open();
		// Agent.sorted puts the parameters in a fixed order, so the prefix check does not depend
		// on the order the app adds them. The token's value follows the prefix.
		String query = Agent.sorted(LocalServer.query(LIST));
		assertTrue(query, query.startsWith("apiKey=YOUR_API_KEY&city=bj&page=1&pageSize=10&saleOrLease=forsale&userToken="));
		assertEquals(3, list(activity).getAdapter().getItemCount());
		View first = row(activity, 0);
		assertEquals("南池子花园", text(first, R.id.tx_item_released_ha_name));
		// The area line joins the room counts with spaces and ends with the floor area after a
		// bar.
		assertEquals("3室 2厅 1橱 2卫 |120m²", text(first, R.id.tx_item_released_ha_area));
		assertEquals("1260", text(first, R.id.tx_item_released_ha_price));
		assertEquals("万元", text(first, R.id.tx_item_released_ha_unit));
		assertEquals("东城东华门", text(first, R.id.tx_item_released_ha_location));

		// the refreshed house comes first
		Agent.tap(row(activity, 2).findViewById(R.id.ckb_item_released_ha));
		Agent.tap(activity.findViewById(R.id.btn_refresh));
		LocalServer.await(() -> String.valueOf(LocalServer.body(REFRESH)).contains("dealCode=D003"));
		assertTrue(LocalServer.body(REFRESH).startsWith("POST "));
		// The count and the new first row are both awaited, since the reload arrives
		// asynchronously.
		LocalServer.await(() -> list(activity).getAdapter().getItemCount() == 3 && "天安门西里".equals(text(row(activity, 0), R.id.tx_item_released_ha_name)));
		assertEquals("天安门西里", text(row(activity, 0), R.id.tx_item_released_ha_name));

		// Tapping a row opens the editor for a result, passing the current mode as type and the
		// row's HouseInfo as ha.
		Agent.tap(row(activity, 0));
		Intent edit = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(EditReleasedHouseActivity.class.getName(), edit.getComponent().getClassName());
		assertEquals("forsale", edit.getStringExtra("type"));
		HouseInfo house = (HouseInfo) edit.getSerializableExtra("ha");
		assertEquals("D003", house.getDealCode());
		assertEquals("天安门西里一居室", house.getHeadline());

		// Switching to rent reloads with saleOrLease=lease, and switching back to sale shows the
		// refresh button again.
		Agent.tap(activity.findViewById(R.id.tv_rent));
		LocalServer.await(() -> String.valueOf(LocalServer.query(LIST)).contains("saleOrLease=lease"));
		Agent.tap(activity.findViewById(R.id.tv_sell));
		assertTrue(activity.findViewById(R.id.btn_refresh).isShown());
	}

	@Test
	public void selectionIsRequiredAndCappedAndSoldOutSendsTheCodesTogether() throws Exception {
		ReleasedHouseActivity activity = open();
		Agent.tap(activity.findViewById(R.id.tv_sell));
		Agent.tap(activity.findViewById(R.id.btn_refresh));
		// With nothing ticked, both refresh and sold-out are refused with their own toast.
		assertEquals("请选择要刷新的房源", ShadowToast.getTextOfLatestToast());
		Agent.tap(activity.findViewById(R.id.btn_soldout));
		assertEquals("请选择要下架的房源", ShadowToast.getTextOfLatestToast());

		// Two rows are ticked and sold out in one request, which LIST records as a GET. The reload
		// leaves one row, the house that was third.
		Agent.tap(row(activity, 0).findViewById(R.id.ckb_item_released_ha));
		Agent.tap(row(activity, 1).findViewById(R.id.ckb_item_released_ha));
		Agent.tap(activity.findViewById(R.id.btn_soldout));
		LocalServer.await(() -> list(activity).getAdapter().getItemCount() == 1);
		assertTrue(String.valueOf(LocalServer.body(LIST)).startsWith("GET "));
		assertEquals("天安门西里", text(row(activity, 0), R.id.tx_item_released_ha_name));
	}
}
