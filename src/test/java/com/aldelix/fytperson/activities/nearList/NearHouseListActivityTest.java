/*
 * Robolectric tests of the list of houses near an estate, opened through
 * NearHouseListActivity.showActivity with and without a GpsHouseCondition. Each waits until the
 * application's leaseHouseListController_ha holds a list, then checks the search query, and the
 * first also checks the title, a listed price text and that tapping a row opens a house detail as
 * a lease house. Another test rebinds a row view with a house lacking date, estate and street
 * names to show that a reused row keeps no text of the previous house.
 */
package com.aldelix.fytperson.activities.nearList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.aldelix.fytperson.activities.detail.HaDetailActivityTest;
import com.aldelix.fytperson.adapters.AdapterHouseInfo;
import com.aldelix.fytperson.activities.detail.HouseDetailActivity;
import com.belvetra.fytperson.Data.Condition.GpsHouseCondition;
import com.belvetra.fytperson.Data.HouseSource.HouseItem;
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
		CityApplication app = (CityApplication) RuntimeEnvironment.getApplication();
		Activity from = Robolectric.buildActivity(Activity.class).setup().get();
		NearHouseListActivity.showActivity(from, "qd", "QD0001", "八大关花园", false,
				new GpsHouseCondition(app.data.conditionFloder + "near"));
		Intent intent = shadowOf(from).getNextStartedActivity();

		NearHouseListActivity activity = Robolectric.buildActivity(NearHouseListActivity.class, intent).setup().get();
		// The list controller lives in the shared application data, so the wait watches it rather
		// than the activity.
		LocalServer.await(() -> app.data.leaseHouseListController_ha.houselist != null);

		String query = LocalServer.query("/v2/rest/ixrelia/deal/search");
		assertTrue(query, query.contains("city=qd") && query.contains("ha=QD0001") && query.contains("saleOrLease=lease"));
		assertEquals("八大关花园", ((TextView) activity.findViewById(R.id.title)).getText().toString());
		ListView list = (ListView) activity.findViewById(R.id.list);
		assertTrue(HaDetailActivityTest.texts(list).contains("7700"));

		// Clicks list position 2; the list adapter wraps header views, and the assertions fix
		// which house that position opens.
		list.performItemClick(null, 2, 2);
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(HouseDetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("QD0001L2", next.getStringExtra("dac_id"));
		assertEquals(DataType.EDataItemType.LeaseHouse, next.getSerializableExtra("dac_type"));
	}

	@Test
	public void aReusedRowKeepsNoDateOrEstateOfThePreviousHouse() throws Exception {
		CityApplication app = (CityApplication) RuntimeEnvironment.getApplication();
		Activity from = Robolectric.buildActivity(Activity.class).setup().get();
		NearHouseListActivity.showActivity(from, "qd", "QD0001", "八大关花园", false,
				new GpsHouseCondition(app.data.conditionFloder + "near"));
		NearHouseListActivity activity = Robolectric.buildActivity(NearHouseListActivity.class,
				shadowOf(from).getNextStartedActivity()).setup().get();
		LocalServer.await(() -> app.data.leaseHouseListController_ha.houselist != null);
		ListView list = (ListView) activity.findViewById(R.id.list);
		// The list adapter wraps header views, so the house adapter is taken from inside the
		// wrapper and positions below are its own.
		AdapterHouseInfo adapter = (AdapterHouseInfo) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();

		View row = adapter.getView(0, null, list);
		// The first house fills both the date and the estate line, so the later empty checks prove
		// clearing rather than data that was never there.
		assertTrue(text(row, R.id.tv_date).length() > 0 && text(row, R.id.commiInfo).length() > 0);
		HouseItem bare = (HouseItem) adapter.getItem(1);
		// Changes the item held by the adapter, then binds it into the same row view passed as the
		// convert view.
		bare.refreshTime = null;
		bare.ha.text = null;
		bare.street.text = null;
		adapter.getView(1, row, list);
		assertEquals("", text(row, R.id.tv_date));
		assertEquals("", text(row, R.id.commiInfo));
	}

	@Test
	public void openedWithoutAConditionTheEstatesHousesAreLoaded() throws Exception {
		CityApplication app = (CityApplication) RuntimeEnvironment.getApplication();
		Activity from = Robolectric.buildActivity(Activity.class).setup().get();
		NearHouseListActivity.showActivity(from, "qd", "QD0001", "八大关花园", false);
		// No condition is passed; the search must still carry the city, the estate and lease.
		Robolectric.buildActivity(NearHouseListActivity.class, shadowOf(from).getNextStartedActivity()).setup();
		LocalServer.await(() -> app.data.leaseHouseListController_ha.houselist != null);

		String query = LocalServer.query("/v2/rest/ixrelia/deal/search");
		assertTrue(query, query.contains("city=qd") && query.contains("ha=QD0001") && query.contains("saleOrLease=lease"));
	}

	private static String text(View row, int id) {
		// Throws when the row has no TextView with that id.
		return ((TextView) row.findViewById(id)).getText().toString();
	}
}
