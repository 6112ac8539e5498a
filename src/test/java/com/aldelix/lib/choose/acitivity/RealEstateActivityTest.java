package com.aldelix.lib.choose.acitivity;

import static com.aldelix.lib.choose.Screens.click;
import static com.aldelix.lib.choose.Screens.params;
import static com.aldelix.lib.choose.Screens.tap;
import static com.aldelix.lib.choose.Screens.withText;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcelable;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;

import com.aldelix.lib.choose.R;
import com.aldelix.lib.choose.Screens;
import com.aldelix.lib.choose.view.TopPoupTJ;
import com.baidu.mapapi.map.MapView;
import com.ixrelia.innercity.agency.LocalServer;
import com.lib.entity.HaInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class RealEstateActivityTest {

	@Test
	public void estatesAreListedMappedSortedAndSearched() throws Exception {
		Screens.beijing();
		String list = "/v1/rest/citybase/fythalist";
		LocalServer.answer(list, "<resultlist><ha><id>BJ001</id><name>和平里小区</name><location>116.41,39.95</location>"
				+ "<price>65000</price></ha><ha><id>BJ002</id><name>和平家园</name><location>116.43,39.96</location></ha></resultlist>");
		LocalServer.answer("/efdcthr/newhapricerange.php", "{\"items\":[{\"min\":0,\"max\":30000,\"unit\":\"元/㎡\"},"
				+ "{\"min\":30000,\"max\":60000,\"unit\":\"元/㎡\"}]}");
		// as the entrance's new-building card starts it
		RealEstateActivity activity = Robolectric.buildActivity(RealEstateActivity.class).setup().get();
		RecyclerView rows = activity.findViewById(R.id.rcl);
		LocalServer.await(() -> withText(rows, "和平家园") != null && TopPoupTJ.totalpriceList.size() == 2);
		Map<String, String> sent = params(LocalServer.query(list));
		assertEquals("bj", sent.get("city"));
		assertEquals("1", sent.get("page"));
		assertEquals("11", sent.get("proptype"));
		assertEquals("30000-60000元/㎡", TopPoupTJ.totalpriceList.get(1).getDisplayText());
		assertEquals("bj", params(LocalServer.query("/efdcthr/newhapricerange.php")).get("city"));

		click(activity.findViewById(R.id.tx_map));
		assertEquals(2, ((MapView) activity.findViewById(R.id.mMapView)).getMap().getMarkers().size());
		click(activity.findViewById(R.id.tx_map));
		tap(rows, "和平家园");
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(HaDetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(1, next.getIntExtra("position", -1));

		click(activity.findViewById(R.id.tx_range));
		ListView sorts = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lv_select);
		shadowOf(sorts).performItemClick(3);
		LocalServer.await(() -> "p1".equals(params(LocalServer.query(list)).get("ob")));

		click(activity.findViewById(R.id.et_search));
		Intent asked = shadowOf(activity).getNextStartedActivity();
		assertEquals(SearchActivity.class.getName(), asked.getComponent().getClassName());
		HaInfo estate = new HaInfo();
		estate.setName("和平家园");
		shadowOf(activity).receiveResult(asked, Activity.RESULT_OK, new Intent().putExtra("haInfo", (Parcelable) estate));
		LocalServer.await(() -> "和平家园".equals(params(LocalServer.query(list)).get("keyword")));
		assertEquals("1", params(LocalServer.query(list)).get("page"));
	}
}
