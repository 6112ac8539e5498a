/*
 * Robolectric tests that drive the main screen's third tab against LocalServer and check both what
 * it shows and what it sends. With Agent.seeded(true) the tab lists the agent's served estates. A
 * row opens HaInfoActivity, and a camera photo of an estate is uploaded and then fetched back.
 * Server errors end either in a toast or in a logout to LoginActivity. With Agent.seeded(false),
 * and a location pushed into MapController first, the tab instead shows the price summary and a
 * twelve-point chart for the area around that location. Each test builds its own MainActivity and
 * waits with LocalServer.await for the asynchronous loads before it asserts.
 */
package com.ixrelia.innercity.agency.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.ixrelia.innercity.agency.Agent;
import com.ixrelia.innercity.agency.LocalServer;
import com.ixrelia.innercity.agency.MainActivity;
import com.ixrelia.innercity.agency.R;
import com.ixrelia.innercity.agency.app.CityApplication;
import com.ixrelia.innercity.agency.controller.MapController;
import com.ixrelia.innercity.agency.entity.ServeHaItemEntity;
import com.ixrelia.innercity.agency.ui.activity.HaInfoActivity;
import com.ixrelia.innercity.agency.ui.activity.LoginActivity;
import com.ixrelia.innercity.aldelix.utils.SharedPreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CommunityFragmentTest {
	/**
	 * Path of the served-estate request; the tests read its recorded query and override its answer
	 * through LocalServer.
	 */
	static final String SERVE = "/v2/rest/cwagent/serviceha";

	/**
	 * Throws ClassCastException if id names a view that is not a TextView, and
	 * NullPointerException if root has no such view.
	 */
	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	@Test
	public void anAgentOfEstatesSeesThemAndARowOpensTheEstate() throws Exception {
		Agent.seeded(true);
		// setup() runs the whole create, start and resume sequence, so the tab bar is laid out and
		// can take taps.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Agent.tap(main.findViewById(R.id.tab3));
		// The tab's fragment is found by tag "3", matching tab3; its view exists only once the tap
		// above has attached it.
		View tab = main.getSupportFragmentManager().findFragmentByTag("3").getView();
		RecyclerView list = tab.findViewById(R.id.rcl_trade);
		// The adapter fills only after the server answers, so asserting before this wait would see
		// an empty list.
		LocalServer.await(() -> list.getAdapter().getItemCount() == 5);

		// Agent.sorted orders the parameters so the check does not depend on the order the app
		// adds them; startsWith leaves the varying userToken value unchecked.
		assertTrue(Agent.sorted(LocalServer.query(SERVE)).startsWith("apiKey=YOUR_API_KEY&city=bj&page=1&pageSize=10&userToken="));
		assertEquals("服务小区", text(tab, R.id.tx_title));
		View first = list.getChildAt(0);
		assertEquals("出售均价：98000元/㎡", text(first, R.id.tx_item_serveha_sell_union_price));
		assertEquals("环比：↑0.4%", text(first, R.id.tx_item_serveha_sell_chain));
		assertEquals(View.VISIBLE, first.findViewById(R.id.tx_item_serveha_rent_union_price).getVisibility());

		// The row at index 1 is the estate checked below by its name and by haCode BJ0002.
		Agent.tap(list.getChildAt(1));
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(HaInfoActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("南池子花园", next.getStringExtra("ha_name"));
		assertEquals("BJ0002", next.<ServeHaItemEntity>getParcelableExtra("ha").getHaCode());
	}

	/** The community tab's second served estate, with the camera picked in its photo dialog. */
	private static MainActivity cameraOfTheSecondServedEstate() throws Exception {
		// Storage state and FileProvider roots are set before the activity is built, because the
		// photo pick below runs inside that activity.
		Agent.dropFileProviderRoots();
		org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
		Agent.seeded(true);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Agent.tap(main.findViewById(R.id.tab3));
		RecyclerView list = main.getSupportFragmentManager().findFragmentByTag("3").getView().findViewById(R.id.rcl_trade);
		LocalServer.await(() -> list.getAdapter().getItemCount() == 5);
		// CAMERA is granted before the tap so that the tap reaches the photo dialog, whose first
		// list item is then clicked.
		shadowOf(main.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
		Agent.tap(list.getChildAt(1).findViewById(R.id.img_item_serveha_camera));
		((android.support.v7.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
		// The camera intent is still pending here; each caller takes it with
		// getNextStartedActivityForResult.
		return main;
	}

	@Test
	public void aPhotoTakenOfAServedEstateIsUploadedAndServedBack() throws Exception {
		MainActivity main = cameraOfTheSecondServedEstate();
		// receiveResult must get this same intent back so the result is routed to the request that
		// started it.
		Intent camera = shadowOf(main).getNextStartedActivityForResult().intent;
		// This is a thumbnail-only result: a 40x30 bitmap in the "data" extra and no written file.
		shadowOf(main).receiveResult(camera, android.app.Activity.RESULT_OK,
				new Intent().putExtra("data", android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888)));
		LocalServer.await(() -> "上传成功".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));

		assertEquals("上传成功", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
		// The upload body carries the code of the second row's estate.
		assertTrue(LocalServer.body("/webservice/uploadimagefile_sec.html").contains("BJ0002"));
		assertEquals("https", LocalServer.scheme("/webservice/uploadimagefile_sec.html"));
		// kept and served back (README: /images/upload/<id>.jpg)
		java.net.HttpURLConnection photo = (java.net.HttpURLConnection) new java.net.URL("http://bj.service.example/images/upload/I001.jpg").openConnection();
		// The server keeps the upload and serves it back as JPEG at the id-based path.
		assertEquals(200, photo.getResponseCode());
		assertEquals("image/jpeg", photo.getContentType());
	}

	@Test
	public void aPhotoTheCameraWritesToTheGivenFileIsUploadedAtFullSize() throws Exception {
		MainActivity main = cameraOfTheSecondServedEstate();
		Intent camera = shadowOf(main).getNextStartedActivityForResult().intent;
		// the camera writes the full-size photo to the output it is given and returns no data
		android.net.Uri output = camera.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
		// Writes through the content resolver to the EXTRA_OUTPUT uri before the result is
		// delivered, as a camera app would.
		try (java.io.OutputStream out = main.getContentResolver().openOutputStream(output)) {
			android.graphics.Bitmap.createBitmap(1600, 1200, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
		}
		// Null data leaves the written file as the only source of the photo.
		shadowOf(main).receiveResult(camera, android.app.Activity.RESULT_OK, null);
		LocalServer.await(() -> "上传成功".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));

		java.net.HttpURLConnection photo = (java.net.HttpURLConnection) new java.net.URL("http://bj.service.example/images/upload/I001.jpg").openConnection();
		// A width of 1600 rather than a thumbnail size shows that the uploaded image is the full
		// file.
		assertEquals(1600, android.graphics.BitmapFactory.decodeStream(photo.getInputStream()).getWidth());
	}

	@Test
	public void aFailedLoadOfTheEstatesIsShownAndEndsTheSpinner() throws Exception {
		Agent.seeded(true);
		// The 500 answer is registered before the tab is opened, so the very first load fails.
		LocalServer.answer(SERVE, 500, "{\"error\":{\"code\":500,\"detail\":\"服务暂不可用\"}}");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Agent.tap(main.findViewById(R.id.tab3));
		android.support.v4.widget.SwipeRefreshLayout refresh = main.getSupportFragmentManager().findFragmentByTag("3").getView().findViewById(R.id.srl_container);
		// The toast shows the "detail" field of the error body.
		LocalServer.await(() -> "服务暂不可用".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
		assertEquals("服务暂不可用", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
		// The refresh spinner must stop on failure as well as on success.
		assertFalse(refresh.isRefreshing());
	}

	@Test
	public void anExpiredLoginLogsTheAgentOutAndOpensTheLoginScreen() throws Exception {
		Agent.seeded(true);
		// This body carries "message" rather than "detail"; the status 401 is what leads to the
		// logout.
		LocalServer.answer(SERVE, 401, "{\"error\":{\"code\":401,\"message\":\"登录已失效\"}}");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Agent.tap(main.findViewById(R.id.tab3));
		// Finishing main is the sign that the logout has happened; the checks below depend on
		// waiting for it.
		LocalServer.await(main::isFinishing);
		assertEquals(LoginActivity.class.getName(), shadowOf(main.getApplication()).getNextStartedActivity().getComponent().getClassName());
		// Both the in-memory login flag and the stored user info must be cleared.
		assertFalse(CityApplication.getInstance().isLogin());
		assertNull(SharedPreferencesUtil.getUserInfo(main));
	}

	@Test
	public void anAgentWithoutEstatesSeesTheMarketAroundTheLocatedPlace() throws Exception {
		// seeded(false) gives an agent with no served estates, so the tab falls back to the nearby
		// market.
		Agent.seeded(false);
		// The location device reports a fix with its street, as a real one does.
		AMapLocation fix = new AMapLocation("gps") {
			// The street getters are overridden because the tab builds its address from them:
			// "东长安街" plus "1号" is asserted below.
			public String getStreet() {
				return "东长安街";
			}

			public String getStreetNum() {
				return "1号";
			}
		};
		fix.setLatitude(39.9087);
		fix.setLongitude(116.3975);
		fix.setTime(System.currentTimeMillis());
		// The location is pushed into MapController before the activity is built, so the tab's
		// first load finds it.
		MapController.getInstance().onLocationChanged(fix);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Agent.tap(main.findViewById(R.id.tab3));
		View tab = main.getSupportFragmentManager().findFragmentByTag("3").getView();
		// The word "共" appears only once the price title is filled, as in "附近500m共3个小区".
		LocalServer.await(() -> text(tab, R.id.tv_price_title).contains("共"));

		assertEquals("附近行情", text(tab, R.id.tx_title));
		assertEquals("东长安街1号", text(tab, R.id.tv_address));
		// the estate within 500 m of the point asked (its house on the market), the three within 500 m of the device
		assertEquals("92000", text(tab, R.id.tv_big_price));
		assertEquals("↑ 0.40%", text(tab, R.id.tv_tongbi));
		assertEquals("1", text(tab, R.id.tv_sale_suit));
		assertEquals("600-600", text(tab, R.id.tv_sale_price_range));
		assertEquals(View.GONE, tab.findViewById(R.id.tv_lease_suit).getVisibility());
		assertEquals("附近500m共3个小区", text(tab, R.id.tv_price_title));
		// The chart is added after the texts, so it needs its own wait.
		LocalServer.await(() -> ((android.view.ViewGroup) tab.findViewById(R.id.rl_one)).getChildCount() > 0);
		View chart = ((android.view.ViewGroup) tab.findViewById(R.id.rl_one)).getChildAt(0);
		// Reads the chart view's private dataset field by reflection and takes its first series.
		org.achartengine.model.XYSeries line = org.robolectric.util.ReflectionHelpers.<org.achartengine.model.XYMultipleSeriesDataset>getField(chart, "dataset").getSeriesAt(0);
		assertEquals(12, line.getItemCount());
		// GregorianCalendar counts months from 0, so month 1 is February; the second point must
		// fall on the first of that month.
		assertEquals(new java.util.GregorianCalendar(2026, 1, 1).getTimeInMillis(), (long) line.getX(1));
		assertTrue(line.getY(1) > 0);
		assertEquals(View.VISIBLE, tab.findViewById(R.id.tv_one_price).getVisibility());
		// The quotes request sends the longitude first, 116.3975, in its location parameter.
		assertTrue(LocalServer.query("/efdcthr/fyt_idata_supply_line.php").contains("location=116.3"));
		String sent = LocalServer.query("/v2/rest/creprice/pricesummary");
		// sent is passed as the failure message so the whole query is printed; distance=500
		// matches the 500 m in the title.
		assertTrue(sent, sent.contains("userToken=") && sent.contains("distance=500") && sent.contains("coordtype=gcj02ll"));
	}
}
