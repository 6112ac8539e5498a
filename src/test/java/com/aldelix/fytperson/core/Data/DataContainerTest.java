/*
 * Checks the app-wide data container under Robolectric. It verifies that start-up creates its
 * folders and stores clean-up times, that choosing a city notifies listeners once, deletes search
 * history and saves the choice, and that collections are saved per kind. It also checks that the
 * Beijing coordinate grid converts only points inside it. Each test reads the container the
 * application already holds, then builds a second DataContainer and calls init() on it to see what
 * a fresh start reads back from storage.
 */
package com.aldelix.fytperson.core.Data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.belvetra.fytperson.Data.CityInfo;
import com.belvetra.fytperson.Data.HouseSource.HaItem;
import com.belvetra.general.Data.DataType;
import com.ixrelia.innercity.agency.app.CityApplication;
import com.lib.GPS.LocationCorrector;
import com.lib.GPS.LocationCorrectorCreator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DataContainerTest {
	/**
	 * The application Robolectric creates for each test; its data field is already started, so the
	 * folder checks below need no init call of their own.
	 */
	private final CityApplication app = (CityApplication) RuntimeEnvironment.getApplication();

	@Test
	public void startUpMakesTheFoldersAndSavesTheCleanUpTimes() {
		DataContainer data = app.data;
		assertTrue(new File(data.conditionFloder).isDirectory());
		assertTrue(new File(data.CachedHaFloder).isDirectory());
		// A separate UserConfig reading the same config path shows the clean-up time was written
		// to storage, not only held in memory.
		UserConfig saved = new UserConfig(app, DataContainer.PATH_CONFIG);
		saved.load();
		assertTrue(saved.lastDetailCleanUp > 0);
		assertEquals(saved.lastDetailCleanUp, data.userConfig.lastDetailCleanUp);
		// A detail lookup for this id must give an object after start-up.
		assertNotNull(data.detailManager.getHaDetail("bj", "X1"));
	}

	@Test
	public void aChosenCityIsSavedToldToListenersAndLoadedBackOnTheNextStart() throws Exception {
		// A search-history file is planted in the cache folder so the test can see that changing
		// the city deletes it.
		File history = new File(app.data.CacheFloder, "searchResult.xml");
		try (FileWriter w = new FileWriter(history)) {
			w.write("<history><item>和平里</item></history>");
		}
		List<String> told = new ArrayList<String>();
		// Each notice adds the code followed by the second argument, so "bj1" records one notice
		// for bj with flag 1.
		app.data.addActionListener((city, isGPS) -> told.add(city.code + isGPS));
		CityInfo bj = new CityInfo();
		bj.code = "bj";
		bj.name = "北京";
		bj.distCode = "dc";
		// Set before the change; afterwards the same condition object must carry the new city
		// code.
		app.data.condition_keySaleHouse.keyword = "和平";

		app.data.replaceCity(bj, 1);
		// The same city twice: the single recorded notice shows that a repeated city notifies no
		// one.
		app.data.replaceCity(bj, 1);

		assertEquals("[bj1]", told.toString());
		assertFalse(history.exists());
		assertEquals("bj", app.data.condition_keySaleHouse.cityCode);
		// A fresh container initialised from scratch reads back the code, name and district code
		// that replaceCity saved.
		DataContainer next = new DataContainer(app);
		next.init();
		assertEquals("bj", next.userConfig.cityCode);
		assertEquals("北京", next.userConfig.cityName);
		assertEquals("dc", next.userConfig.districtCode);
	}

	@Test
	public void collectionsAreSavedAndLoadedBackPerKind() {
		HaItem ha = new HaItem();
		ha.cityCode = "bj";
		ha.id = "BJ001";
		ha.name = "和平里小区";
		app.data.collectionManager.getCollectionList(DataType.EDataItemType.Ha).add(ha);
		app.data.collectionManager.save(DataType.EDataItemType.Ha);

		DataContainer next = new DataContainer(app);
		next.init();
		// getItem looks up by city code and id; the empty SaleHouse list shows that each kind is
		// stored apart.
		assertEquals("和平里小区", next.collectionManager.getCollectionList(DataType.EDataItemType.Ha).getItem("bj", "BJ001").name);
		assertEquals(0, next.collectionManager.getCollectionList(DataType.EDataItemType.SaleHouse).size());
	}

	@Test
	public void theBundledBeijingGridCorrectsPointsInsideItAndOnlyThose() {
		// Works on a clone rather than on the application's own corrector before changing the
		// default city.
		LocationCorrectorCreator creator = app.data.locationCorrector.clone();
		creator.changeDefaultCity("bj");
		LocationCorrector bj = creator.getDefaultCorrector();

		// A central Beijing point moves about 0.00624 east and 0.0014 north; converting back must
		// land within 1e-4 of the start.
		float[] wgs = bj.convertGPSToWGS(116.3975, 39.9087);
		assertEquals(116.40374, wgs[0], 1e-4);
		assertEquals(39.91010, wgs[1], 1e-4);
		float[] back = bj.convertWGSToGPS(wgs[0], wgs[1]);
		assertEquals(116.3975, back[0], 1e-4);
		assertEquals(39.9087, back[1], 1e-4);
		// A point outside the Beijing grid comes back as 0,0 rather than passed through unchanged.
		float[] outside = bj.convertGPSToWGS(121.47, 31.23);
		assertEquals(0f, outside[0], 0f);
		assertEquals(0f, outside[1], 0f);
		// A city with no grid gives no default corrector at all.
		creator.changeDefaultCity("sh");
		assertEquals(null, creator.getDefaultCorrector());
	}
}
