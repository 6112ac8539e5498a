/*
 * Robolectric test of the estate surroundings screen: it answers the requests with canned XML from
 * LocalServer, opens the screen through its static starter, and checks the query, the title per
 * facility kind, the map markers, the stored facility positions and the navigation to an estate
 * detail and to the bus tab. The find helper searches a view tree depth first for the first view
 * of a type, optionally with a given text.
 */
package com.aldelix.fytperson.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.aldelix.fytperson.activities.detail.HaDetailActivity;
import com.aldelix.fytperson.core.Data.DetailManager;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.Marker;
import com.belvetra.general.Data.LocationInfo;
import com.ixrelia.innercity.agency.app.CityApplication;
import com.ixrelia.innercity.agency.LocalServer;
import com.lib.GPS.LocationCorrectorCreator;
import com.syreLio.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PeripheryEnvironmentActivityTest {

	@Test
	public void facilitiesAroundTheEstateAreShownByKindAndLeadToTheirDetail() throws Exception {
		// Two facility kinds, the first with one place and the second with two; the titles and
		// marker counts asserted below rest on this split.
		LocalServer.answer("/webservice/fytharound.html", "<resultlist><haaround>"
				+ "<relateitem type=\"教育\"><ha><id>SC1</id><name>和平里小学</name><gps>116.415,39.952</gps></ha></relateitem>"
				+ "<relateitem type=\"医疗\"><ha><id>H1</id><name>地坛医院</name><gps>116.42,39.95</gps></ha>"
				+ "<ha><id>H2</id><name>和平里医院</name><gps>116.41,39.96</gps></ha></relateitem></haaround></resultlist>");
		Activity from = Robolectric.buildActivity(Activity.class).setup().get();
		PeripheryEnvironmentActivity.showEnviroment(from, PeripheryEnvironmentActivity.TAB_ENV, "bj", "BJ002", 39.95f, 116.41f);
		PeripheryEnvironmentActivity activity = Robolectric.buildActivity(PeripheryEnvironmentActivity.class,
				shadowOf(from).getNextStartedActivity()).setup().get();
		TextView title = activity.findViewById(R.id.titleText);
		// The download runs asynchronously; the title gains its separator only once the data is
		// shown.
		LocalServer.await(() -> title.getText().toString().contains("--"));

		assertEquals("id=BJ002", LocalServer.query("/webservice/fytharound.html"));
		assertEquals("周边配套--教育", title.getText().toString());
		AMap map = find(activity.findViewById(R.id.mapContent), MapView.class).getMap();
		assertEquals(2, map.getMapScreenMarkers().size());
		// A later start reads the facilities back from the saved file, at their corrected places.
		LocationInfo saved = new DetailManager(activity).getHaRelateDetail("bj", "BJ002").getHaRelateList().getFacilityAt(0).items.get(0).location;
		// Works on a clone of the application's corrector switched to the test city to compute the
		// expected converted position; delta 0 demands an exact match with the saved values.
		LocationCorrectorCreator corrector = ((CityApplication) activity.getApplication()).data.locationCorrector.clone();
		corrector.changeDefaultCity("bj");
		assertArrayEquals(corrector.getDefaultCorrector().convertGPSToWGS(116.415f, 39.952f), new float[] {saved.longitude_WGS2000, saved.latitude_WGS2000}, 0);

		ListView kinds = find(activity.findViewById(R.id.mapContent), ListView.class);
		// Selects the second kind, with position and id both 1.
		kinds.performItemClick(null, 1, 1);
		assertEquals("周边配套--医疗", title.getText().toString());
		List<Marker> markers = map.getMapScreenMarkers();
		assertEquals(3, markers.size());
		map.clickMarker(markers.get(1));
		// Finds the info window by its text; the click goes to its parent view, which must open
		// the estate detail with that place's id.
		View window = find(activity.findViewById(R.id.mapContent), TextView.class, "地坛医院");
		((View) window.getParent()).performClick();
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(HaDetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("H1", next.getStringExtra("dac_id"));

		// Registered before the bus button is pressed so the route request gets it: three routes
		// at two stops.
		LocalServer.answer("/webservice/fytharoute.html", "<resultlist>"
				+ "<route><rc>13</rc><rn>13路</rn><sc>ST1</sc><sn>和平里北口</sn><gps>116.412,39.951</gps></route>"
				+ "<route><rc>18</rc><rn>18路</rn><sc>ST1</sc><sn>和平里北口</sn><gps>116.412,39.951</gps></route>"
				+ "<route><rc>104</rc><rn>104路</rn><sc>ST2</sc><sn>地坛西门</sn><gps>116.416,39.953</gps></route></resultlist>");
		activity.findViewById(R.id.busBtn).performClick();
		// The bus map lives in the second child of the map container.
		AMap busMap = find(((ViewGroup) activity.findViewById(R.id.mapContent)).getChildAt(1), MapView.class).getMap();
		LocalServer.await(() -> busMap.getMapScreenMarkers().size() == 3);
		assertEquals("周边交通", title.getText().toString());
		assertEquals("id=BJ002", LocalServer.query("/webservice/fytharoute.html"));
		assertEquals(3, busMap.getMapScreenMarkers().size());
	}

	@SuppressWarnings("unchecked")
	private static <T extends View> T find(View v, Class<T> type, String... text) {
		// With a text filter every view of the type is cast to TextView, so pass text only
		// together with a TextView type.
		if (type.isInstance(v) && (text.length == 0 || text[0].equals(((TextView) v).getText().toString()))) {
			return (T) v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				T found = find(((ViewGroup) v).getChildAt(i), type, text);
				if (found != null) {
					return found;
				}
			}
		}
		// Null when no view in the tree matches.
		return null;
	}
}
