package com.aldelix.lib.choose.acitivity;

import static com.aldelix.lib.choose.Screens.click;
import static com.aldelix.lib.choose.Screens.params;
import static com.aldelix.lib.choose.Screens.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.aldelix.lib.choose.R;
import com.aldelix.lib.choose.Screens;
import com.ixrelia.innercity.agency.LocalServer;
import com.lib.account.AccountManager;
import com.lib.entity.Condition;
import com.lib.entity.UserInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class XFDActivityTest {

	@After
	public void logOut() {
		AccountManager.getInstance(RuntimeEnvironment.getApplication()).setUserInfo(null);
	}

	@Test
	public void savedDemandsAreListedOpenedAsAConditionAndDeleted() throws Exception {
		Screens.beijing();
		UserInfo user = new UserInfo();
		user.setUserId("u7");
		user.setUserToken("t7");
		AccountManager.getInstance(RuntimeEnvironment.getApplication()).setUserInfo(user);
		// the fields as the house list saves them
		LocalServer.answer("/webservice1/getorder.html", "<resultlist><success>1</success>"
				+ "<order><id>8</id><title>附近合租</title><x>116.41</x><y>39.95</y><deal>合租</deal><offercls>0</offercls>"
				+ "<price1>3000</price1><price2>5000</price2><proptype>11</proptype></order>"
				+ "<order><id>9</id><title>东城两居</title><ha>BJ001</ha><haname>和平里小区</haname><deal>出售</deal>"
				+ "<price1>200</price1><price2>300</price2><proptype>11</proptype><br>2</br></order></resultlist>");
		XFDActivity activity = Robolectric.buildActivity(XFDActivity.class).setup().get();
		ListView list = activity.findViewById(R.id.lv_xfd);
		LocalServer.await(() -> list.getAdapter().getCount() == 2);
		assertEquals("u7", params(LocalServer.query("/webservice1/getorder.html")).get("uid"));
		shadowOf(list).populateItems();
		assertNotNull(withText(list, "住宅,附近,3000~5000元/月,合租,个人"));
		assertNotNull(withText(list, "住宅,和平里小区,200~300万元,2室"));

		shadowOf(list).performItemClick(0);
		Intent opened = shadowOf(activity).getNextStartedActivity();
		assertEquals(HouseListActivity.class.getName(), opened.getComponent().getClassName());
		Condition condition = (Condition) opened.getSerializableExtra("condition");
		assertFalse(condition.isSale());
		assertEquals(39.95, condition.getLatitude(), 1e-4);
		assertEquals(116.41, condition.getLongitude(), 1e-4);
		assertEquals("1", condition.getChummage());
		assertEquals(3000, condition.getTotalPrice1(), 0);
		assertEquals("bj", condition.getCityCode());

		LocalServer.answer("/webservice1/delorder.html", "<resultlist><success>1</success></resultlist>");
		click(activity.findViewById(R.id.btnEdit));
		shadowOf(list).populateItems();
		click(list.getChildAt(1).findViewById(R.id.itemDeleltebtn));
		LocalServer.await(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		assertEquals("9", params(LocalServer.query("/webservice1/delorder.html")).get("id"));
		assertEquals(1, list.getAdapter().getCount());
	}
}
