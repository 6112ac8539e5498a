/*
 * Tests LocationManager.startGPS through the broadcasts it sends. With a fix, it fetches the city
 * list from LocalServer, stores it in Util.provincelist and fills mLocationInfo with city and
 * district codes before broadcasting GET_GPS_CITY. With the system property stub.location set to
 * none, it broadcasts GET_GPS_NO_LOCATION and not GET_GPS_CITY.
 */
package com.lib.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.ixrelia.innercity.agency.LocalServer;
import com.lib.util.Constants;
import com.lib.util.Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class LocationManagerTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void aFixIsMatchedToItsCityFromTheFetchedCityList() throws Exception {
		// Clearing the shared list means startGPS must fetch it.
		Util.provincelist = null;
		LocalServer.answer("/v1/rest/citybase/citydistrict", "<resultlist>"
				+ "<province name=\"山东\"><city id=\"qd\" name=\"青岛\"><district id=\"sn\">市南区</district></city></province>"
				+ "<province name=\"北京\"><city id=\"bj\" name=\"北京\"><district id=\"hd\">海淀区</district>"
				+ "<district id=\"dc\">东城区</district></city></province></resultlist>");

		LocationManager.getInstance(app).startGPS();
		LocalServer.await(() -> broadcast(Constants.GET_GPS_CITY));

		assertTrue(LocalServer.query("/v1/rest/citybase/citydistrict").contains("apiKey="));
		assertTrue(broadcast(Constants.GET_GPS_CITY));
		// The fix is matched to city bj and district dc out of the two Beijing districts served.
		assertEquals("bj", LocationManager.mLocationInfo.getCityCode());
		assertEquals("dc", LocationManager.mLocationInfo.getDistCode());
		// The latitude is compared with a tolerance of 1e-6.
		assertEquals(39.9087, LocationManager.mLocationInfo.getLatitude(), 1e-6);
		assertEquals(2, Util.provincelist.size());
	}

	@Test
	public void noFixIsReportedAsNoLocation() {
		// Set before startGPS and cleared in finally, so no other test sees the property even if
		// startGPS throws.
		System.setProperty("stub.location", "none");
		try {
			LocationManager.getInstance(app).startGPS();
			// Lets the queued broadcast be delivered before the checks below.
			ShadowLooper.idleMainLooper();
		} finally {
			System.clearProperty("stub.location");
		}
		assertTrue(broadcast(Constants.GET_GPS_NO_LOCATION));
		assertTrue(!broadcast(Constants.GET_GPS_CITY));
	}

	/**
	 * Scans every broadcast the application recorded during this test, whatever its order.
	 */
	private boolean broadcast(String action) {
		for (Intent i : shadowOf(app).getBroadcastIntents()) {
			if (action.equals(i.getAction())) {
				return true;
			}
		}
		return false;
	}
}
