package com.ixrelia.innercity.agency.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixrelia.innercity.agency.Agent;
import com.ixrelia.innercity.agency.LocalServer;
import com.ixrelia.innercity.agency.R;
import com.ixrelia.innercity.aldelix.entity.HaInfo;
import com.ixrelia.innercity.aldelix.entity.HouseInfo;
import com.lib.entity.AssessParam;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EvaluateActivityTest {
	private static final String ADD = "/data_member/addevaluatinglog.php";
	private static final String COMDATA = "/fundon/comdata.php";
	private static final String TREND = "/efdcthr/idata_supply_line.php";
	private static final String LOG = "/data_member/updatevalog.php";
	private static final String RESULT = "<?xml version=\"1.0\" encoding=\"utf-8\"?><resultlist><success>1</success>"
			+ "<sale><summary><price>6234000</price><unitprice>62340</unitprice><unitprice_max>65000</unitprice_max>"
			+ "<unitprice_min>59000</unitprice_min></summary><bar unit=\"元/㎡\"><item low=\"55000\" high=\"60000\" count=\"3\"/>"
			+ "<item low=\"60000\" high=\"65000\" count=\"5\"/></bar><beta unit=\"%\"><item value=\"60000\" rate=\"0.3\"/>"
			+ "<item value=\"64000\" rate=\"0.7\"/></beta></sale>"
			+ "<lease><summary><price>8500</price><unitprice>85</unitprice></summary></lease></resultlist>";

	/** As HouseSourceFragment starts it for an estate. */
	private static EvaluateActivity open(boolean isMarket) throws Exception {
		Agent.login(false);
		HaInfo ha = new HaInfo();
		ha.setId("BJ001");
		HouseInfo house = new HouseInfo();
		house.setHa("和平里小区");
		house.setHaCode("BJ001");
		house.setPropTyp("11");
		AssessParam term = new AssessParam();
		term.setCity("bj");
		term.setHacode("BJ001");
		term.setProptype(11);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), EvaluateActivity.class).putExtra("isGps", false)
				.putExtra("ha", ha).putExtra("house", house).putExtra("isMarket", isMarket).putExtra("suitcode", "S100")
				.putExtra("term", term).putExtra("city", "bj").putExtra("reportquery", "{\"city\":\"bj\",\"hacode\":\"BJ001\"}");
		return Robolectric.buildActivity(EvaluateActivity.class, intent).setup().get();
	}

	private static String text(EvaluateActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void saleValuationIsShownLoggedAndLeadsToRelease() throws Exception {
		LocalServer.answer(ADD, "1|R55");
		LocalServer.answer(COMDATA, RESULT);
		LocalServer.answer(TREND, "<fyt><fytdraw><drawsection caption=\"走势\"><drawpoly unit=\"元/㎡\"><data><x>2024-05</x>"
				+ "<y1>61000</y1></data><data><x>2024-06</x><y1>62000</y1></data></drawpoly></drawsection></fytdraw></fyt>");
		LocalServer.answer(LOG, "1|R55");
		EvaluateActivity activity = open(true);
		LocalServer.await(() -> String.valueOf(LocalServer.body(LOG)).contains("reportid=R55"));

		String add = Agent.sorted(LocalServer.query(ADD));
		assertTrue(add, add.contains("&buyuid=u1&citycode=bj&code=BJ001&flag=1&name=%E5%92%8C%E5%B9%B3%E9%87%8C%E5%B0%8F%E5%8C%BA%E5%87%BA%E5%94%AE&"));
		String comdata = Agent.sorted(LocalServer.query(COMDATA));
		assertTrue(comdata, comdata.contains("&flag=1&") && comdata.contains("&reportid=R55&") && comdata.contains("&suitcode=S100&"));
		assertTrue(LocalServer.query(TREND).contains("&ha=BJ001&"));
		assertEquals("623", text(activity, R.id.txt_totalmoney));
		assertEquals("万元", text(activity, R.id.txt_unit));
		assertEquals("62,340", text(activity, R.id.txt_singlemoney));
		assertEquals("同小区住宅行情走势", text(activity, R.id.trend_note));
		assertEquals(3, ((ViewGroup) activity.findViewById(R.id.layoutGraph)).getChildCount());
		String log = Agent.sorted(LocalServer.body(LOG).substring(5));
		assertTrue(log, log.contains("&evaluate_price=6234000.0&") && log.contains("&evaluate_unitprice=62340.0&"));

		Agent.tap(activity.findViewById(R.id.tx_continue));
		Intent release = shadowOf(activity).getNextStartedActivity();
		assertEquals(ReleaseReadyActivity.class.getName(), release.getComponent().getClassName());
		assertTrue(release.getBooleanExtra("isMarket", false));
		assertEquals("bj", release.getStringExtra("city"));
		assertEquals("BJ001", ((HaInfo) release.getSerializableExtra("ha")).getId());
	}

	@Test
	public void rentShowsMonthlyRentTwentyYearsOfItAndAsksAroundTheEstateForATrend() throws Exception {
		LocalServer.answer(ADD, "1|R56");
		LocalServer.answer(COMDATA, RESULT);
		LocalServer.answer(TREND, "<fyt><fytdraw><drawsection><drawpoly><data><x>2024-06</x><y1>0</y1></data></drawpoly>"
				+ "</drawsection></fytdraw></fyt>");
		LocalServer.answer(LOG, "1|R56");
		EvaluateActivity activity = open(false);
		LocalServer.await(() -> String.valueOf(LocalServer.body(LOG)).contains("reportid=R56"));

		assertTrue(LocalServer.query(ADD).contains("flag=2"));
		assertTrue(LocalServer.query(TREND).contains("&location=BJ001%7C1000&"));
		assertEquals("租金", text(activity, R.id.txt_title));
		assertEquals("8500", text(activity, R.id.txt_totalmoney));
		assertEquals("元/月", text(activity, R.id.txt_unit));
		assertEquals("204", text(activity, R.id.tv_tjsx_value));
		assertTrue(LocalServer.body(LOG).contains("evaluate_price=8500.0"));
	}

	@Test
	public void refusedValuationShowsTheServersReason() throws Exception {
		LocalServer.answer(ADD, "0|今日估价次数已用完");
		EvaluateActivity activity = open(true);
		LocalServer.await(() -> activity.findViewById(R.id.rl_error_container).getVisibility() == View.VISIBLE);
		assertEquals("今日估价次数已用完", text(activity, R.id.tv_error));

		LocalServer.answer(ADD, "1|R57");
		LocalServer.answer(COMDATA, "<resultlist><success>0</success><message><info>没有找到符合条件的房产!!</info></message></resultlist>");
		EvaluateActivity second = open(true);
		LocalServer.await(() -> second.findViewById(R.id.rl_error_container).getVisibility() == View.VISIBLE);
		assertEquals("没有找到符合条件的房产!!", text(second, R.id.tv_error));
		assertEquals(View.GONE, second.findViewById(R.id.scl_container).getVisibility());
	}
}
