/*
 * Opens EditReleasedHouseActivity with a HouseInfo in the intent, as the released-house list does.
 * It then drives the screen against the local server: the hint dialog on opening, the fields
 * filled from the house, the facilities dialog, refusal of blank fields, and the PUT to EDIT. The
 * first test also shows the saved edit in the rent tab of the released-house list; the second
 * checks how a refused PUT is shown. open sets the location's city code to bj, which is the city
 * the submitted body must carry.
 */
package com.ixrelia.innercity.agency.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.ixrelia.innercity.agency.Agent;
import com.ixrelia.innercity.agency.LocalServer;
import com.ixrelia.innercity.agency.R;
import com.ixrelia.innercity.agency.controller.MapController;
import com.ixrelia.innercity.aldelix.entity.HouseInfo;
import com.ixrelia.innercity.aldelix.entity.LocationInfo;
import com.ixrelia.innercity.aldelix.utils.SharedPreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EditReleasedHouseActivityTest {
	/**
	 * LocalServer.body returns the method and form body of the last request on this path, e.g.
	 * "PUT a=1&b=2".
	 */
	private static final String EDIT = "/v2/rest/ixrelia/house";

	/** As ReleasedHouseFragment opens it for a row of its list. */
	private static EditReleasedHouseActivity open(String type, String fwpt) throws Exception {
		// Called twice in one test, each call builds a fresh activity from a new HouseInfo.
		// setup() resumes it, so the hint dialog and the filled fields exist when this returns.
		Agent.seeded(true);
		LocationInfo location = new LocationInfo();
		location.setCityCode("bj");
		MapController.getInstance().setLocationInfo(location);
		HouseInfo house = new HouseInfo();
		house.setDealCode("D004");
		house.setHa("和平里小区");
		house.setHeadline("和平里精装两居室出租");
		house.setNote("家电齐全，拎包入住，近地铁。");
		house.setPrice(8000);
		house.setChummag("合租");
		house.setFwpt(fwpt);
		house.setGoods("暖气,电梯");
		house.setBr(2);
		house.setLr(1);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditReleasedHouseActivity.class)
				.putExtra("type", type).putExtra("ha", house);
		return Robolectric.buildActivity(EditReleasedHouseActivity.class, intent).setup().get();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * Opens the facilities dialog from its row, taps each given id in order, then dismisses the
	 * dialog. Idling the looper lets the dismissal's handling run before tv_fwpt is read. With no
	 * ids it only opens and closes the dialog.
	 */
	private static void closeFacilities(Activity activity, int... toggled) throws Exception {
		Agent.tap(activity.findViewById(R.id.rl_fwpt));
		Dialog dialog = ShadowDialog.getLatestDialog();
		for (int id : toggled) {
			Agent.tap(dialog.findViewById(id));
		}
		dialog.dismiss();
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void rentIsEditedWithItsFacilitiesAndSubmittedAndTheListShowsIt() throws Exception {
		EditReleasedHouseActivity activity = open("lease", "床,热水器");
		AlertDialog hint = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(activity.getString(R.string.can_edit_item_content_rent), shadowOf(hint).getMessage().toString());
		// Choosing the negative button must store the never-show flag checked next.
		Agent.tap(hint.getButton(DialogInterface.BUTTON_NEGATIVE));
		assertTrue(SharedPreferencesUtil.getBoolean(activity, "aldelix_edit_released_ha_dialg_never_show"));
		assertEquals("和平里精装两居室出租", text(activity, R.id.titleEdit));
		// The price is shown in decimal form, so 8000 reads "8000.0".
		assertEquals("8000.0", text(activity, R.id.moneyEdit));
		assertEquals("2室", text(activity, R.id.tv_shi));
		assertEquals("元/月", text(activity, R.id.tv_priceUnit));

		// From 床,热水器 the two toggles turn one facility off and another on. The row must then read
		// 热水器,空调, in that order.
		closeFacilities(activity, R.id.iv_kt, R.id.iv_ch);
		assertEquals("热水器,空调", text(activity, R.id.tv_fwpt));
		((EditText) activity.findViewById(R.id.moneyEdit)).setText("7500");
		Agent.tap(activity.findViewById(R.id.edit_submit));
		LocalServer.await(activity::isFinishing);

		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		String sent = LocalServer.body(EDIT);
		assertTrue(sent.startsWith("PUT "));
		// substring(4) drops the "PUT " prefix. Sorting the pairs makes alphabetical neighbours
		// adjacent, and the & at each end of a fragment keeps a key from matching inside a longer
		// one.
		sent = Agent.sorted(sent.substring(4));
		assertTrue(sent, sent.contains("&chummage=%E5%90%88%E7%A7%9F&city=bj&dealCode=D004&"));
		assertTrue(sent, sent.contains("&fwpt=%E7%83%AD%E6%B0%B4%E5%99%A8%2C%E7%A9%BA%E8%B0%83&goods=%E6%9A%96%E6%B0%94%2C%E7%94%B5%E6%A2%AF&"));
		assertTrue(sent, sent.contains("&price=7500&priceUnit=%E5%85%83%2F%E6%9C%88&saleOrLease=lease&userToken="));

		// After the PUT, the rent tab of a freshly opened released-house list must hold two rows.
		// The first row shows the new price with a thousands separator, 7,500.
		ReleasedHouseActivity released = ReleasedHouseActivityTest.open();
		Agent.tap(released.findViewById(R.id.tv_rent));
		android.support.v7.widget.RecyclerView rent = released.getSupportFragmentManager().getFragments().get(1).getView().findViewById(R.id.rcl_trade);
		LocalServer.await(() -> rent.getAdapter().getItemCount() == 2);
		TextView price = rent.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tx_item_released_ha_price);
		assertEquals("7,500", price.getText().toString());
	}

	@Test
	public void facilitiesOfTheLastHouseDoNotCarryOverAndEmptyFieldsAreRefused() throws Exception {
		// The first open, with two facilities, exists only so that the second open, with none,
		// shows no earlier choice is carried over. The row then reads 请选择.
		open("lease", "热水器,电视机");
		EditReleasedHouseActivity activity = open("lease", "");
		closeFacilities(activity);
		assertEquals("请选择", text(activity, R.id.tv_fwpt));

		int[] fields = {R.id.moneyEdit, R.id.titleEdit, R.id.et_note};
		String[] told = {"请输入价格", "请输入房源标题", "请输入房源描述"};
		// Each field in turn is set to a single space and submitted, and the toast for that field
		// must appear. The old value is put back before the next round, so only one field is blank
		// at a time; the space shows blank input counts as empty.
		for (int i = 0; i < fields.length; i++) {
			String before = text(activity, fields[i]);
			((EditText) activity.findViewById(fields[i])).setText(" ");
			Agent.tap(activity.findViewById(R.id.edit_submit));
			assertEquals(told[i], ShadowToast.getTextOfLatestToast());
			((EditText) activity.findViewById(fields[i])).setText(before);
		}

		// A 403 carrying an error detail refuses the PUT. The screen must toast that detail and
		// stay open, while the body sent still holds an empty fwpt.
		LocalServer.answer(EDIT, 403, "{\"error\":{\"code\":403,\"message\":\"forbidden\",\"detail\":\"房源已下架，不能修改\"}}");
		Agent.tap(activity.findViewById(R.id.edit_submit));
		LocalServer.await(() -> "房源已下架，不能修改".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(Agent.sorted(LocalServer.body(EDIT)).contains("&fwpt=&"));
		assertFalse(activity.isFinishing());
	}
}
