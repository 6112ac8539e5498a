/*
 * Opens LocateHaActivity with the app located in bj, then waits for the map to carry two markers:
 * the center marker and the one estate the nearby search returns. The tests click markers and
 * check what the screen hands back. A picked estate comes back as the activity result; when opened
 * from search, a confirmed GPS address is broadcast instead and no result is set. map and marker
 * read the AMap of the layout's MapView, and editIn finds the address field inside the
 * confirmation dialog.
 */
package com.ixrelia.innercity.agency.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.ixrelia.innercity.agency.Agent;
import com.ixrelia.innercity.agency.LocalServer;
import com.ixrelia.innercity.agency.R;
import com.ixrelia.innercity.agency.controller.MapController;
import com.ixrelia.innercity.aldelix.entity.HaInfo;
import com.ixrelia.innercity.aldelix.entity.LocationInfo;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LocateHaActivityTest {
	private static final String SEARCH = "/v1/rest/citybase/fythalist";

	/** Opened with the app located in 北京市 (bj); the device reports a fix there too. */
	private static LocateHaActivity open(String from) throws Exception {
		Agent.seeded(false);
		LocationInfo location = new LocationInfo();
		location.setmCity("北京市");
		location.setCityCode("bj");
		MapController.getInstance().setLocationInfo(location);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), LocateHaActivity.class).putExtra("from", from);
		LocateHaActivity activity = Robolectric.buildActivity(LocateHaActivity.class, intent).setup().get();
		// Two markers, the center one and one per estate, show the search answer has reached the
		// map.
		LocalServer.await(() -> map(activity).getMapScreenMarkers().size() == 2);
		return activity;
	}

	private static AMap map(LocateHaActivity activity) {
		return ((MapView) activity.findViewById(R.id.map)).getMap();
	}

	/** The center marker is added first, then one per estate in the list's order. */
	private static Marker marker(LocateHaActivity activity, int index) {
		return map(activity).getMapScreenMarkers().get(index);
	}

	/**
	 * Searches the view tree depth first and returns the first EditText found, or null if there is
	 * none. This lets the test reach the dialog's text field without knowing its id.
	 */
	private static EditText editIn(View view) {
		if (view instanceof EditText) {
			return (EditText) view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			EditText found = editIn(((ViewGroup) view).getChildAt(i));
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	@Test
	public void nearbyEstatesAreMarkedAndTheOnePickedGoesBack() throws Exception {
		LocateHaActivity activity = open(null);
		String near = Agent.sorted(LocalServer.query(SEARCH));
		// The nearby search must go to bj with a location parameter that starts at longitude 116.
		// and ends in 500, sorted by d1, first page, 10000 per page.
		assertTrue(near, near.contains("&city=bj&haclcode=pa&location=116.") && near.contains("%7C500&ob=d1&page=1&percount=10000&"));
		// Opened with no from, the search carries no property-type filter.
		assertTrue(near, !near.contains("proptype"));
		assertEquals(39.9079, marker(activity, 1).getPosition().latitude, 1e-9);

		// Clicking the estate marker fills ll_go with its name and address. Tapping that window
		// then returns the estate as the result.
		map(activity).clickMarker(marker(activity, 1));
		View window = activity.findViewById(R.id.ll_go);
		assertEquals("天安门西里", ((TextView) activity.findViewById(R.id.tv_ha_name)).getText().toString());
		assertEquals("西长安街8号", ((TextView) activity.findViewById(R.id.tv_ha_addr)).getText().toString());
		Agent.tap(window);

		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		Intent result = shadowOf(activity).getResultIntent();
		assertEquals("ha", result.getStringExtra("type"));
		assertEquals("bj", result.getStringExtra("city"));
		assertEquals("BJ0003", ((HaInfo) result.getSerializableExtra("ha")).getId());
	}

	@Test
	public void confirmedGpsAddressIsBroadcastToTheHouseSourceTab() throws Exception {
		LocateHaActivity activity = open("search");
		// Marker 0 is the center marker. Confirming the dialog with its field untouched must be
		// refused with a toast.
		map(activity).clickMarker(marker(activity, 0));
		Agent.tap(activity.findViewById(R.id.ll_cur));
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		Agent.tap(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
		assertEquals("地址不能为空!", ShadowToast.getTextOfLatestToast());

		map(activity).clickMarker(marker(activity, 0));
		Agent.tap(activity.findViewById(R.id.ll_cur));
		dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		// A second try, this time with a street typed into the dialog's field.
		editIn(dialog.getWindow().getDecorView()).setText("安定门东大街");
		Agent.tap(dialog.getButton(DialogInterface.BUTTON_POSITIVE));

		assertTrue(activity.isFinishing());
		// Opened from search, the screen sets no result and broadcasts the choice instead. The
		// last broadcast sent is the one checked.
		assertNull(shadowOf(activity).getResultIntent());
		List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		Intent done = sent.get(sent.size() - 1);
		assertEquals("com.aldelix.push.search.to.location.done", done.getAction());
		assertEquals("gps", done.getStringExtra("type"));
		assertEquals("安定门东大街", done.getStringExtra("street_name"));
		assertEquals("东城区", done.getStringExtra("district"));
		assertEquals("bj", done.getStringExtra("city"));
		// The coordinates come from the device fix and are compared to within 0.01 degree.
		assertEquals(39.91, done.getDoubleExtra("latitude", 0), 0.01);
		assertEquals(116.39, done.getDoubleExtra("longitude", 0), 0.01);
	}

	@Test
	public void aFailedReverseGeocodeLeavesTheScreenAsItWas() throws Exception {
		LocateHaActivity activity = open(null);
		// what the search SDK reports without network: an error code and no result
		activity.onRegeocodeSearched(null, 1804);

		// The failed search must leave both markers where they were.
		assertEquals(2, map(activity).getMapScreenMarkers().size());
	}
}
