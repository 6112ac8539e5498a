/*
 * Robolectric tests of the customer tab and of CustomerListActivity, run against LocalServer. On
 * the tab, the sell and rent buttons switch which ConditionFragment is visible (mode 1 or 2), and
 * the list button opens CustomerListActivity. The list tests load the buy and wanted pages and
 * slide rows with synthetic touches to reveal delete. They then check the delete request, the
 * removal of the row, and what happens when a delete fails. The helpers read the visible mode,
 * find a page's RecyclerView by fragment index, and replay a drag.
 */
package com.ixrelia.innercity.agency.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
	/**
	 * Path shared by the list loads and the delete; LocalServer keeps its latest query and body.
	 */
	static final String CUSTOMER = "/v2/rest/cwagent/custom";

	/** The sale/lease mode of the one visible ConditionFragment of the customer tab. */
	static int shownCondition(Fragment tab) {
		// 0 stands for no visible ConditionFragment; the assert inside the loop fails as soon as a
		// second visible one is found.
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
		Agent.seeded(true);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Agent.tap(main.findViewById(R.id.tab2));
		Fragment tab = main.getSupportFragmentManager().findFragmentByTag("2");
		// Sell, mode 1, is shown at start, and tapping sell again keeps it.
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

	/**
	 * index is the position in the activity's fragment list: 0 is the buy page, and 1 is the rent
	 * page added after tapping rent.
	 */
	static RecyclerView list(CustomerListActivity activity, int index) {
		List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
		return fragments.get(index).getView().findViewById(R.id.rcl_trade);
	}

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** A person's finger dragging the row to the left until its delete button shows. */
	static void slideOpen(View row) {
		// All events share the down time t, and each move advances the event time by 16 ms.
		long t = SystemClock.uptimeMillis();
		// y is the row's vertical centre; the drag starts 10 px in from the right edge.
		int y = row.getHeight() / 2, w = row.getWidth();
		row.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, w - 10, y, 0));
		// x runs w-40, w-70, … w-370, which is twelve moves; with the UP at w-400 the finger
		// travels 390 px to the left.
		for (int x = w - 40; x > w - 400; x -= 30) {
			row.dispatchTouchEvent(MotionEvent.obtain(t, t += 16, MotionEvent.ACTION_MOVE, x, y, 0));
		}
		row.dispatchTouchEvent(MotionEvent.obtain(t, t + 16, MotionEvent.ACTION_UP, w - 400, y, 0));
		// Idling the looper for one second lets the row's snap animation finish before callers
		// read positions.
		org.robolectric.shadows.ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
	}

	@Test
	public void customersShowTheirDemandsSlidingOpensDeleteAndTheDeletedAreGone() throws Exception {
		Agent.seeded(true);
		CustomerListActivity activity = Robolectric.buildActivity(CustomerListActivity.class).setup().get();
		RecyclerView list = list(activity, 0);
		// 10 is the pageSize sent in the query checked below.
		LocalServer.await(() -> list.getAdapter().getItemCount() == 10);

		// The default page asks for demand=buy.
		assertTrue(Agent.sorted(LocalServer.query(CUSTOMER)).startsWith("apiKey=YOUR_API_KEY&city=bj&demand=buy&page=1&pageSize=10&userToken="));
		View first = list.getChildAt(0), second = list.getChildAt(1), third = list.getChildAt(2);
		assertEquals("孙女士", text(first, R.id.tx_customer_name));
		assertEquals("200-400万元", text(first, R.id.tx_price));
		assertEquals("50-90m²", text(first, R.id.tx_area));
		assertEquals("250-480万元", text(second, R.id.tx_price));
		// A demand with a single price shows one value instead of a range.
		assertEquals("644万元", text(third, R.id.tx_price));
		assertEquals(View.VISIBLE, third.findViewById(R.id.tx_community).getVisibility());

		// a row let go mid-way is bound again while it snaps: it shows closed
		long t = SystemClock.uptimeMillis();
		int y = second.getHeight() / 2, w = second.getWidth();
		// A drag of only 40 px (w-10 to w-50) is let go mid-way, and the rows are rebound while it
		// settles.
		second.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, w - 10, y, 0));
		second.dispatchTouchEvent(MotionEvent.obtain(t, t + 16, MotionEvent.ACTION_MOVE, w - 30, y, 0));
		second.dispatchTouchEvent(MotionEvent.obtain(t, t + 32, MotionEvent.ACTION_MOVE, w - 50, y, 0));
		second.dispatchTouchEvent(MotionEvent.obtain(t, t + 48, MotionEvent.ACTION_UP, w - 50, y, 0));
		list.getAdapter().notifyDataSetChanged();
		org.robolectric.shadows.ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
		// A delete button whose left edge equals the row width is still off-screen, so the rebound
		// row shows closed.
		assertEquals(w, list.getChildAt(1).findViewById(R.id.tv_del).getLeft());

		slideOpen(first);
		View delete = first.findViewById(R.id.tv_del);
		// Once open, the delete button's left edge lies inside the row.
		assertTrue(delete.getLeft() < first.getWidth());
		Agent.tap(delete);
		LocalServer.await(() -> list.getAdapter().getItemCount() == 9);
		// The body is recorded as the method and a space with an empty payload; the ids travel in
		// the query.
		assertEquals("DELETE ", LocalServer.body(CUSTOMER));
		assertTrue(LocalServer.query(CUSTOMER).contains("tradeId=C001"));
		assertTrue(LocalServer.query(CUSTOMER).contains("uid=1001"));

		slideOpen(third);
		// After the delete, the view held as third keeps its delete button at the right edge when
		// slid.
		assertEquals(0, third.findViewById(R.id.tv_del).getLeft() - third.getWidth());

		// A new activity reloads from the server; a different first name shows the deleted
		// customer stays gone.
		CustomerListActivity again = Robolectric.buildActivity(CustomerListActivity.class).setup().get();
		RecyclerView read = list(again, 0);
		LocalServer.await(() -> read.getAdapter().getItemCount() == 10);
		assertEquals("卫先生", text(read.getChildAt(0), R.id.tx_customer_name));
	}

	@Test
	public void rentCustomersAreAskedForSeparatelyAndAFailedDeleteKeepsTheRow() throws Exception {
		Agent.seeded(true);
		CustomerListActivity activity = Robolectric.buildActivity(CustomerListActivity.class).setup().get();
		LocalServer.await(() -> list(activity, 0).getAdapter().getItemCount() == 10);
		Agent.tap(activity.findViewById(R.id.tx_require_rent));
		RecyclerView rent = list(activity, 1);
		LocalServer.await(() -> rent.getAdapter().getItemCount() == 4);
		// The rent page asks for demand=wanted.
		assertTrue(LocalServer.query(CUSTOMER).contains("demand=wanted"));
		assertEquals("3000-6000元/月", text(rent.getChildAt(0), R.id.tx_price));
		// The buy page's fragment is hidden, not removed, so index 0 still reaches it.
		assertTrue(activity.getSupportFragmentManager().getFragments().get(0).isHidden());

		// The 404 answer is set after the rent list has loaded, so only the delete fails.
		LocalServer.answer(CUSTOMER, 404, "{\"error\":{\"code\":404,\"detail\":\"客户不存在\"}}");
		slideOpen(rent.getChildAt(0));
		Agent.tap(rent.getChildAt(0).findViewById(R.id.tv_del));
		LocalServer.await(() -> "客户不存在".equals(ShadowToast.getTextOfLatestToast()));
		// The failed delete leaves all four rows in place.
		assertEquals(4, rent.getAdapter().getItemCount());
		// the loading dialog the delete showed is gone again
		assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog() instanceof android.app.ProgressDialog);
		// The last dialog is the progress dialog from the delete, and it has been dismissed.
		assertFalse(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
	}
}
