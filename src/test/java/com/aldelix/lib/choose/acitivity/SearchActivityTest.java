/*
 * Tests the estate search. Typing a keyword and pressing Enter, or the keyboard's search key,
 * sends it to the estate list path, and the answer fills a ListView. When the screen is opened
 * from a list, the picked row is returned as the activity result. When it is opened from the home
 * page, a pick or the city-wide link opens the house list with a sale or rent condition.
 */
package com.aldelix.lib.choose.acitivity;

import static com.aldelix.lib.choose.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.aldelix.lib.choose.R;
import com.aldelix.lib.choose.Screens;
import com.aldelix.lib.choose.entity.EntranceItemView;
import com.ixrelia.innercity.agency.LocalServer;
import com.lib.entity.Condition;
import com.lib.entity.HaInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The estate search (SearchActivity). */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {
	private static final String HA_LIST = "/v1/rest/citybase/fythalist";

	@Before
	public void setUp() {
		Screens.beijing();
	}

	/** Types the keyword and presses Enter; waits for as many rows. */
	private static ListView search(Activity activity, String keyword, int rows) throws InterruptedException {
		EditText box = activity.findViewById(R.id.et_search_search);
		box.setText(keyword);
		// Both key down and key up are dispatched, so the box sees a complete Enter press.
		box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
		ListView list = activity.findViewById(R.id.lv_ha);
		// With 0 rows expected, the count check alone could pass before any answer arrives, so the
		// wait also requires the list to be gone.
		LocalServer.await(() -> list.getAdapter().getCount() == rows && (rows > 0 || list.getVisibility() == View.GONE));
		return list;
	}

	@Test
	public void keywordFindsEstatesAndThePickedOneGoesBack() throws Exception {
		LocalServer.answer(HA_LIST, "<resultlist><ha><id>BJ001</id><name>和平里小区</name><district id=\"dc\">东城</district>"
				+ "<address>和平里北街</address></ha><ha><id>BJ002</id><name>和平家园</name></ha></resultlist>");
		// as the house list's search box starts it
		SearchActivity activity = open(SearchActivity.class, intent(SearchActivity.class)
				.putExtra("cityCode", "bj").putExtra("type", EntranceItemView.Type.Second_Hand));
		// The spaces around the typed keyword are expected to be trimmed before it is sent.
		ListView list = search(activity, " 和平 ", 2);
		assertEquals("和平", sent(HA_LIST, "keyword"));
		assertEquals("bj", sent(HA_LIST, "city"));
		// Under Robolectric a ListView creates no row views until populateItems, so withText would
		// find nothing without this call.
		shadowOf(list).populateItems();
		// A row is expected to show the district name directly followed by the address.
		assertNotNull(withText(list, "东城和平里北街"));

		shadowOf(list).performItemClick(0);
		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		HaInfo picked = shadowOf(activity).getResultIntent().getParcelableExtra("haInfo");
		assertEquals("BJ001", picked.getId());
		// The district id is expected to come from the id attribute of the district element.
		assertEquals("dc", picked.getDistrictid());
	}

	@Test
	public void fromTheHomePageAPickOrNoResultOpensTheListOfTheChosenKind() throws Exception {
		SearchActivity activity = open(SearchActivity.class, intent(SearchActivity.class)
				.putExtra("homePage", true).putExtra("cityCode", "bj"));
		// The answer can be registered after opening because search() is what sends the request.
		LocalServer.answer(HA_LIST, "<resultlist><ha><id>BJ002</id><name>和平家园</name><district id=\"cy\">朝阳</district></ha></resultlist>");
		shadowOf(search(activity, "和平家园", 1)).performItemClick(0);
		// The picked estate fills haCode and distCode, and with no kind switched the condition is
		// for sale.
		Condition condition = (Condition) opened(activity, HouseListActivity.class).getSerializableExtra("condition");
		assertTrue(condition.isSale());
		assertEquals("BJ002", condition.getHaCode());
		assertEquals("cy", condition.getDistCode());

		// switched to rent, a keyword that finds nothing offers the whole city
		click(activity.findViewById(R.id.ll_left));
		// Entry 1 of the left popup switches the search to rent, which the title then shows.
		shadowOf(popupList(R.id.lv_select)).performItemClick(1);
		assertEquals("租房", text(activity, R.id.tv_title));
		LocalServer.answer(HA_LIST, "<resultlist></resultlist>");
		search(activity, "没有的小区", 0);
		assertEquals("查看全市租房列表 >", text(activity, R.id.tv_city_data));
		// The city-wide link is expected to open the house list with a rent condition.
		click(activity.findViewById(R.id.tv_city_data));
		assertFalse(((Condition) opened(activity, HouseListActivity.class).getSerializableExtra("condition")).isSale());
	}

	@Test
	public void theKeyboardsSearchKeySearches() throws Exception {
		SearchActivity activity = open(SearchActivity.class, intent(SearchActivity.class).putExtra("cityCode", "bj"));
		EditText box = activity.findViewById(R.id.et_search_search);
		box.setText("和平");
		// IME_ACTION_SEARCH is expected to send the same request as Enter.
		box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		awaitSent(HA_LIST, "keyword", "和平");
	}
}
