package com.aldelix.fytperson.activities.nearList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.aldelix.fytperson.activities.detail.HaDetailActivityTest;
import com.aldelix.fytperson.activities.detail.HouseDetailActivity;
import com.belvetra.fytperson.Data.Condition.GpsHouseCondition;
import com.belvetra.general.Data.DataType;
import com.ixrelia.innercity.agency.LocalServer;
import com.ixrelia.innercity.agency.app.CityApplication;
import com.syreLio.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NearHouseListActivityTest {

	@Test
	public void theEstatesHousesAreListedAndATapOpensTheHouse() throws Exception {
		LocalServer.answer("/v2/rest/ixrelia/deal/search", "{\"totalSize\":2,\"items\":["
				+ "{\"dealCode\":\"S1\",\"saleOrLease\":\"forsale\",\"headline\":\"和平里南向两居\",\"haCode\":\"BJ001\",\"ha\":\"和平里小区\",\"totalPrice\":300,\"bldgArea\":80},"
				+ "{\"dealCode\":\"S2\",\"saleOrLease\":\"forsale\",\"headline\":\"和平里三居\",\"haCode\":\"BJ001\",\"ha\":\"和平里小区\",\"totalPrice\":520,\"bldgArea\":120}]}");
		CityApplication app = (CityApplication) RuntimeEnvironment.getApplication();
		Activity from = Robolectric.buildActivity(Activity.class).setup().get();
		NearHouseListActivity.showActivity(from, "bj", "BJ001", "和平里小区", true,
				new GpsHouseCondition(app.data.conditionFloder + "near"));
		Intent intent = shadowOf(from).getNextStartedActivity();

		NearHouseListActivity activity = Robolectric.buildActivity(NearHouseListActivity.class, intent).setup().get();
		LocalServer.await(() -> app.data.saleHouseListController_ha.houselist != null);

		String query = LocalServer.query("/v2/rest/ixrelia/deal/search");
		assertTrue(query, query.contains("city=bj") && query.contains("ha=BJ001") && query.contains("saleOrLease=forsale"));
		assertEquals("和平里小区", ((TextView) activity.findViewById(R.id.title)).getText().toString());
		ListView list = (ListView) activity.findViewById(R.id.list);
		assertTrue(HaDetailActivityTest.texts(list).contains("和平里三居"));

		list.performItemClick(null, 2, 2);
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(HouseDetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("S2", next.getStringExtra("dac_id"));
		assertEquals(DataType.EDataItemType.SaleHouse, next.getSerializableExtra("dac_type"));
	}
}
