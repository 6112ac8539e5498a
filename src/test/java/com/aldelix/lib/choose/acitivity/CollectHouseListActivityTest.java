/*
 * Tests the collected-houses list against the local server. For a logged-in user the collection is
 * asked for with token, city, yyk 3 and page 1, and tapping a row opens the house detail with its
 * deal code. Deleting in edit mode sends the collection id and leaves the empty view showing. A
 * logged-out user gets a toast and the screen finishes in onCreate. tearDown logs out so later
 * tests start logged out.
 */
package com.aldelix.lib.choose.acitivity;

import static com.aldelix.lib.choose.Screens.*;
import static org.junit.Assert.*;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.aldelix.lib.choose.R;
import com.aldelix.lib.choose.Screens;
import com.ixrelia.innercity.agency.LocalServer;
import com.lib.entity.HouseInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The collected houses (CollectHouseListActivity). */
@RunWith(RobolectricTestRunner.class)
public class CollectHouseListActivityTest {
	/**
	 * One path serves both the list and the delete, so sent() reads whichever request came last.
	 */
	private static final String COLLECTION = "/v2/rest/ixrelia/myCollection";

	@Before
	public void setUp() {
		Screens.beijing();
	}

	@After
	public void tearDown() {
		login(null);
	}

	@Test
	public void collectedHousesAreListedOpenedAndRemoved() throws Exception {
		login("t7");
		LocalServer.answer(COLLECTION, "{\"page\":1,\"items\":[{\"saleOrLease\":\"forsale\",\"dealCode\":\"D1\",\"cityCode\":\"bj\","
				+ "\"headline\":\"南北通透两居\",\"myCollectionID\":\"C1\"}]}");
		CollectHouseListActivity activity = open(CollectHouseListActivity.class, intent(CollectHouseListActivity.class));
		RecyclerView rows = activity.findViewById(R.id.rcl);
		// Waits until the headline appears, then reads the parameters of the request that filled
		// the list.
		LocalServer.await(() -> withText(rows, "南北通透两居") != null);
		assertEquals("t7", sent(COLLECTION, "userToken"));
		assertEquals("bj", sent(COLLECTION, "cityCode"));
		assertEquals("3", sent(COLLECTION, "yyk"));
		assertEquals("1", sent(COLLECTION, "page"));

		tap(rows, "南北通透两居");
		assertEquals("D1", ((HouseInfo) opened(activity, HouseDetailActivity.class).getSerializableExtra("houseInfo")).getDealCode());

		// Edit mode goes on first so the rows offer 删除.
		click(activity.findViewById(R.id.tx_edit));
		tap(rows, "删除");
		LocalServer.await(() -> rows.getAdapter().getItemCount() == 0);
		// The delete went to the same path, so the last request's parameters now carry the
		// collection id.
		assertEquals("C1", sent(COLLECTION, "myCollectionID"));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.empty_content).getVisibility());
	}

	@Test
	public void loggedOutUserIsSentBack() {
		// an activity finished in onCreate is not resumed
		assertTrue(Robolectric.buildActivity(CollectHouseListActivity.class).create().get().isFinishing());
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
	}
}
