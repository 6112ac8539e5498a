/*
 * Tests the surroundings screen for one estate, started as the medical link starts it. The
 * facility answer groups points by kind; with type "yl" the current kind is 医疗, its list has two
 * rows and its map has two markers. The bus button retitles the screen and shows the route
 * fragment, whose list holds the one line answered.
 */
package com.aldelix.lib.choose.acitivity;

import static com.aldelix.lib.choose.Screens.*;
import static org.junit.Assert.*;

import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.widget.ListView;

import com.aldelix.lib.choose.R;
import com.aldelix.lib.choose.Screens;
import com.aldelix.lib.choose.fragment.SurroundingFragment;
import com.baidu.mapapi.map.TextureMapView;
import com.ixrelia.innercity.agency.LocalServer;
import com.lib.entity.HaInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The surroundings of an estate: EnvironmentActivity with its two SurroundingFragments. */
@RunWith(RobolectricTestRunner.class)
public class EnvironmentActivityTest {

	@Test
	public void facilitiesOfTheTappedKindAndTheBusLinesAreShown() throws Exception {
		Screens.beijing();
		LocalServer.answer("/webservice/fytharound.html", "<resultlist><relateha><relateitem type=\"教育\"><ha><id>S1</id>"
				+ "<gps>116.415,39.951</gps></ha></relateitem><relateitem type=\"医疗\"><ha><id>H1</id><gps>116.42,39.952</gps></ha>"
				+ "<ha><id>H2</id><gps>116.405,39.948</gps></ha></relateitem></relateha></resultlist>");
		LocalServer.answer("/webservice/fytharoute.html", "<resultlist><route><rc>R13</rc><rn>13路</rn><sc>B1</sc>"
				+ "<sn>和平里北口</sn><gps>(116.412,39.952)</gps></route></resultlist>");
		HaInfo estate = new HaInfo();
		estate.setId("BJ001");
		estate.setCitycode("bj");
		// Longitude first, then latitude, the same order as the facility points.
		estate.setLocation("116.41,39.95");
		// as the house detail's 医疗 link starts it
		EnvironmentActivity activity = open(EnvironmentActivity.class, intent(EnvironmentActivity.class)
				.putExtra("haInfo", (Parcelable) estate).putExtra("type", "yl").putExtra("cityCode", "bj"));
		// The facility and bus views are fragments found by their tags, "envir" and "route".
		Fragment env = activity.getSupportFragmentManager().findFragmentByTag("envir");
		ListView kinds = env.getView().findViewById(R.id.itemList);
		LocalServer.await(() -> kinds.getAdapter() != null);
		// The facility request carries only the estate id.
		assertEquals("id=BJ001", LocalServer.query("/webservice/fytharound.html"));
		assertEquals(2, kinds.getAdapter().getCount());
		assertEquals("医疗", ((SurroundingFragment) env).getKineName());
		// Two markers, matching the two 医疗 points rather than all three facilities.
		assertEquals(2, ((TextureMapView) env.getView().findViewById(R.id.mapView)).getMap().getMarkers().size());

		click(activity.findViewById(R.id.busBtn));
		assertEquals("周边交通", text(activity, R.id.top_title));
		ListView lines = activity.getSupportFragmentManager().findFragmentByTag("route").getView().findViewById(R.id.itemList);
		LocalServer.await(() -> lines.getAdapter() != null);
		// One route in the answer gives one row.
		assertEquals(1, lines.getAdapter().getCount());
	}
}
