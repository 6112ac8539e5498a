/*
 * Robolectric tests of the saved-demand list (选房单) against the replacement server, after a Beijing
 * login. Served orders are checked as summary lines and as the search condition an opened order
 * gives to the house list, and deleting one is checked too. The other tests check that a failed
 * fetch stops the progress view, and that a fetch's result is cached under the city the fetch
 * started for. They also check that an order without a deal is shown as a sale. Tests that change
 * the city restore Beijing in finally, so later tests start in Beijing.
 */
package com.aldelix.lib.choose.acitivity;

import static com.aldelix.lib.choose.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;

import com.aldelix.lib.choose.R;
import com.aldelix.lib.choose.Screens;
import com.ixrelia.innercity.agency.LocalServer;
import com.ixrelia.innercity.aldelix.utils.SharedPreferencesUtil;
import com.lib.entity.Condition;
import com.lib.map.LocationManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The saved demands, 选房单 (XFDActivity). */
@RunWith(RobolectricTestRunner.class)
public class XFDActivityTest {

	@After
	public void tearDown() {
		login(null);
	}

	@Test
	public void savedDemandsAreListedOpenedAsAConditionAndDeleted() throws Exception {
		Screens.beijing();
		login("t7");
		// the fields as the house list saves them
		LocalServer.answer("/webservice1/getorder.html", "<resultlist><success>1</success>"
				+ "<order><id>8</id><x>116.41</x><y>39.95</y><deal>合租</deal><offercls>0</offercls>"
				+ "<price1>3000</price1><price2>5000</price2><proptype>11</proptype></order>"
				+ "<order><id>9</id><ha>BJ001</ha><haname>和平里小区</haname><deal>出售</deal>"
				+ "<price1>200</price1><price2>300</price2><proptype>11</proptype><br>2</br></order></resultlist>");
		XFDActivity activity = open(XFDActivity.class, intent(XFDActivity.class));
		ListView list = activity.findViewById(R.id.lv_xfd);
		// Two served orders, so two rows.
		LocalServer.await(() -> list.getAdapter().getCount() == 2);
		// The request names the user by uid u7 after a login with token t7.
		assertEquals("u7", sent("/webservice1/getorder.html", "uid"));
		shadowOf(list).populateItems();
		// Order 8 has x/y but no estate, so it reads 附近; its deal 合租 gives a monthly price in 元
		// and the 合租 tag, and offercls 0 gives 个人.
		assertNotNull(withText(list, "住宅,附近,3000~5000元/月,合租,个人"));
		// Order 9 names an estate and a sale, so its price is in 万元, and br 2 adds 2室.
		assertNotNull(withText(list, "住宅,和平里小区,200~300万元,2室"));

		shadowOf(list).performItemClick(0);
		Condition condition = (Condition) opened(activity, HouseListActivity.class).getSerializableExtra("condition");
		// x and y land as longitude and latitude, and 合租 makes a rental condition with chummage
		// "1".
		assertFalse(condition.isSale());
		assertEquals(39.95, condition.getLatitude(), 1e-4);
		assertEquals(116.41, condition.getLongitude(), 1e-4);
		assertEquals("1", condition.getChummage());
		assertEquals(3000, condition.getTotalPrice1(), 0);

		LocalServer.answer("/webservice1/delorder.html", "<resultlist><success>1</success></resultlist>");
		// Edit mode shows each row's delete button.
		click(activity.findViewById(R.id.btnEdit));
		shadowOf(list).populateItems();
		// Deleting row 1 must send order 9's id and drop only that row, leaving one.
		click(list.getChildAt(1).findViewById(R.id.itemDeleltebtn));
		LocalServer.await(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("9", sent("/webservice1/delorder.html", "id"));
		assertEquals(1, list.getAdapter().getCount());
	}

	@Test
	public void aListThatCannotBeFetchedStopsTheLoading() throws Exception {
		Screens.beijing();
		login("t7");
		// no server answers for this city, so the request fails without a response
		LocationManager.mLocationInfo.setSelectCityCode_choose("sh");
		try {
			XFDActivity activity = open(XFDActivity.class, intent(XFDActivity.class));
			View loading = activity.findViewById(R.id.xfd_progress);
			// The progress view must be hidden even though no list arrived.
			LocalServer.await(() -> loading.getVisibility() == View.GONE);
			assertEquals(View.GONE, loading.getVisibility());
		} finally {
			Screens.beijing();
		}
	}

	@Test
	public void theDemandsAreKeptUnderTheCityTheyWereFetchedFor() throws Exception {
		Screens.beijing();
		login("t7");
		LocalServer.answer("/webservice1/getorder.html", "<resultlist><success>1</success>"
				+ "<order><id>10</id><deal>出售</deal><proptype>11</proptype></order></resultlist>");
		XFDActivity activity = open(XFDActivity.class, intent(XFDActivity.class));
		ListView list = activity.findViewById(R.id.lv_xfd);
		LocalServer.await(() -> list.getAdapter().getCount() == 1);
		// The cache key is xfd, the uid and the city code. Clearing the Beijing entry first lets
		// the wait below see what the next fetch stores.
		SharedPreferencesUtil.setObj(activity, "xfd-u7bj", null);
		activity.getOrderList();
		// the user picks another city before the answer arrives
		LocationManager.mLocationInfo.setSelectCityCode_choose("qd");
		try {
			LocalServer.await(() -> SharedPreferencesUtil.getObj(activity, "xfd-u7bj") != null
					|| SharedPreferencesUtil.getObj(activity, "xfd-u7qd") != null);
			assertNotNull(SharedPreferencesUtil.getObj(activity, "xfd-u7bj"));
			assertNull(SharedPreferencesUtil.getObj(activity, "xfd-u7qd"));
		} finally {
			Screens.beijing();
		}
	}

	@Test
	public void aDemandWithoutADealIsListedAsASale() throws Exception {
		Screens.beijing();
		login("t7");
		// No deal field: the order counts as a sale, so the price is in 万元; with no estate and no
		// coordinates it reads 全市.
		LocalServer.answer("/webservice1/getorder.html", "<resultlist><success>1</success>"
				+ "<order><id>10</id><price1>200</price1><price2>300</price2><proptype>11</proptype></order></resultlist>");
		XFDActivity activity = open(XFDActivity.class, intent(XFDActivity.class));
		ListView list = activity.findViewById(R.id.lv_xfd);
		LocalServer.await(() -> list.getAdapter().getCount() == 1);
		shadowOf(list).populateItems();
		assertNotNull(withText(list, "住宅,全市,200~300万元"));
	}
}
