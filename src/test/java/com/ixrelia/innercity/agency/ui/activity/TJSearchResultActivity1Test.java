/*
 * Checks that a located agent sees how many estates are nearby, their average price and a listing
 * count. The test feeds a GPS fix to MapController before building the activity, so the screen has
 * a current location when it asks for one.
 */
package com.ixrelia.innercity.agency.ui.activity;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.ixrelia.innercity.agency.Agent;
import com.ixrelia.innercity.agency.LocalServer;
import com.ixrelia.innercity.agency.R;
import com.ixrelia.innercity.agency.controller.MapController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TJSearchResultActivity1Test {
	private static String text(TJSearchResultActivity1 activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void aLocatedAgentSeesTheEstatesNearbyAndTheirAveragePrice() throws Exception {
		Agent.seeded(true);
		// the location device's fix at the default point
		AMapLocation fix = new AMapLocation("gps");
		fix.setLatitude(39.9087);
		fix.setLongitude(116.3975);
		fix.setTime(System.currentTimeMillis());
		MapController.getInstance().onLocationChanged(fix);
		TJSearchResultActivity1 activity = Robolectric.buildActivity(TJSearchResultActivity1.class).setup().get();
		// The title and the count are both filled only after the server answers. The wait
		// therefore needs 共 in the title and a non-empty count before anything is asserted.
		LocalServer.await(() -> text(activity, R.id.tx_near_title).contains("共") && !text(activity, R.id.tx_near_count).isEmpty());
		assertEquals("附近500m共3个小区", text(activity, R.id.tx_near_title));
		assertEquals("98333.3元/㎡", text(activity, R.id.tx_near_price));
		assertEquals("3套", text(activity, R.id.tx_near_count));
	}
}
