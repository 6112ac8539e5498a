/*
 * Opens HaInfoActivity with a served-estate row parsed from JSON, then waits for the estate-detail
 * request to fill the item list. The row supplies the title and the prices and trends at the top;
 * the detail answer supplies the sale and rent counts and the item rows. The second test has the
 * server answer the detail path with an empty body. It checks that the wait ends with a failure
 * toast and that the latest dialog is no longer showing.
 */
package com.ixrelia.innercity.agency.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixrelia.innercity.agency.Agent;
import com.ixrelia.innercity.agency.LocalServer;
import com.ixrelia.innercity.agency.R;
import com.ixrelia.innercity.agency.app.CityApplication;
import com.ixrelia.innercity.agency.entity.ServeHaItemEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HaInfoActivityTest {

	static String text(HaInfoActivity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void theEstateShowsItsPricesAndTheKnownDetailsWithAValue() throws Exception {
		Agent.seeded(true);
		// a row of the served estates, as CommunityFragment passes it
		ServeHaItemEntity ha = new Gson().fromJson("{\"haCode\":\"BJ0003\",\"haName\":\"天安门西里\",\"saleAvgPrice\":\"92000\","
				+ "\"salePercent\":-1.5,\"rentAvgPrice\":\"112\",\"rentPercent\":2}", ServeHaItemEntity.class);
		Intent intent = new Intent(CityApplication.getInstance(), HaInfoActivity.class).putExtra("ha_name", "天安门西里").putExtra("ha", ha);
		HaInfoActivity info = Robolectric.buildActivity(HaInfoActivity.class, intent).setup().get();
		LinearLayout items = info.findViewById(R.id.ll_item);
		// Rows are added only from a parsed detail answer, so a non-empty list marks the end of
		// the request.
		LocalServer.await(() -> items.getChildCount() > 0);

		assertEquals("id=BJ0003&ver=2", Agent.sorted(LocalServer.query("/webservice/fythadetail.html")));
		assertEquals("天安门西里", text(info, R.id.tx_top_title));
		assertEquals("92000", text(info, R.id.tx_sale_price));
		// A negative percent shows a down arrow and drops the sign, so -1.5 becomes ▼1.5%. The int
		// 2 is shown with one decimal, as ▲2.0%.
		assertEquals("▼1.5%", text(info, R.id.tx_sale_trend));
		assertEquals("▲2.0%", text(info, R.id.tx_lease_trend));
		assertEquals("4", text(info, R.id.tx_sale_count));
		assertEquals("3", text(info, R.id.tx_rent_count));
		assertEquals(View.VISIBLE, info.findViewById(R.id.ll_container).getVisibility());
		assertEquals(7, items.getChildCount());
		// The key labels carry trailing spaces, and the comparison includes them.
		assertEquals("用途：    ", ((TextView) items.getChildAt(0).findViewById(R.id.tv_item_key)).getText().toString());
		assertEquals("住宅", ((TextView) items.getChildAt(0).findViewById(R.id.tv_item_value)).getText().toString());
		assertEquals("物业费:  ", ((TextView) items.getChildAt(2).findViewById(R.id.tv_item_key)).getText().toString());
		assertEquals("2.3元/月/平米", ((TextView) items.getChildAt(2).findViewById(R.id.tv_item_value)).getText().toString());
	}

	@Test
	public void anEmptyAnswerEndsTheWaitWithAnError() throws Exception {
		Agent.seeded(true);
		// Status 200 with an empty body, which stays in place until the test ends.
		LocalServer.answer("/webservice/fythadetail.html", "");
		ServeHaItemEntity ha = new Gson().fromJson("{\"haCode\":\"BJ0003\",\"haName\":\"天安门西里\"}", ServeHaItemEntity.class);
		Intent intent = new Intent(CityApplication.getInstance(), HaInfoActivity.class).putExtra("ha_name", "天安门西里").putExtra("ha", ha);
		Robolectric.buildActivity(HaInfoActivity.class, intent).setup();
		LocalServer.await(() -> ShadowToast.getTextOfLatestToast() != null);

		assertEquals("请求失败", ShadowToast.getTextOfLatestToast());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}
}
