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
		LocalServer.answer("/webservice/fythadetail.html", "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
				+ "<resultlist type=\"ha\"><id>BJ001</id><name>和平里小区</name>"
				+ "<district id=\"dc\">东城区</district><street id=\"hpl\">和平里街道</street>"
				+ "<price>65000</price><phases t=\"2\">一期</phases><salesum>12</salesum><leasesum>3</leasesum>"
				+ "<item name=\"建成年代\">1995</item><item name=\"物业费\">1.5元/月/平米</item></resultlist>");
		final DetailHaEntity[] got = new DetailHaEntity[1];
		new HaDetailApiImpl().getHaDetail("bj", "BJ001", new IHaDetailContact.HaDetailCallback() {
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
		assertEquals("id=BJ001&ver=2", sorted(LocalServer.query("/webservice/fythadetail.html")));
		assertEquals("12", got[0].getmSalesum());
		assertEquals("3", got[0].getmLeasesum());
		assertEquals(2, got[0].getmItemlist().size());
		assertEquals("物业费", got[0].getmItemlist().get(1).getmName());
		assertEquals("1.5元/月/平米", got[0].getmItemlist().get(1).getmValue());
	}

	private static String sorted(String query) {
		String[] parts = query.split("&");
		java.util.Arrays.sort(parts);
		return String.join("&", parts);
	}
}
