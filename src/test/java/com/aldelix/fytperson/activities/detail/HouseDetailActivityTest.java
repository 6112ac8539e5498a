/*
 * Robolectric tests of the house detail screen for sale and lease houses, each opened through
 * DetailActivityFactory with a HouseItem as a list would pass it. They check the detail and
 * evaluation requests, the title, the formatted texts on screen and the link to the estate, and
 * that a house outside any estate sends its build year instead of an estate code to the
 * evaluation. The first two tests register no detail answer, so their shown texts depend on what
 * LocalServer serves without a per-test answer.
 */
package com.aldelix.fytperson.activities.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.belvetra.fytperson.Data.HouseSource.HouseItem;
import com.belvetra.general.Data.DataType;
import com.belvetra.general.Data.SimpleIDTagInfo;
import com.ixrelia.innercity.agency.LocalServer;
import com.syreLio.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HouseDetailActivityTest {

	/** A row of a near list: the house of the seeded estate BJ0001 in 东城. */
	private static HouseItem item(String id, String saleOrLease) {
		// Every item is in city bj and district dc; tests change ha or add fields afterwards.
		HouseItem item = new HouseItem();
		item.id = id;
		item.cityCode = "bj";
		item.saleOrLease = saleOrLease;
		item.ha = new SimpleIDTagInfo();
		item.ha.id = "BJ0001";
		item.district = new SimpleIDTagInfo();
		item.district.id = "dc";
		return item;
	}

	@Test
	public void aSaleHouseIsShownWithItsEvaluationAndLeadsToItsEstate() throws Exception {
		// Only the evaluation endpoint is answered here; the sale detail request is checked below
		// without an answer set in this test.
		LocalServer.answer("/fundon/comdata.php", 200, "<resultlist><success>1</success>"
				+ "<sale><summary><price>3300000</price><unitprice>41250</unitprice></summary></sale></resultlist>");
		HouseItem item = item("BJ0001S1", "forsale");
		item.br = 2;
		item.refreshTime = "2024-05-01 10:00:00";
		Activity from = Robolectric.buildActivity(Activity.class).setup().get();
		DetailActivityFactory.showDetailActivity(from, "bj", "BJ0001S1", DataType.EDataItemType.SaleHouse, item);

		HouseDetailActivity activity = Robolectric.buildActivity(HouseDetailActivity.class,
				shadowOf(from).getNextStartedActivity()).setup().get();
		// shown reads the rows on screen instead of rebinding them, so the wait ends only when the
		// screen itself shows the price text.
		LocalServer.await(() -> HaDetailActivityTest.shown(activity.findViewById(R.id.contentList)).contains("330万"));

		assertEquals("id=BJ0001S1", LocalServer.query("/webservice/fytforsaledetail.html"));
		String eval = LocalServer.query("/fundon/comdata.php");
		// The evaluation query must carry the estate code taken from item.ha.id, the flag and the
		// house id as dealcode.
		assertTrue(eval, eval.contains("hacode=BJ0001") && eval.contains("flag=1") && eval.contains("dealcode=BJ0001S1"));
		assertEquals("二手房详情", ((TextView) activity.findViewById(R.id.titleText)).getText().toString());
		assertEquals("联系 王经纪", ((TextView) activity.findViewById(R.id.nameText)).getText().toString());
		List<String> texts = HaDetailActivityTest.shown(activity.findViewById(R.id.contentList));
		assertTrue(texts.toString(), texts.contains("330万") && texts.contains("21,027.46元") && texts.contains("东长安街小区") && texts.contains("↓ 28.10%")
				&& texts.contains("住宅") && texts.contains("毛坯"));

		// The estate link sits inside the list rows; its click must open the estate detail with
		// the house's estate id.
		activity.findViewById(R.id.contentList).findViewById(R.id.tv_detail_ha).performClick();
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(HaDetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("BJ0001", next.getStringExtra("dac_id"));
	}

	@Test
	public void aLeaseHouseShowsItsUseAndDecoration() throws Exception {
		HouseItem item = item("BJ0001L1", "lease");
		Activity from = Robolectric.buildActivity(Activity.class).setup().get();
		DetailActivityFactory.showDetailActivity(from, "bj", "BJ0001L1", DataType.EDataItemType.LeaseHouse, item);

		HouseDetailActivity activity = Robolectric.buildActivity(HouseDetailActivity.class,
				shadowOf(from).getNextStartedActivity()).setup().get();
		LocalServer.await(() -> HaDetailActivityTest.shown(activity.findViewById(R.id.contentList)).contains("毛坯"));
		List<String> texts = HaDetailActivityTest.shown(activity.findViewById(R.id.contentList));
		assertTrue(texts.toString(), texts.contains("住宅") && texts.contains("毛坯"));
	}

	@Test
	public void aLeaseHouseOutsideAnyEstateIsShownAndEvaluatedWithItsBuildYear() throws Exception {
		LocalServer.answer("/webservice/fytleasedetail.html", "<?xml version=\"1.0\" encoding=\"utf-8\"?><resultlist><id>BJL9</id>"
				+ "<name>独栋出租</name><price>3000</price><area>60</area><district id=\"dc\">东城</district>"
				+ "<item name=\"装修程度\">毛坯</item></resultlist>");
		HouseItem item = item("BJL9", "lease");
		// Without an estate the evaluation must use the build year; the assertion below also
		// checks that no hacode is sent.
		item.ha = null;
		item.buildyear = "2005";
		Activity from = Robolectric.buildActivity(Activity.class).setup().get();
		DetailActivityFactory.showDetailActivity(from, "bj", "BJL9", DataType.EDataItemType.LeaseHouse, item);

		HouseDetailActivity activity = Robolectric.buildActivity(HouseDetailActivity.class,
				shadowOf(from).getNextStartedActivity()).setup().get();
		LocalServer.await(() -> HaDetailActivityTest.shown(activity.findViewById(R.id.contentList)).contains("毛坯"));
		assertTrue(HaDetailActivityTest.shown(activity.findViewById(R.id.contentList)).contains("毛坯"));
		String eval = LocalServer.query("/fundon/comdata.php");
		assertTrue(eval, eval.contains("buildyear=2005") && !eval.contains("hacode"));
	}
}
