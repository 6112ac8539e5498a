/*
 * Checks the new-building estates screen against two answered paths: an XML estate list and a JSON
 * list of price ranges. Once both have arrived, it checks the request parameters and the map
 * markers. It then checks that a row opens the estate detail at its position, and that a sort pick
 * or a searched estate reloads the list.
 */
package com.aldelix.lib.choose.acitivity;

import static com.aldelix.lib.choose.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcelable;
import android.view.View;

import com.aldelix.lib.choose.R;
import com.aldelix.lib.choose.Screens;
import com.aldelix.lib.choose.view.TopPoupTJ;
import com.baidu.mapapi.map.MapView;
import com.ixrelia.innercity.agency.LocalServer;
import com.lib.entity.HaInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The new-building estates (RealEstateActivity). */
@RunWith(RobolectricTestRunner.class)
public class RealEstateActivityTest {

	@Test
	public void estatesAreListedMappedSortedAndSearched() throws Exception {
		Screens.beijing();
		String list = "/v1/rest/citybase/fythalist";
		String ranges = "/efdcthr/newhapricerange.php";
		LocalServer.answer(list, "<resultlist><ha><id>BJ001</id><name>和平里小区</name><location>116.41,39.95</location></ha>"
				+ "<ha><id>BJ002</id><name>和平家园</name><location>116.43,39.96</location></ha></resultlist>");
		// The first range has no min, so only the second range's "min-max unit" display text is
		// compared.
		LocalServer.answer(ranges, "{\"items\":[{\"max\":30000,\"unit\":\"元/㎡\"},{\"min\":30000,\"max\":60000,\"unit\":\"元/㎡\"}]}");
		// as the entrance's new-building card starts it
		RealEstateActivity activity = open(RealEstateActivity.class, intent(RealEstateActivity.class));
		View rows = activity.findViewById(R.id.rcl);
		// TopPoupTJ.totalpriceList is static, and waiting for its size of 2 is how the test knows
		// the range answer was applied.
		LocalServer.await(() -> withText(rows, "和平家园") != null && TopPoupTJ.totalpriceList.size() == 2);
		assertEquals("bj", sent(list, "city"));
		assertEquals("1", sent(list, "page"));
		assertEquals("11", sent(list, "proptype"));
		assertEquals("bj", sent(ranges, "city"));
		assertEquals("30000-60000元/㎡", TopPoupTJ.totalpriceList.get(1).getDisplayText());

		click(activity.findViewById(R.id.tx_map));
		assertEquals(2, ((MapView) activity.findViewById(R.id.mMapView)).getMap().getMarkers().size());
		// The map toggle is pressed twice so the rows are showing again before one is tapped.
		click(activity.findViewById(R.id.tx_map));
		tap(rows, "和平家园");
		assertEquals(1, opened(activity, HaDetailActivity.class).getIntExtra("position", -1));

		click(activity.findViewById(R.id.tx_range));
		// Range entry 3 is expected to send ob p1; awaitSent waits for that reload.
		shadowOf(popupList(R.id.lv_select)).performItemClick(3);
		awaitSent(list, "ob", "p1");

		click(activity.findViewById(R.id.et_search));
		Intent asked = opened(activity, SearchActivity.class);
		HaInfo estate = new HaInfo();
		estate.setName("和平家园");
		// Only the estate's name is set, so the pick is expected to go out as the keyword
		// parameter, with paging restarted at page 1.
		shadowOf(activity).receiveResult(asked, Activity.RESULT_OK, new Intent().putExtra("haInfo", (Parcelable) estate));
		awaitSent(list, "keyword", "和平家园");
		assertEquals("1", sent(list, "page"));
	}
}
