package com.ixrelia.innercity.agency.ui.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixrelia.innercity.agency.Agent;
import com.ixrelia.innercity.agency.LocalServer;
import com.ixrelia.innercity.agency.R;
import com.ixrelia.innercity.agency.app.CityApplication;
import com.ixrelia.innercity.agency.entity.ServeHaItemEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HaInfoActivityTest {

	static String text(HaInfoActivity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void theEstateShowsItsPricesAndTheKnownDetailsWithAValue() throws Exception {
		Agent.login(true);
		LocalServer.answer("/webservice/fythadetail.html", "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
				+ "<resultlist type=\"ha\"><id>BJ002</id><name>安贞里</name><salesum>12</salesum><leasesum>3</leasesum>"
				+ "<item name=\"物业费\">1.5元/月/平米</item><item name=\"开发商\">--</item><item name=\"车位\">200</item>"
				+ "<item name=\"容积率\">2.1</item></resultlist>");
		ServeHaItemEntity ha = new Gson().fromJson("{\"haCode\":\"BJ002\",\"haName\":\"安贞里\",\"saleAvgPrice\":\"58000\","
				+ "\"salePercent\":-1.5,\"rentAvgPrice\":\"80\",\"rentPercent\":2}", ServeHaItemEntity.class);
		Intent intent = new Intent(CityApplication.getInstance(), HaInfoActivity.class).putExtra("ha_name", "安贞里").putExtra("ha", ha);
		HaInfoActivity info = Robolectric.buildActivity(HaInfoActivity.class, intent).setup().get();
		LinearLayout items = info.findViewById(R.id.ll_item);
		LocalServer.await(() -> items.getChildCount() > 0);

		assertEquals("id=BJ002&ver=2", Agent.sorted(LocalServer.query("/webservice/fythadetail.html")));
		assertEquals("安贞里", text(info, R.id.tx_top_title));
		assertEquals("58000", text(info, R.id.tx_sale_price));
		assertEquals("▼1.5%", text(info, R.id.tx_sale_trend));
		assertEquals("▲2.0%", text(info, R.id.tx_lease_trend));
		assertEquals("12", text(info, R.id.tx_sale_count));
		assertEquals("3", text(info, R.id.tx_rent_count));
		assertEquals(View.VISIBLE, info.findViewById(R.id.ll_container).getVisibility());
		assertEquals(2, items.getChildCount());
		assertEquals("物业费:  ", ((TextView) items.getChildAt(0).findViewById(R.id.tv_item_key)).getText().toString());
		assertEquals("1.5元/月/平米", ((TextView) items.getChildAt(0).findViewById(R.id.tv_item_value)).getText().toString());
		assertEquals("容积率：  ", ((TextView) items.getChildAt(1).findViewById(R.id.tv_item_key)).getText().toString());
	}
}
