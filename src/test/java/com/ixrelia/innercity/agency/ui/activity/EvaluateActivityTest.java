/*
 * Starts EvaluateActivity with an estate, a 100 m² house and an assessment term. It waits until
 * the server has a valuation log body containing reportid=R001, then checks the queries sent to
 * the add, comparison and trend paths, the figures shown, and the start of ReleaseReadyActivity.
 * isMarket true asks for a sale value and false for rent. Suit S999 and estate BJ9999 are the
 * inputs the server refuses, each with its own message.
 */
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
	/**
	 * The four paths whose last query or body the tests inspect.
	 */
	private static final String ADD = "/data_member/addevaluatinglog.php";
	private static final String COMDATA = "/fundon/comdata.php";
	private static final String TREND = "/efdcthr/idata_supply_line.php";
	private static final String LOG = "/data_member/updatevalog.php";

	/** As HouseSourceFragment starts it for a 100 m² suit of an estate (the seeded agent's suit S001). */
	private static EvaluateActivity open(boolean isMarket, String suitcode, String haCode) throws Exception {
		Agent.seeded(false);
		HaInfo ha = new HaInfo();
		ha.setId(haCode);
		HouseInfo house = new HouseInfo();
		house.setHa("东长安街小区");
		house.setHaCode(haCode);
		house.setPropTyp("11");
		house.setBldgArea(100);
		AssessParam term = new AssessParam();
		term.setCity("bj");
		term.setHacode(haCode);
		term.setProptype(11);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), EvaluateActivity.class).putExtra("isGps", false)
				.putExtra("ha", ha).putExtra("house", house).putExtra("isMarket", isMarket).putExtra("suitcode", suitcode)
				.putExtra("term", term).putExtra("city", "bj").putExtra("reportquery", "{\"city\":\"bj\",\"hacode\":\"" + haCode + "\"}");
		return Robolectric.buildActivity(EvaluateActivity.class, intent).setup().get();
	}

	private static String text(EvaluateActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void saleValuationIsShownLoggedAndLeadsToRelease() throws Exception {
		EvaluateActivity activity = open(true, "S001", "BJ0001");
		// Before any log request, body returns null, and String.valueOf turns it into "null". The
		// condition then stays false until the log arrives.
		LocalServer.await(() -> String.valueOf(LocalServer.body(LOG)).contains("reportid=R001"));

		String add = Agent.sorted(LocalServer.query(ADD));
		// A sale valuation sends flag=1 with the seeded buyer uid 1002, the city and the estate
		// code BJ0001.
		assertTrue(add, add.contains("&buyuid=1002&citycode=bj&code=BJ0001&flag=1&name=%E4%B8%9C%E9%95%BF%E5%AE%89%E8%A1%97%E5%B0%8F%E5%8C%BA%E5%87%BA%E5%94%AE&"));
		String comdata = Agent.sorted(LocalServer.query(COMDATA));
		assertTrue(comdata, comdata.contains("&flag=1&") && comdata.contains("&reportid=R001&") && comdata.contains("&suitcode=S001&"));
		assertTrue(LocalServer.query(TREND).contains("&ha=BJ0001&"));
		// the estate's average price for 100 m²
		assertEquals("980", text(activity, R.id.txt_totalmoney));
		assertEquals("万元", text(activity, R.id.txt_unit));
		// 980 万元 for 100 m² is 9,800,000 yuan in all, or 98,000 per m². The log body must carry
		// the same figures as 9800000.0 and 98000.0.
		assertEquals("98,000", text(activity, R.id.txt_singlemoney));
		assertEquals("同小区住宅行情走势", text(activity, R.id.trend_note));
		assertEquals(3, ((ViewGroup) activity.findViewById(R.id.layoutGraph)).getChildCount());
		// substring(5) drops a five-character method prefix such as "POST " before the pairs are
		// sorted.
		String log = Agent.sorted(LocalServer.body(LOG).substring(5));
		assertTrue(log, log.contains("&evaluate_price=9800000.0&") && log.contains("&evaluate_unitprice=98000.0&"));

		Agent.tap(activity.findViewById(R.id.tx_continue));
		Intent release = shadowOf(activity).getNextStartedActivity();
		assertEquals(ReleaseReadyActivity.class.getName(), release.getComponent().getClassName());
		assertTrue(release.getBooleanExtra("isMarket", false));
		assertEquals("bj", release.getStringExtra("city"));
		assertEquals("BJ0001", ((HaInfo) release.getSerializableExtra("ha")).getId());
	}

	@Test
	public void rentShowsMonthlyRentAndTwentyYearsOfIt() throws Exception {
		EvaluateActivity activity = open(false, "S001", "BJ0001");
		LocalServer.await(() -> String.valueOf(LocalServer.body(LOG)).contains("reportid=R001"));

		// Rent is sent with flag=2, both to the add path and to the trend path.
		assertTrue(LocalServer.query(ADD).contains("flag=2"));
		assertTrue(LocalServer.query(TREND).contains("&flag=2&"));
		assertEquals("租金", text(activity, R.id.txt_title));
		assertEquals("12000", text(activity, R.id.txt_totalmoney));
		assertEquals("元/月", text(activity, R.id.txt_unit));
		// 288 is twenty years of the monthly rent in 万元: 12000 × 12 × 20 = 2,880,000 yuan, which
		// is 288 万.
		assertEquals("288", text(activity, R.id.tv_tjsx_value));
		assertTrue(LocalServer.body(LOG).contains("evaluate_price=12000.0"));
	}

	@Test
	public void refusedValuationShowsTheServersReason() throws Exception {
		// Suit S999 makes the server refuse, and its reason must appear in tv_error.
		EvaluateActivity activity = open(true, "S999", "BJ0001");
		LocalServer.await(() -> activity.findViewById(R.id.rl_error_container).getVisibility() == View.VISIBLE);
		assertEquals("户型不存在", text(activity, R.id.tv_error));

		// For the unknown estate BJ9999 a different message appears, and the result area
		// scl_container is hidden.
		EvaluateActivity second = open(true, "S001", "BJ9999");
		LocalServer.await(() -> second.findViewById(R.id.rl_error_container).getVisibility() == View.VISIBLE);
		assertEquals("没有找到符合条件的房产!!", text(second, R.id.tv_error));
		assertEquals(View.GONE, second.findViewById(R.id.scl_container).getVisibility());
	}
}
