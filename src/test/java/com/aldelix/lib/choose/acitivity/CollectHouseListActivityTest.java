package com.aldelix.lib.choose.acitivity;

import static com.aldelix.lib.choose.Screens.click;
import static com.aldelix.lib.choose.Screens.params;
import static com.aldelix.lib.choose.Screens.tap;
import static com.aldelix.lib.choose.Screens.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.aldelix.lib.choose.R;
import com.aldelix.lib.choose.Screens;
import com.ixrelia.innercity.agency.LocalServer;
import com.lib.account.AccountManager;
import com.lib.entity.HouseInfo;
import com.lib.entity.UserInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class CollectHouseListActivityTest {
	private static final String COLLECTION = "/v2/rest/ixrelia/myCollection";

	@Before
	public void setUp() {
		Screens.beijing();
	}

	@After
	public void logOut() {
		AccountManager.getInstance(RuntimeEnvironment.getApplication()).setUserInfo(null);
	}

	@Test
	public void collectedHousesAreListedOpenedAndRemoved() throws Exception {
		UserInfo user = new UserInfo();
		user.setUserToken("t7");
		AccountManager.getInstance(RuntimeEnvironment.getApplication()).setUserInfo(user);
		LocalServer.answer(COLLECTION, "{\"page\":1,\"items\":[{\"saleOrLease\":\"forsale\",\"dealCode\":\"D1\",\"cityCode\":\"bj\","
				+ "\"headline\":\"南北通透两居\",\"totalPrice\":260,\"myCollectionID\":\"C1\"}]}");
		CollectHouseListActivity activity = Robolectric.buildActivity(CollectHouseListActivity.class).setup().get();
		RecyclerView rows = activity.findViewById(R.id.rcl);
		LocalServer.await(() -> withText(rows, "南北通透两居") != null);
		Map<String, String> sent = params(LocalServer.query(COLLECTION));
		assertEquals("t7", sent.get("userToken"));
		assertEquals("bj", sent.get("cityCode"));
		assertEquals("3", sent.get("yyk"));
		assertEquals("1", sent.get("page"));

		tap(rows, "南北通透两居");
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(HouseDetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("D1", ((HouseInfo) next.getSerializableExtra("houseInfo")).getDealCode());

		click(activity.findViewById(R.id.tx_edit));
		tap(rows, "删除");
		LocalServer.await(() -> rows.getAdapter().getItemCount() == 0);
		assertEquals("C1", params(LocalServer.query(COLLECTION)).get("myCollectionID"));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.empty_content).getVisibility());
	}

	@Test
	public void loggedOutUserIsSentBack() {
		// an activity finished in onCreate is not resumed
		CollectHouseListActivity activity = Robolectric.buildActivity(CollectHouseListActivity.class).create().get();
		assertTrue(activity.isFinishing());
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
	}
}
