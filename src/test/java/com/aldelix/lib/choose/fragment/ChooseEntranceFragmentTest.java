/*
 * Robolectric test of the house-search home page added to a host activity after the start-up work
 * that comes first: location and MainService. It waits for the detected city bj, then compares the
 * three cards' texts (second-hand, rent, new homes) with the expected Beijing figures. It then
 * picks Qingdao through the city list and compares again.
 */
package com.aldelix.lib.choose.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.aldelix.fytperson.activities.detail.HaDetailActivityTest;
import com.aldelix.lib.choose.R;
import com.aldelix.lib.choose.acitivity.CityListActivity;
import com.ixrelia.innercity.agency.LocalServer;
import com.ixrelia.innercity.agency.ui.activity.AboutActivity;
import com.lib.account.AccountManager;
import com.lib.entity.LocationInfo;
import com.lib.map.LocationManager;
import com.lib.service.MainService;

import java.util.function.Supplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;

/** The house search's home page as a host adds it, after what SplashActivity starts first. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class ChooseEntranceFragmentTest {

	@Test
	public void theCardsShowTheCitysPricesAndCountsAndThoseOfAPickedCity() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// No logged-in user, as on a first start.
		AccountManager.getInstance(app).setUserInfo(null);
		// a fresh start: what SplashActivity starts first, the location and com.lib's MainService
		LocationManager.mLocationInfo = new LocationInfo();
		LocationManager.getInstance(app).startGPS();
		Robolectric.buildService(MainService.class).create().startCommand(0, 1);
		// The cards are only added once location has settled on bj.
		LocalServer.await(() -> "bj".equals(LocationManager.mLocationInfo.getCityCode()));
		AboutActivity host = Robolectric.buildActivity(AboutActivity.class).setup().get();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, ChooseEntranceFragment.newInstance()).commitNow();
		// One string for the city title and all three cards, so a single comparison covers every
		// number and label.
		Supplier<String> cards = () -> ((TextView) host.findViewById(R.id.tx_city)).getText() + " " + HaDetailActivityTest.shown(host.findViewById(R.id.item_second_hand))
				+ HaDetailActivityTest.shown(host.findViewById(R.id.item_rent)) + HaDetailActivityTest.shown(host.findViewById(R.id.item_new));
		String beijing = "北京 [近1月平均房价, 二手房, 101833, 元/m², 环比, ↑ 0.4%, 出售, 20, 套, 今日新增, 1, 套]"
				+ "[近1月平均租金, 租房, 120, 元/月/m², 环比, ↑ 0.3%, 出租, 15, 套, 今日新增, 1, 套][新楼盘均价, 楼盘, 118000, 元/m², 楼盘小区, 7, 个, 新楼盘, 1, 个]";
		// Waits until the served figures arrive, then asserts so that a mismatch reports the
		// actual text.
		LocalServer.await(() -> cards.get().equals(beijing));
		assertEquals(beijing, cards.get());

		host.findViewById(R.id.tx_city).performClick();
		// Tapping the city starts the city list for a result; its intent is built into a real
		// CityListActivity.
		CityListActivity cities = Robolectric.buildActivity(CityListActivity.class, shadowOf(host).getNextStartedActivityForResult().intent).setup().get();
		((EditText) cities.findViewById(R.id.et_search)).setText("青");
		// Searching 青 and taking the first result picks Qingdao. Its cards have empty 今日新增 fields,
		// as the expected text shows.
		shadowOf((ListView) cities.findViewById(R.id.lv_search)).performItemClick(0);
		String qingdao = "青岛 [近1月平均房价, 二手房, 34000, 元/m², 环比, ↑ 0.4%, 出售, 8, 套, , , ]"
				+ "[近1月平均租金, 租房, 51, 元/月/m², 环比, ↑ 0.3%, 出租, 6, 套, , , ][新楼盘均价, 楼盘, 26000, 元/m², 楼盘小区, 2, 个, 新楼盘, 1, 个]";
		LocalServer.await(() -> cards.get().equals(qingdao));
		assertEquals(qingdao, cards.get());
	}
}
