package com.ixrelia.innercity.agency.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.aldelix.lib.choose.fragment.ConditionFragment;
import com.ixrelia.innercity.agency.Agent;
import com.ixrelia.innercity.agency.LocalServer;
import com.ixrelia.innercity.agency.MainActivity;
import com.ixrelia.innercity.agency.R;
import com.ixrelia.innercity.agency.ui.activity.CustomerListActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CustomerTabTest {
	static final String CUSTOMER = "/v2/rest/cwagent/custom";
	static final String THREE = "{\"totalSize\":3,\"items\":["
			+ "{\"tradeId\":\"c1\",\"customerName\":\"李女士\",\"customerTel\":\"13900000001\",\"sq\":\"0\",\"haName\":\"和平里小区\","
			+ "\"distName\":\"东城区\",\"price1\":200,\"price2\":300,\"floor1\":3,\"bldgarea1\":0,\"bldgarea2\":90},"
			+ "{\"tradeId\":\"c2\",\"customerName\":\"赵先生\",\"sq\":\"0\",\"x\":1.5,\"distName\":\"朝阳区\",\"price2\":500},"
			+ "{\"tradeId\":\"c3\",\"customerName\":\"孙先生\",\"sq\":\"1\",\"haName\":\"安贞里\",\"bldgArea\":\"75.0\","
			+ "\"price\":235.8,\"floor\":\"0\"}]}";

	/** The sale/lease mode of the one visible ConditionFragment of the customer tab. */
	static int shownCondition(Fragment tab) {
		int mode = 0;
		for (Fragment f : tab.getChildFragmentManager().getFragments()) {
			if (f instanceof ConditionFragment && !f.isHidden()) {
				assertEquals(0, mode);
				mode = f.getArguments().getInt("sale_lease");
			}
		}
		return mode;
	}

	@Test
	public void customerTabTogglesSellAndRentAndOpensTheCustomerList() throws Exception {
		Agent.login(true);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Agent.tap(main.findViewById(R.id.tab2));
		Fragment tab = main.getSupportFragmentManager().findFragmentByTag("2");
		assertEquals(1, shownCondition(tab));
		Agent.tap(tab.getView().findViewById(R.id.tx_sell));
		assertEquals(1, shownCondition(tab));
		Agent.tap(tab.getView().findViewById(R.id.tx_rent));
		assertEquals(2, shownCondition(tab));
		Agent.tap(tab.getView().findViewById(R.id.tx_sell));
		assertEquals(1, shownCondition(tab));

		Agent.tap(tab.getView().findViewById(R.id.tx_list));
		assertEquals(CustomerListActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	static RecyclerView list(CustomerListActivity activity, int index) {
		List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
		return fragments.get(index).getView().findViewById(R.id.rcl_trade);
	}

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** A person's finger dragging the row to the left until its delete button shows. */
	static void slideOpen(View row) {
		long t = SystemClock.uptimeMillis();
		int y = row.getHeight() / 2, w = row.getWidth();
		row.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, w - 10, y, 0));
		for (int x = w - 40; x > w - 400; x -= 30) {
			row.dispatchTouchEvent(MotionEvent.obtain(t, t += 16, MotionEvent.ACTION_MOVE, x, y, 0));
		}
		row.dispatchTouchEvent(MotionEvent.obtain(t, t + 16, MotionEvent.ACTION_UP, w - 400, y, 0));
		org.robolectric.shadows.ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
	}

	@Test
	public void customersShowTheirDemandsAndSlidingOpensDelete() throws Exception {
		Agent.login(true);
		LocalServer.answer(CUSTOMER, THREE);
		CustomerListActivity activity = Robolectric.buildActivity(CustomerListActivity.class).setup().get();
		RecyclerView list = list(activity, 0);
		LocalServer.await(() -> list.getChildCount() == 3);

		assertEquals("apiKey=YOUR_API_KEY&city=bj&demand=buy&page=1&pageSize=10&userToken=tk1",
				Agent.sorted(LocalServer.query(CUSTOMER)));
		View first = list.getChildAt(0), second = list.getChildAt(1), third = list.getChildAt(2);
		assertEquals("李女士", text(first, R.id.tx_customer_name));
		assertEquals("200-300万元", text(first, R.id.tx_price));
		assertEquals("3层以上", text(first, R.id.tx_floor));
		assertEquals("90m²以下", text(first, R.id.tx_area));
		assertEquals("附近", text(second, R.id.tx_haname));
		assertEquals("500万元以下", text(second, R.id.tx_price));
		assertEquals("235万元", text(third, R.id.tx_price));
		assertEquals(View.VISIBLE, third.findViewById(R.id.tx_community).getVisibility());
		assertEquals(View.GONE, third.findViewById(R.id.tx_floor).getVisibility());

		LocalServer.answer(CUSTOMER, "");
		slideOpen(first);
		View delete = first.findViewById(R.id.tv_del);
		assertTrue(delete.getLeft() < first.getWidth());
		Agent.tap(delete);
		LocalServer.await(() -> list.getAdapter().getItemCount() == 2);
		assertEquals("DELETE ", LocalServer.body(CUSTOMER));
		assertTrue(LocalServer.query(CUSTOMER).contains("tradeId=c1"));
		assertTrue(LocalServer.query(CUSTOMER).contains("uid=u1"));

		slideOpen(second);
		Agent.tap(second.findViewById(R.id.tv_del));
		LocalServer.await(() -> list.getAdapter().getItemCount() == 1);
		assertTrue(LocalServer.query(CUSTOMER).contains("tradeId=c2"));

		slideOpen(third);
		assertEquals(0, third.findViewById(R.id.tv_del).getLeft() - third.getWidth());
	}

	@Test
	public void rentCustomersAreAskedForSeparatelyAndAFailedDeleteKeepsTheRow() throws Exception {
		Agent.login(true);
		LocalServer.answer(CUSTOMER, THREE);
		CustomerListActivity activity = Robolectric.buildActivity(CustomerListActivity.class).setup().get();
		LocalServer.await(() -> list(activity, 0).getChildCount() == 3);
		Agent.tap(activity.findViewById(R.id.tx_require_rent));
		RecyclerView rent = list(activity, 1);
		LocalServer.await(() -> rent.getChildCount() == 3);
		assertTrue(LocalServer.query(CUSTOMER).contains("demand=wanted"));
		assertEquals("200-300元/月", text(rent.getChildAt(0), R.id.tx_price));
		assertTrue(activity.getSupportFragmentManager().getFragments().get(0).isHidden());

		LocalServer.answer(CUSTOMER, 404, "{\"error\":{\"code\":404,\"detail\":\"客户不存在\"}}");
		slideOpen(rent.getChildAt(0));
		Agent.tap(rent.getChildAt(0).findViewById(R.id.tv_del));
		LocalServer.await(() -> "客户不存在".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(3, rent.getAdapter().getItemCount());
	}
}
