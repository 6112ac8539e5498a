/*
 * Tests the listing release form end to end. open builds the screen as the house-source list
 * would, with a parsed province list, a located city and a HouseInfo. It opens either for an
 * estate (an ha extra) or for a street (district and street_name extras). Tests add a photo
 * through the camera or gallery dialog and fill the form. They then check the JSON sent to the
 * release path, the multipart photo upload carrying the deal code, the toast and the closing of
 * the screen. Validation is checked in the fixed order the screen reports problems, one toast per
 * tap.
 */
package com.ixrelia.innercity.agency.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.aldelix.fytperson.widget.PhotosGridGroupView;
import com.ixrelia.innercity.agency.Agent;
import com.ixrelia.innercity.agency.LocalServer;
import com.ixrelia.innercity.agency.R;
import com.ixrelia.innercity.agency.controller.MapController;
import com.ixrelia.innercity.aldelix.entity.HaInfo;
import com.ixrelia.innercity.aldelix.entity.HouseInfo;
import com.ixrelia.innercity.aldelix.entity.LocationInfo;
import com.ixrelia.innercity.aldelix.entity.ProvinceInfo;
import com.ixrelia.innercity.aldelix.utils.ParseUtil;
import com.ixrelia.innercity.aldelix.utils.Util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ReleaseReadyActivityTest {
	/**
	 * The release form's JSON is posted here, and the photo then goes to IMAGE.
	 */
	private static final String RELEASE = "/v2/rest/ixrelia/house";
	private static final String IMAGE = "/v2/rest/ixrelia/house/image";

	/** As HouseSourceFragment opens it for an estate in 东城区 (isGps false) or a street (isGps true). */
	@SuppressWarnings("unchecked")
	private static ReleaseReadyActivity open(boolean isGps) throws Exception {
		// Process-wide state such as Util.provincelist and MapController's location is shared
		// across tests, so it is reset and reseeded on every open. The seeded agent's phone
		// prefills the contact field.
		Agent.dropFileProviderRoots();
		Agent.seeded(true).setTel("13800000000");
		// Only the first province has districts: city bj has dc and xc, and the second province's
		// city has none.
		Util.provincelist = (ArrayList<ProvinceInfo>) ParseUtil.getCityList("<r><province name=\"北京\"><city id=\"bj\" name=\"北京\">"
				+ "<district id=\"dc\">东城区</district><district id=\"xc\">西城区</district></city></province>"
				+ "<province name=\"上海\"><city id=\"sh\" name=\"上海\"/></province></r>");
		LocationInfo location = new LocationInfo();
		location.setCityCode("bj");
		// The located city is bj, matching the city extra and the city on the HouseInfo.
		MapController.getInstance().setLocationInfo(location);
		HaInfo ha = new HaInfo();
		ha.setId("BJ001");
		ha.setName("和平里小区");
		ha.setDistrictid("dc");
		HouseInfo house = new HouseInfo();
		house.setHa("和平里小区");
		house.setCity("bj");
		house.setPropTyp("11");
		house.setBldgArea(100f);
		house.setBr(3);
		house.setLr(2);
		house.setFloor(5);
		house.setBheight(18);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReleaseReadyActivity.class)
				.putExtra("isGps", isGps).putExtra("city", "bj").putExtra("house", house).putExtra("reportquery", "{}");
		// With isGps true, a district name and a street replace the HaInfo, and the street becomes
		// the top title.
		intent = isGps ? intent.putExtra("district", "东城区").putExtra("street_name", "安定门东大街") : intent.putExtra("ha", ha);
		return Robolectric.buildActivity(ReleaseReadyActivity.class, intent).setup().get();
	}

	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void listingWithAPhotoIsReleasedThePhotoUploadedUnderItsDealCodeAndItIsListed() throws Exception {
		// Tests that add a photo first mark external storage as mounted.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ReleaseReadyActivity activity = open(false);
		// For an estate, the district spinner preselects the estate's district dc.
		assertEquals("东城区", ((Spinner) activity.findViewById(R.id.distSpinner)).getSelectedItem().toString());
		assertEquals("13800000000", text(activity, R.id.et_tel));

		// Camera permission is granted beforehand, so choosing the dialog's first item starts the
		// capture intent.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
		Agent.tap(activity.findViewById(R.id.imageAdd));
		((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
		Intent camera = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// The result carries a 40x30 bitmap in the data extra, which is the thumbnail form of a
		// camera answer.
		shadowOf(activity).receiveResult(camera, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888)));
		ShadowLooper.idleMainLooper();
		// Once a photo is added, the tip view is hidden.
		assertEquals(View.GONE, activity.findViewById(R.id.tv_tip).getVisibility());

		release(activity);

		assertTrue(LocalServer.query(RELEASE).contains("userToken="));
		// The body has a five-character prefix before the JSON, and substring(5) skips it.
		JSONObject sent = new JSONObject(LocalServer.body(RELEASE).substring(5));
		assertEquals("forsale", sent.getString("saleOrLease"));
		assertEquals("dc", sent.getString("dist"));
		// The typed 650 is sent as a number, with the sale unit 万元 alongside it.
		assertEquals(650.0, sent.getDouble("price"), 0);
		assertEquals("万元", sent.getString("priceUnit"));
		// bheight comes unchanged from the HouseInfo built in open.
		assertEquals(18, sent.getInt("bheight"));
		assertEquals("和平里南北通透三居室", sent.getString("headline"));
		String upload = LocalServer.body(IMAGE);
		assertTrue(upload.startsWith("POST "));
		// Pairs of field name and value. Each must appear either after a blank line as a raw value
		// line or in a name="..." part header, so both multipart layouts pass. D007 is the deal
		// code the upload must carry.
		for (String field : new String[]{"dealCode", "D007", "imageType", "hu", "saleOrLease", "forsale"}) {
			assertTrue(field, upload.contains("\r\n\r\n" + field + "\r\n") || upload.contains("name=\"" + field + "\""));
		}
		// The file part's name begins with house_.
		assertTrue(upload.contains("filename=\"house_"));
		assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
		assertTrue(activity.isFinishing());
		List<Intent> told = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		// The broadcast list is polled until it has an entry, and its last entry must be the clear
		// action.
		LocalServer.await(() -> !told.isEmpty());
		assertEquals("com.aldelix.clear.housesource", told.get(told.size() - 1).getAction());

		// The new listing is then checked on the released-houses screen. It shows four rows, one
		// more than the three seen in that screen's own test, with the new listing first at price
		// 650.
		ReleasedHouseActivity released = ReleasedHouseActivityTest.open();
		LocalServer.await(() -> ReleasedHouseActivityTest.list(released).getAdapter().getItemCount() == 4);
		View first = ReleasedHouseActivityTest.row(released, 0);
		assertEquals("和平里小区", ((TextView) first.findViewById(R.id.tx_item_released_ha_name)).getText().toString());
		assertEquals("650", ((TextView) first.findViewById(R.id.tx_item_released_ha_price)).getText().toString());
	}

	@Test
	public void aPhotoTheCameraWritesToTheGivenFileIsAddedAtFullSize() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ReleaseReadyActivity activity = open(false);
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
		Agent.tap(activity.findViewById(R.id.imageAdd));
		((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
		Intent camera = shadowOf(activity).getNextStartedActivityForResult().intent;
		// the camera writes the full-size photo to the output it is given and returns no data
		Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// As a real camera would, the full photo is written to the URI given in EXTRA_OUTPUT, and
		// the result carries no data.
		try (OutputStream out = activity.getContentResolver().openOutputStream(output)) {
			Bitmap.createBitmap(1600, 1200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);
		ShadowLooper.idleMainLooper();

		List<String> photos = ((PhotosGridGroupView) activity.findViewById(R.id.new_housing_info_id_photos_group)).getHousingPhotosList();
		assertEquals(1, photos.size());
		// A width of 1600 shows that the full-size file was kept rather than a thumbnail.
		assertEquals(1600, BitmapFactory.decodeFile(photos.get(0)).getWidth());
	}

	@Test
	public void aPriceThatIsNoNumberIsToldAndNothingCrashes() throws Exception {
		ReleaseReadyActivity activity = open(false);
		// A lone dot is not empty but is not a number. The screen must toast about it instead of
		// throwing, and stay open.
		type(activity, R.id.moneyEdit, ".");
		type(activity, R.id.et_name, "王经纪");
		type(activity, R.id.titleEdit, "和平里南北通透三居室");
		type(activity, R.id.et_note, "满五唯一，采光好，近地铁，随时看房。");
		Agent.tap(activity.findViewById(R.id.bt_next));
		assertEquals("价格格式不正确", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
	}

	/** The rest of the form filled in and released, until the photo is uploaded. */
	private static void release(ReleaseReadyActivity activity) throws Exception {
		// The price is typed first, and then the remaining required fields in the order the form
		// checks them.
		type(activity, R.id.moneyEdit, "650");
		type(activity, R.id.et_name, "王经纪");
		type(activity, R.id.titleEdit, "和平里南北通透三居室");
		type(activity, R.id.et_note, "满五唯一，采光好，近地铁，随时看房。");
		Agent.tap(activity.findViewById(R.id.bt_next));
		// String.valueOf turns a missing body into the text "null", so the wait polls without
		// throwing until the upload with D007 is recorded.
		LocalServer.await(() -> String.valueOf(LocalServer.body(IMAGE)).contains("D007"));
		// the upload's answer closes the screen; it is let in here, not in a later test
		LocalServer.await(activity::isFinishing);
	}

	@Test
	public void aSmallPhotoPickedFromTheGalleryIsReleasedAndServedBack() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ReleaseReadyActivity activity = open(false);
		// a small photo in the device's gallery
		ContentValues media = new ContentValues();
		// A gallery row is inserted and its DATA column read to learn the file path the resolver
		// assigned. The parent directory is then created and a 40x30 JPEG written there, so the
		// picked URI leads to a real file.
		media.put(MediaStore.Images.Media.DISPLAY_NAME, "picked.jpg");
		Uri photo = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, media);
		Cursor row = activity.getContentResolver().query(photo, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
		row.moveToFirst();
		File picked = new File(row.getString(0));
		row.close();
		picked.getParentFile().mkdirs();
		try (OutputStream out = new FileOutputStream(picked)) {
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		Agent.tap(activity.findViewById(R.id.imageAdd));
		((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
		Intent gallery = shadowOf(activity).getNextStartedActivityForResult().intent;
		shadowOf(activity).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(photo));
		ShadowLooper.idleMainLooper();
		release(activity);

		// After release, the uploaded image is fetched over HTTP and must come back with status
		// 200 and type image/jpeg.
		HttpURLConnection served = (HttpURLConnection) new URL("http://bj.service.example/images/upload/I001.jpg").openConnection();
		assertEquals(200, served.getResponseCode());
		assertEquals("image/jpeg", served.getContentType());
	}

	@Test
	public void formIsCheckedInOrderAndARentCarriesItsUnitAndKind() throws Exception {
		// The release call is made to fail with this error. Its detail is what the screen toasts,
		// so the form must stay open at the end.
		LocalServer.answer(RELEASE, "{\"error\":{\"code\":400,\"message\":\"bad\",\"detail\":\"标题含有违禁词\"}}");
		ReleaseReadyActivity activity = open(true);
		// On a street, the street name is the title.
		assertEquals("安定门东大街", text(activity, R.id.tx_top_title));
		Agent.tap(activity.findViewById(R.id.bt_next));
		// No district is preselected on a street, so the district is the first thing the check
		// reports.
		assertEquals("请选择区县", ShadowToast.getTextOfLatestToast());

		((Spinner) activity.findViewById(R.id.distSpinner)).setSelection(2);
		((Spinner) activity.findViewById(R.id.tradeTypeSpinner)).setSelection(1);
		// The looper runs the selection callbacks. Spinner position 2 turns out to be xc, as the
		// sent dist shows, and trade type 1 switches to rent labels and shows the letting-kind
		// row.
		ShadowLooper.idleMainLooper();
		assertEquals("租金", text(activity, R.id.tv_price_title));
		assertEquals("元/月", text(activity, R.id.tv_priceUnit));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_czfs).getVisibility());
		// Name and phone are emptied, since the phone is prefilled from the seeded agent.
		type(activity, R.id.et_name, "");
		type(activity, R.id.et_tel, "");
		// Triples of expected toast, field to fill and value to type. Each tap must report the
		// next problem: a 5-character title is too short (under 8), and six repeats of a
		// 6-character street make 36, which is too long (over 30). An 8-character note is still
		// under 15.
		Object[] steps = {"租金不能为空", R.id.moneyEdit, "8000", "联系人不能为空", R.id.et_name, "王经纪", "电话不能为空",
				R.id.et_tel, "13800000000", "房源标题不能为空", R.id.titleEdit, "安定门一居", "房源标题最少8个汉字", R.id.titleEdit,
				"安定门东大街".repeat(6), "房源标题最多30个汉字", R.id.titleEdit, "安定门东大街精装一居", "详细描述不能为空", R.id.et_note,
				"家电齐全随时入住", "详细描述最少15个汉字"};
		for (int i = 0; i < steps.length; i += 3) {
			Agent.tap(activity.findViewById(R.id.bt_next));
			assertEquals(steps[i], ShadowToast.getTextOfLatestToast());
			// The last entry has no field after it, so the loop stops once that toast is checked.
			if (i + 1 < steps.length) {
				type(activity, (Integer) steps[i + 1], (String) steps[i + 2]);
			}
		}

		// The unit picker's item 1 sets 万元/年, which is then sent as priceUnit.
		Agent.tap(activity.findViewById(R.id.tv_priceUnit));
		((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
		assertEquals("万元/年", text(activity, R.id.tv_priceUnit));
		// The note now reaches the 15-character minimum, so the tap gets as far as the server.
		type(activity, R.id.et_note, "家电齐全随时入住，押一付三，可议价。");
		Agent.tap(activity.findViewById(R.id.bt_next));
		LocalServer.await(() -> "标题含有违禁词".equals(ShadowToast.getTextOfLatestToast()));

		JSONObject sent = new JSONObject(LocalServer.body(RELEASE).substring(5));
		assertEquals("lease", sent.getString("saleOrLease"));
		assertEquals("xc", sent.getString("dist"));
		assertEquals("万元/年", sent.getString("priceUnit"));
		// The letting kind shown for a rent is sent as chummage.
		assertEquals("整租", sent.getString("chummage"));
		assertEquals("标题含有违禁词", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
	}
}
