/*
 * Runs HaDetailApiImpl against the local server for estate BJ0001, then checks the query the
 * request carried and the entity the success callback received. The callback stores the entity in
 * a one-element array, which the lambda given to LocalServer.await can poll. The failure callback
 * does nothing, so a failure shows up as await running out and assertNotNull failing.
 */
package com.ixrelia.innercity.agency.net.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.aldelix.fytperson.entity.DetailHaEntity;
import com.ixrelia.innercity.agency.LocalServer;
import com.ixrelia.innercity.agency.ui.contact.IHaDetailContact;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HaDetailApiImplTest {

	@Test
	public void estateDetailIsFetchedAndParsedIntoTheEntity() throws Exception {
		LocalServer.start();
		final DetailHaEntity[] got = new DetailHaEntity[1];
		new HaDetailApiImpl().getHaDetail("bj", "BJ0001", new IHaDetailContact.HaDetailCallback() {
			@Override
			public void onGetHaDetailSuccess(DetailHaEntity detailHa) {
				got[0] = detailHa;
			}

			@Override
			public void onGetHaDetailFailed(String error) {
			}
		});
		LocalServer.await(() -> got[0] != null);

		assertNotNull(got[0]);
		assertEquals("id=BJ0001&ver=2", sorted(LocalServer.query("/webservice/fythadetail.html")));
		assertEquals("4", got[0].getmSalesum());
		assertEquals("3", got[0].getmLeasesum());
		assertEquals(8, got[0].getmItemlist().size());
		assertEquals("物业费", got[0].getmItemlist().get(2).getmName());
		assertEquals("1.5元/月/平米", got[0].getmItemlist().get(2).getmValue());
	}

	/**
	 * Sorts the query's pairs so the check does not depend on the order the client adds
	 * parameters, e.g. "ver=2&id=BJ0001" becomes "id=BJ0001&ver=2".
	 */
	private static String sorted(String query) {
		String[] parts = query.split("&");
		java.util.Arrays.sort(parts);
		return String.join("&", parts);
	}
}
