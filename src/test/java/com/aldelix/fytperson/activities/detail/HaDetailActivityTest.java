/*
 * Robolectric tests of the estate detail screen. The first opens it through DetailActivityFactory
 * with a canned detail answer and checks the query, title, contact line, list texts, the link to
 * the surroundings screen and the dial dialog. The second serves an error first and checks that
 * the failure dialog's retry loads fresh data and closes the dialog. texts binds every adapter row
 * afresh and gathers the visible TextView texts, while shown gathers only from the views on
 * screen; other tests reuse both.
 */
package com.aldelix.fytperson.activities.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.aldelix.fytperson.activities.PeripheryEnvironmentActivity;
import com.belvetra.fytperson.Data.HouseSource.HaItem;
import com.belvetra.general.Data.DataType;
import com.ixrelia.innercity.agency.LocalServer;
import com.syreLio.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HaDetailActivityTest {

	@Test
	public void estateDetailIsDownloadedAndShown() throws Exception {
		LocalServer.answer("/webservice/fythadetail.html", "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
				+ "<resultlist><id>BJ001</id><name>和平里小区</name><address>和平里东街1号</address>"
				+ "<price>65000</price><leaseprice>80</leaseprice><gps>116.41,39.95</gps>"
				+ "<item name=\"物业费\">1.5元/月/平米</item>"
				+ "<contact caption=\"经纪人\"><name>张三</name><tel>13800000000</tel></contact></resultlist>");
		HaItem listItem = new HaItem();
		listItem.id = "BJ001";
		listItem.cityCode = "bj";
		listItem.name = "和平里小区";
		Activity from = Robolectric.buildActivity(Activity.class).setup().get();
		DetailActivityFactory.showDetailActivity(from, "bj", "BJ001", DataType.EDataItemType.Ha, listItem);
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(HaDetailActivity.class.getName(), intent.getComponent().getClassName());

		HaDetailActivity activity = Robolectric.buildActivity(HaDetailActivity.class, intent).setup().get();
		// Waits for the contact info, which exists only after the response has been parsed.
		LocalServer.await(() -> activity.getContactinfo() != null);

		assertEquals("id=BJ001", LocalServer.query("/webservice/fythadetail.html"));
		assertEquals("小区详情", ((TextView) activity.findViewById(R.id.titleText)).getText().toString());
		assertEquals("联系 张三", ((TextView) activity.findViewById(R.id.nameText)).getText().toString());
		List<String> texts = texts(activity.findViewById(R.id.contentList));
		assertTrue(texts.toString(), texts.contains("1.5元/月/平米"));
		ListView rows = activity.findViewById(R.id.contentList);
		// Binds every row and clicks the surroundings button wherever a row has one, so the test
		// does not depend on which row holds it.
		for (int i = 0; i < rows.getAdapter().getCount(); i++) {
			View env = rows.getAdapter().getView(i, null, rows).findViewById(R.id.aroundEnvBtn);
			if (env != null) {
				env.performClick();
			}
		}
		Intent around = shadowOf(activity).getNextStartedActivity();
		assertEquals(PeripheryEnvironmentActivity.class.getName(), around.getComponent().getClassName());
		assertEquals("BJ001", around.getStringExtra("PEA_HA"));
		// The latitude extra is compared within 0.01.
		assertEquals(39.95f, around.getFloatExtra("PEA_LAT", 0), 0.01f);

		activity.findViewById(R.id.dialBtn).performClick();
		android.app.Dialog dial = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		((android.view.ViewGroup) dial.findViewById(R.id.diallayout)).getChildAt(0).findViewById(R.id.dialItemButton).performClick();
		Intent call = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, call.getAction());
		assertEquals("tel:13800000000", call.getDataString());
	}

	@Test
	public void aFailedDownloadOffersRetryWhichLoadsTheEstate() throws Exception {
		// A 503 answer makes the first download fail and brings up the failure dialog.
		LocalServer.answer("/webservice/fythadetail.html", 503, "busy");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), HaDetailActivity.class)
				.putExtra("dac_city", "bj").putExtra("dac_id", "BJ009").putExtra("dac_type", DataType.EDataItemType.Ha);
		HaDetailActivity activity = Robolectric.buildActivity(HaDetailActivity.class, intent).setup().get();
		LocalServer.await(() -> String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()).startsWith("下载失败"));
		AlertDialog failed = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(failed.isShowing());
		assertEquals("下载失败!", shadowOf(failed).getMessage().toString());

		// The new answer must be registered before retry is pressed so the second request receives
		// it.
		LocalServer.answer("/webservice/fythadetail.html", "<resultlist><id>BJ009</id><name>安贞里</name></resultlist>");
		failed.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		LocalServer.await(() -> texts(activity.findViewById(R.id.contentList)).contains("安贞里"));
		assertTrue(texts(activity.findViewById(R.id.contentList)).contains("安贞里"));
		assertTrue(!failed.isShowing());
	}

	public static List<String> texts(View root) {
		// Throws ClassCastException when root is not a ListView.
		ListView list = (ListView) root;
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// A null convert view builds a new row each time, so the texts reflect the adapter
			// data rather than what is on screen.
			collect(list.getAdapter().getView(i, null, list), out);
		}
		return out;
	}

	/** Texts of the views on screen now (getView would bind the rows afresh). */
	public static List<String> shown(View root) {
		List<String> out = new ArrayList<String>();
		collect(root, out);
		return out;
	}

	private static void collect(View v, List<String> out) {
		// Hidden or gone views are skipped together with all their children.
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView) {
			out.add(((TextView) v).getText().toString());
		}
		if (v instanceof android.view.ViewGroup) {
			android.view.ViewGroup g = (android.view.ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				collect(g.getChildAt(i), out);
			}
		}
	}
}
