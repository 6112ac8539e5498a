package com.aldelix.lib.choose.acitivity;

import static com.aldelix.lib.choose.Screens.click;
import static com.aldelix.lib.choose.Screens.params;
import static com.aldelix.lib.choose.Screens.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.aldelix.lib.choose.R;
import com.aldelix.lib.choose.Screens;
import com.aldelix.lib.choose.entity.EntranceItemView;
import com.ixrelia.innercity.agency.LocalServer;
import com.lib.entity.Condition;
import com.lib.entity.HaInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {
	static final String HA_LIST = "/v1/rest/citybase/fythalist";

	@Before
	public void setUp() {
		Screens.beijing();
	}

	/** Types the keyword and presses Enter, as on a keyboard. */
	static void search(Activity activity, String keyword) {
		EditText box = activity.findViewById(R.id.et_search_search);
		box.setText(keyword);
		box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
	}

	@Test
	public void keywordFindsEstatesAndThePickedOneGoesBack() throws Exception {
		LocalServer.answer(HA_LIST, "<?xml version=\"1.0\" encoding=\"utf-8\"?><resultlist>"
				+ "<ha><id>BJ001</id><name>和平里小区</name><citycode>bj</citycode><district id=\"dc\">东城</district><address>和平里北街</address></ha>"
				+ "<ha><id>BJ002</id><name>和平家园</name><district id=\"cy\">朝阳</district></ha></resultlist>");
		// as the house list's search box starts it
		Intent start = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class)
				.putExtra("cityCode", "bj").putExtra("type", EntranceItemView.Type.Second_Hand);
		SearchActivity activity = Robolectric.buildActivity(SearchActivity.class, start).setup().get();
		search(activity, " 和平 ");
		ListView list = activity.findViewById(R.id.lv_ha);
		LocalServer.await(() -> list.getAdapter().getCount() == 2);
		Map<String, String> sent = params(LocalServer.query(HA_LIST));
		assertEquals("和平", sent.get("keyword"));
		assertEquals("bj", sent.get("city"));
		assertEquals("2", sent.get("ver"));
		shadowOf(list).populateItems();
		assertNotNull(withText(list, "东城和平里北街"));

		shadowOf(list).performItemClick(0);
		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		HaInfo picked = shadowOf(activity).getResultIntent().getParcelableExtra("haInfo");
		assertEquals("BJ001", picked.getId());
		assertEquals("dc", picked.getDistrictid());
		assertEquals("bj", shadowOf(activity).getResultIntent().getStringExtra("city"));
	}

	@Test
	public void fromTheHomePageAPickOrNoResultOpensTheListOfTheChosenKind() throws Exception {
		Intent start = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class)
				.putExtra("homePage", true).putExtra("cityCode", "bj");
		SearchActivity activity = Robolectric.buildActivity(SearchActivity.class, start).setup().get();
		LocalServer.answer(HA_LIST, "<resultlist><ha><id>BJ002</id><name>和平家园</name><district id=\"cy\">朝阳</district></ha></resultlist>");
		search(activity, "和平家园");
		ListView list = activity.findViewById(R.id.lv_ha);
		LocalServer.await(() -> list.getAdapter().getCount() == 1);
		shadowOf(list).performItemClick(0);
		Intent opened = shadowOf(activity).getNextStartedActivity();
		assertEquals(HouseListActivity.class.getName(), opened.getComponent().getClassName());
		Condition condition = (Condition) opened.getSerializableExtra("condition");
		assertTrue(condition.isSale());
		assertEquals("BJ002", condition.getHaCode());
		assertEquals("cy", condition.getDistCode());

		// the kind is switched to rent; a keyword that finds nothing offers the whole city
		click(activity.findViewById(R.id.ll_left));
		ListView kinds = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lv_select);
		shadowOf(kinds).performItemClick(1);
		assertEquals("租房", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
		LocalServer.answer(HA_LIST, "<resultlist></resultlist>");
		search(activity, "没有的小区");
		TextView whole = activity.findViewById(R.id.tv_city_data);
		LocalServer.await(() -> activity.findViewById(R.id.linear_no_result).getVisibility() == View.VISIBLE);
		assertEquals("查看全市租房列表 >", whole.getText().toString());
		click(whole);
		opened = shadowOf(activity).getNextStartedActivity();
		assertEquals(HouseListActivity.class.getName(), opened.getComponent().getClassName());
		assertFalse(((Condition) opened.getSerializableExtra("condition")).isSale());
		assertTrue(activity.isFinishing());
	}
}
