/*
 * Tests the estate picker opened for a property type: it first lists the estates near the stored
 * device location, then lists keyword results, and returns the tapped estate to its caller. Each
 * test starts from open(), which sets MapController's location to a fixed Beijing point and waits
 * for the two nearby rows. The row() and search() helpers drive the list and the search box the
 * way a user would. LocalServer records each request, so the tests can check both what the screen
 * shows and the query it sent.
 */
package com.ixrelia.innercity.agency.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrelia.innercity.agency.Agent;
import com.ixrelia.innercity.agency.LocalServer;
import com.ixrelia.innercity.agency.R;
import com.ixrelia.innercity.agency.controller.MapController;
import com.ixrelia.innercity.aldelix.entity.HaInfo;
import com.ixrelia.innercity.aldelix.entity.LocationInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SearchHaActivityTest {
	/**
	 * Path of the estate list request. LocalServer.query returns the latest query sent to it, so
	 * each check reads the request just made.
	 */
	private static final String SEARCH = "/v1/rest/citybase/fythalist";

	/** As HouseSourceFragment opens it, with the device located in Beijing. */
	private static SearchHaActivity open() throws Exception {
		Agent.seeded(false);
		LocationInfo location = new LocationInfo();
		location.setPoint(116.40, 39.91);
		location.setCityCode("bj");
		location.setSelectCitycode("bj");
		// Both city codes are bj. That value shows up as city=bj in every query and as the city
		// extra of the returned result.
		MapController.getInstance().setLocationInfo(location);
		// The type extra "11" is sent on as proptype=11, in both the nearby query and the keyword
		// query.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchHaActivity.class).putExtra("type", "11");
		SearchHaActivity activity = Robolectric.buildActivity(SearchHaActivity.class, intent).setup().get();
		// open() returns only after the two nearby rows have loaded, so every test starts from the
		// nearby list and not from an empty one.
		LocalServer.await(() -> ((ListView) activity.findViewById(R.id.lv_ha)).getCount() == 2);
		return activity;
	}

	/**
	 * Builds a new row through the adapter with no recycled view. This lets the text be read even
	 * when the ListView has not laid out its children.
	 */
	private static String row(ListView list, int position, int id) {
		View row = list.getAdapter().getView(position, null, list);
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private static void search(SearchHaActivity activity, String keyword) {
		EditText box = activity.findViewById(R.id.et_search);
		box.setText(keyword);
		// Enter is sent as a down event followed by an up event. The IME search action is covered
		// by its own test.
		box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
	}

	@Test
	public void nearbyEstatesFirstThenAKeywordSearchAndThePickGoesBack() throws Exception {
		SearchHaActivity activity = open();
		ListView list = activity.findViewById(R.id.lv_ha);
		assertEquals("东长安街小区", row(list, 0, R.id.tv_ha));
		assertEquals("东城东长安街12号", row(list, 0, R.id.tv_addr));
		// The query is passed through Agent.sorted before matching, and the expected text lists
		// its parameters in alphabetical order.
		String near = Agent.sorted(LocalServer.query(SEARCH));
		// The nearby request sends the device point and 500, joined by encoded vertical bars, and
		// asks for page 1 with 5 rows ordered by ob=d1.
		assertTrue(near, near.contains("&city=bj&haclcode=pa&location=116.4%7C39.91%7C500&ob=d1&page=1&percount=5&proptype=11&"));

		search(activity, "西长安");
		// The count is already 2 from the nearby list, so waiting on the count alone would pass at
		// once. The wait also checks the first name, which shows that the keyword results have
		// replaced the nearby rows.
		LocalServer.await(() -> list.getCount() == 2 && "天安门西里".equals(row(list, 0, R.id.tv_ha)));
		assertEquals("天安门西里", row(list, 0, R.id.tv_ha));
		String searched = Agent.sorted(LocalServer.query(SEARCH));
		// The keyword search sends no location and no order, asks for up to 100 rows, and carries
		// the keyword percent-encoded.
		assertTrue(searched, searched.contains("&city=bj&keyword=%E8%A5%BF%E9%95%BF%E5%AE%89&page=1&percount=100&proptype=11&"));

		// Tapping the first row finishes the screen with RESULT_OK. The result carries the city
		// and the chosen estate as a Serializable HaInfo.
		shadowOf(list).performItemClick(0);
		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		Intent result = shadowOf(activity).getResultIntent();
		assertEquals("bj", result.getStringExtra("city"));
		HaInfo ha = (HaInfo) result.getSerializableExtra("ha");
		assertEquals("BJ0003", ha.getId());
		assertEquals("xc", ha.getDistrictid());
		assertEquals(39.9079f, ha.getLatitude(), 0.0001);
	}

	@Test
	public void emptyKeywordIsRefusedNoResultIsToldAndClearingBringsNearbyBack() throws Exception {
		SearchHaActivity activity = open();
		ListView list = activity.findViewById(R.id.lv_ha);
		// The empty keyword is refused with a toast that is asserted straight away, without
		// waiting on the server.
		search(activity, "");
		assertEquals("请输入小区或房产位置", ShadowToast.getTextOfLatestToast());

		search(activity, "不存在");
		LocalServer.await(() -> list.getCount() == 0);
		// With no match, the no-result panel replaces the list and the cancel icon appears.
		assertEquals(View.VISIBLE, activity.findViewById(R.id.linear_no_result).getVisibility());
		assertEquals(View.GONE, list.getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_cancel).getVisibility());

		// Tapping cancel clears the box and brings back the two nearby rows. This happens without
		// any wait, because the count is checked right after the tap.
		Agent.tap(activity.findViewById(R.id.iv_cancel));
		assertEquals("", ((EditText) activity.findViewById(R.id.et_search)).getText().toString());
		assertEquals(2, list.getCount());
		assertEquals(View.VISIBLE, list.getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.linear_no_result).getVisibility());
	}

	@Test
	public void theKeyboardsSearchKeyStartsTheSearch() throws Exception {
		SearchHaActivity activity = open();
		ListView list = activity.findViewById(R.id.lv_ha);
		EditText box = activity.findViewById(R.id.et_search);
		box.setText("西长安");
		box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		LocalServer.await(() -> "天安门西里".equals(row(list, 0, R.id.tv_ha)));
		assertEquals("天安门西里", row(list, 0, R.id.tv_ha));
	}

	@Test
	public void mapPickerReplacesTheSearch() throws Exception {
		SearchHaActivity activity = open();
		// The map picker is started with from=search, and the search screen finishes instead of
		// waiting for a result.
		Agent.tap(activity.findViewById(R.id.tv_open_map));
		Intent map = shadowOf(activity).getNextStartedActivity();
		assertEquals(LocateHaActivity.class.getName(), map.getComponent().getClassName());
		assertEquals("search", map.getStringExtra("from"));
		assertTrue(activity.isFinishing());
	}
}
