/*
 * Keeps the app-wide data in one object: the user config, city and hot-area beans, nine saved
 * search conditions, lazily built list controllers, image downloaders and the cache folder paths.
 * After the Context constructor, init() must run before anything else. It builds the folders,
 * loads the config, clears old caches by age, and loads the beans and conditions.
 * initInMainThread() then creates the downloaders from a folder that init set. getHouseList and
 * getHaList hand out one controller per search kind and bind its condition on first creation.
 * replaceCity persists a new city, resets the city-bound conditions and controllers, and notifies
 * the registered listeners; saveAll writes the config and a changed city list back.
 */
package com.aldelix.fytperson.core.Data;

import android.content.Context;

import com.ixrelia.innercity.agency.app.CityApplication;
import com.ixrelia.innercity.aldelix.utils.SharedPreferencesUtil;
import com.aldelix.fytperson.beans.CollectionsManager;
import com.aldelix.fytperson.beans.SearchHistoryBean;
import com.aldelix.fytperson.core.controller.GpsHaListController;
import com.aldelix.fytperson.core.controller.GpsHouseListController;
import com.aldelix.fytperson.core.controller.HaListController;
import com.aldelix.fytperson.core.controller.HouseListController;
import com.belvetra.fytperson.Data.CityInfo;
import com.belvetra.fytperson.Data.Condition.CommCondition;
import com.belvetra.fytperson.Data.Condition.DistrctCommCondition;
import com.belvetra.fytperson.Data.Condition.DistrictHouseCondition;
import com.belvetra.fytperson.Data.Condition.GpsCommCondition;
import com.belvetra.fytperson.Data.Condition.GpsHouseCondition;
import com.belvetra.fytperson.Data.Condition.HouseCondition;
import com.belvetra.fytperson.Data.DistrictInfo;
import com.belvetra.fytperson.Data.HouseSource.HaItem;
import com.belvetra.fytperson.Data.beans.CityCountBean;
import com.belvetra.fytperson.Data.beans.CityListBean;
import com.belvetra.fytperson.Data.beans.HotAreaListBeanManager;
import com.belvetra.fytperson.Data.ImageDownloader;
import com.belvetra.general.Data.DataType;
import com.lib.Data.Condition.AbstractCondition;
import com.lib.GPS.GDLocation;
import com.lib.GPS.LocationCorrectorCreator;
import com.lib.Logger;
import com.lib.framework_controller.controller.Controller;
import com.lib.toolkit.GeneralToolkit;
import com.lib.toolkit.Graphics.ImageLoadAndDownloader;
import com.lib.toolkit.StringToolkit;
import com.ixrelia.innercity.aldelix.utils.Util;
import com.mivenia.module.net.LC;

import java.util.ArrayList;
import java.util.Vector;

/**
 * All the fields are public and mutable, and the getters and replaceCity read and rewrite the same
 * condition objects, so a change made through one path is seen by every controller bound to that
 * condition.
 */
public final class DataContainer {
	/**
	 * Name handed to UserConfig in init; the loaded config supplies the default city, coordinates
	 * and the cache cleanup timestamps.
	 */
	public static final String PATH_CONFIG = "userConfig";
	/**
	 * Name handed to CityCountBean in init.
	 */
	public static final String PATH_CITY_COUNT = "cityCount";

	/**
	 * Called by replaceCity only when the city or district really changes; isGPS is passed through
	 * unchanged, and it is 0 from the one-argument overload.
	 */
	public interface ActionListener {
		public void onCityChanged(CityInfo city, int isGPS);
	}

	/**** application container ****/
	public CityApplication app = null;

	/**** data beans ****/
	// 基本城市信息
	public CityListBean cityList = null;
	// 当前城市统计信息
	public CityCountBean cityCount = null;
	// 热点列表
	public HotAreaListBeanManager hotAreaList = null;
	// 详细信息识别
	public DetailManager detailManager = null;
	// 用户配置信息
	public UserConfig userConfig = null;
	public GDLocation currentLocation = null;

	/**** 收藏管理 ****/
	// 物业收藏
	public CollectionsManager collectionManager = null;

	/**** 搜索条件 ****/
	// 当前二手房搜索条件
	public GpsHouseCondition condition_gpsSaleHouse = null;// GPS型物件
	public DistrictHouseCondition condition_distSaleHouse = null; // 商圈型物件条件
	public HouseCondition condition_keySaleHouse = null; // 关键字型物件条件

	// 当前租房搜索条件
	public GpsHouseCondition condition_gpsLeaseHouse = null;// GPS型物件
	public DistrictHouseCondition condition_distLeaseHouse = null; // 商圈型物件条件
	public HouseCondition condition_keyLeaseHouse = null; // 关键字型物件条件

	// 当前小区搜索条件
	public GpsCommCondition condition_gpsComm = null; // GPS型小区条件
	public DistrctCommCondition condition_distComm = null; // 商圈型小区条件
	public CommCondition condition_keyComm = null; // 关键字型小区条件

	/** data storing path **/
	// application files path
	public String appFloderInSdcard = null;
	//临时存储路径
	public String appFloderInSdcard_Temp = null;
	// 存放搜索条件信息文件路径
	public String conditionFloder = null;
	// 程序所有缓存文件的存放路径
	public String CacheFloder = null;
	// 程序数据信息存放路径
	public String dataFloder = null;

	// 大图大详情缓存路径
	public String CachedHaFloder = null;
	/**
	 * Per-house detail cache under the temp root; init clears it, together with CachedHaFloder,
	 * once a day.
	 */
	public String CachedHouseFloder = null;
	/**
	 * Shared by both ImageLoadAndDownloader instances from initInMainThread; init clears it
	 * weekly.
	 */
	public String CachedImageFloder = null;

	/**
	 * Backing folder of imageManager; cleared weekly together with CachedImageFloder.
	 */
	public String CachedImageListFloder = null;
	/**
	 * Cleared by init at most once a week, tracked by userConfig.lastRouteCleanUp.
	 */
	public String CachedRouteFloder = null;

	/**
	 * Built in init with the "citygps/" prefix and ".dat" suffix; its default city follows
	 * userConfig.cityCode at start and every real change in replaceCity.
	 */
	public LocationCorrectorCreator locationCorrector = null;

	/**** controllers data ****/
	// 本地变量保存获取当前的二手房以及出租房列表信息(GPS类型)
	private GpsHouseListController houseList_gps_sale = null;
	private GpsHouseListController houseList_gps_lease = null;
	// 本地变量保存获取当前的二手房以及出租房列表信息(商圈类型)
	private HouseListController houseList_dist_sale = null;
	private HouseListController houseList_dist_lease = null;
	// 本地变量保存获取当前的二手房以及出租房列表信息(关键字类型)
	private HouseListController houseList_key_sale = null;
	private HouseListController houseList_key_lease = null;

	/**
	 * GPS community controller; replaceCity never refreshes it or condition_gpsComm.
	 */
	private GpsHaListController haList_gps = null;
	private HaListController haList_dist = null;
	private HaListController haList_key = null;

	/**** download managers ****/
	// 本地变量保存图片批量管理类
	public ImageDownloader imageManager = null;
	// 本地变量保存异步下载图片类
	public ImageLoadAndDownloader imageDownloadder = null;
	// 本地变量保存异步下载图片类
	public ImageLoadAndDownloader contactImageDownloader = null;
	// 本地变量保存获取当前的二手房以及出租房列表信息 Recommend
	public HouseListController saleHouseListController_ha = null;
	public HouseListController leaseHouseListController_ha = null;


	/**** 构造函数 ****/
	protected DataContainer() {
	}

	/**
	 * The listener list is created first, so the protected no-arg constructor is the only way to
	 * get a null list, and then addActionListener does nothing. The application from
	 * GeneralToolkit.getApplication is cast, so it must be a CityApplication or construction fails
	 * with ClassCastException.
	 */
	public DataContainer(Context context) {
		listenerlist = new ArrayList<ActionListener>();
		if (context == null) {
			throw new NullPointerException(
					"can not create DataContainer, param context is null!");
		}
		app = (CityApplication) GeneralToolkit.getApplication(context);
	}

	/**** initialization ****/
	public void init() {
		// Both roots point to the same internal files directory; the checks below add a trailing
		// "/" when it is missing, e.g. ".../files" becomes ".../files/".
		appFloderInSdcard_Temp = app.getFilesDir().getPath();
		appFloderInSdcard = app.getFilesDir().getPath();
		if (appFloderInSdcard != null
				&& appFloderInSdcard.lastIndexOf("/") != appFloderInSdcard
						.length() - 1)
			appFloderInSdcard += "/";
		if (appFloderInSdcard_Temp != null
				&& appFloderInSdcard_Temp.lastIndexOf("/") != appFloderInSdcard_Temp
						.length() - 1) {
			appFloderInSdcard_Temp += "/";
		}
		// The condition file paths below are built by appending a bare name to this value, e.g.
		// conditionFloder + "condition_gpsSale".
		conditionFloder = GeneralToolkit.createSubFloder(appFloderInSdcard,
				"conditions");
		dataFloder = GeneralToolkit.createSubFloder(appFloderInSdcard, "data");
		CacheFloder = GeneralToolkit.createSubFloder(appFloderInSdcard_Temp, "cache");
		CachedHaFloder = GeneralToolkit.createSubFloder(appFloderInSdcard_Temp, "ha");
		CachedHouseFloder = GeneralToolkit
				.createSubFloder(appFloderInSdcard_Temp, "house");
		CachedImageFloder = GeneralToolkit.createSubFloder(appFloderInSdcard_Temp,
				"image");
		CachedRouteFloder = GeneralToolkit.createSubFloder(appFloderInSdcard_Temp,
				"route");
		CachedImageListFloder = GeneralToolkit.createSubFloder(appFloderInSdcard_Temp,
				"imageList");

		// The config is loaded before everything below because the location corrector, the cleanup
		// timers, the city count fallback and the community conditions all read it.
		if (userConfig == null) {
			userConfig = new UserConfig(app, PATH_CONFIG);
			userConfig.load();
			if (userConfig.cityCode == null) {
			}
		}

		locationCorrector = new LocationCorrectorCreator(app, "citygps/", ".dat", null);
		// The corrector's default city only moves when a non-empty code was saved; otherwise it
		// keeps whatever its constructor chose.
		if (userConfig.cityCode != null && userConfig.cityCode.length() != 0) {
			locationCorrector.changeDefaultCity(userConfig.cityCode);
		}
		/*** initialize data managers ***/
		if (detailManager == null) {
			detailManager = new DetailManager(app);
		}

		/*** initialize download managers ***/
		if (imageManager == null) {
			imageManager = new ImageDownloader(CachedImageListFloder);
		}

		/*** clean up caches's cached data ***/
		long currentTime = System.currentTimeMillis();
		// The age windows are 604800000 ms = 7 × 24 × 3600 × 1000 (a week) and 86400000 ms (a
		// day). A route cleanup stamped 8 days ago gives 691200000 ≥ 604800000, so the folder is
		// cleared. The stamp is moved before clearing, and clearFloder swallows errors, so a
		// failed clear still restarts the timer.
		boolean floderCleaned = false;
		// route cache, kept for a week
		if (currentTime - userConfig.lastRouteCleanUp >= 604800000L) {
			userConfig.lastRouteCleanUp = currentTime;
			clearFloder(CachedRouteFloder);
			floderCleaned = true;
		}
		// image & image list cache, kept for a week
		if (currentTime - userConfig.lastImageCleanUp >= 604800000L) {
			userConfig.lastImageCleanUp = currentTime;
			clearFloder(CachedImageFloder);
			clearFloder(CachedImageListFloder);
			floderCleaned = true;
		}
		// detail cache, kept for a day
		if (currentTime - userConfig.lastDetailCleanUp >= 86400000L) {
			userConfig.lastDetailCleanUp = currentTime;
			clearFloder(CachedHouseFloder);
			clearFloder(CachedHaFloder);
			floderCleaned = true;
		}

		// save config file
		if (floderCleaned) {
			userConfig.save();
		}

		/**** 初始化所有相关bean数据 ****/
		// city list data
		if (cityList == null) {
			cityList = new CityListBean(app);
			cityList.load();
		}
		// hot area list
		if (hotAreaList == null) {
			hotAreaList = new HotAreaListBeanManager(app);
		}
		// city count
		if (cityCount == null) {
			// If the stored count cannot be loaded and a city is saved, the bean is pointed at
			// that city and a non-forced update starts, unless one is already running; with no
			// saved city the bean is left unloaded.
			cityCount = new CityCountBean(app, PATH_CITY_COUNT);
			try {
				cityCount.load();
			} catch (Exception e) {
				if (userConfig.cityCode != null
						&& userConfig.cityCode.length() != 0) {
					cityCount.setCityCode(userConfig.cityCode);
					if (!cityCount.isUpdatting()){
						cityCount.update(false);
					}
				}
			}
		}

		// Each condition is created and loaded once, from its own file under conditionFloder; the
		// loader then forces isSale from its argument, whatever the file stored.
		if (condition_gpsSaleHouse == null) {
			condition_gpsSaleHouse = new GpsHouseCondition(conditionFloder
					+ "condition_gpsSale");
			loadHouseCondition(condition_gpsSaleHouse, true);
		}

		if (condition_gpsLeaseHouse == null) {
			condition_gpsLeaseHouse = new GpsHouseCondition(conditionFloder
					+ "condition_gpsLease");
			loadHouseCondition(condition_gpsLeaseHouse, false);
		}

		if (condition_distSaleHouse == null) {
			condition_distSaleHouse = new DistrictHouseCondition(
					conditionFloder + "condition_distSale");
			loadHouseCondition(condition_distSaleHouse, true);
		}

		if (condition_distLeaseHouse == null) {
			condition_distLeaseHouse = new DistrictHouseCondition(
					conditionFloder + "condition_distLease");
			loadHouseCondition(condition_distLeaseHouse, false);
		}

		if (condition_keySaleHouse == null) {
			condition_keySaleHouse = new HouseCondition(conditionFloder
					+ "condition_keySale");
			// Only the two keyword house conditions get this flag.
			condition_keySaleHouse.ignoreKeywordWhenHaExist = true;
			loadHouseCondition(condition_keySaleHouse, true);
		}

		if (condition_keyLeaseHouse == null) {
			condition_keyLeaseHouse = new HouseCondition(conditionFloder
					+ "condition_keyLease");
			condition_keyLeaseHouse.ignoreKeywordWhenHaExist = true;
			loadHouseCondition(condition_keyLeaseHouse, false);
		}

		// Community conditions go through loadCommConditino, which, unlike the house loader, fills
		// an empty city from the config and copies the saved coordinates into the GPS one.
		if (condition_gpsComm == null) {
			condition_gpsComm = new GpsCommCondition(conditionFloder
					+ "condition_gpsComm");
			loadCommConditino(condition_gpsComm);
		}

		if (condition_distComm == null) {
			condition_distComm = new DistrctCommCondition(conditionFloder
					+ "condition_distComm");
			loadCommConditino(condition_distComm);
		}

		if (condition_keyComm == null) {
			condition_keyComm = new CommCondition(conditionFloder
					+ "condition_keyComm");
			loadCommConditino(condition_keyComm);
		}

		// 物业收藏信息加载
		collectionManager = new CollectionsManager(dataFloder);
        collectionManager.load();

		// 搜索历史信息读取
		searchHistory = new Vector<HaItem>();
		// The history file lives directly in CacheFloder, which none of the age-based cleanups
		// above clear; a load failure is printed and the empty bean is kept.
		sHistoryBean = new SearchHistoryBean(CacheFloder + "searchResult.xml");
		try {
			sHistoryBean.load();
		} catch (Exception e) {
			System.err.println("进入异常");
			e.printStackTrace();
		}
	}

	public void setActionListener(ActionListener listener) {
		this.listener = listener;
	}

	/**
	 * Duplicates are rejected through contains, i.e. equals; the size check only skips that lookup
	 * when the list is empty.
	 */
	public void addActionListener(ActionListener listener) {
		if (listenerlist == null)
			return;
		if (listenerlist.size() > 0) {
			if (!listenerlist.contains(listener)) {
				listenerlist.add(listener);
			}
		} else {
			listenerlist.add(listener);
		}
	}

	/**
	 * Must run after init, since both downloaders take CachedImageFloder, which is null before
	 * then; they differ only in their last two arguments, 600 × 800 versus 400 × 400.
	 */
	public void initInMainThread() {
		if (imageDownloadder == null) {
			imageDownloadder = new ImageLoadAndDownloader(CachedImageFloder, 2, 600, 800);
		}
		if (contactImageDownloader == null) {
			contactImageDownloader = new ImageLoadAndDownloader(CachedImageFloder, 2, 400, 400);
		}
	}

	private ActionListener listener;

	private ArrayList<ActionListener> listenerlist;

	public SearchHistoryBean sHistoryBean;

	public Vector<HaItem> searchHistory;

	/**
	 * A load failure is printed and the condition keeps its defaults. isSale is then always
	 * overwritten from the argument, and a GPS range outside 500..2000 is reset to 1000, e.g. 3000
	 * → 1000, while 500 and 2000 are kept.
	 */
	private void loadHouseCondition(HouseCondition condition, boolean isSale) {
		try {
			condition.Load();
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (condition.cityCode != null && condition.cityCode.length() == 0) {
		}
		condition.isSale = isSale;

		if (condition instanceof GpsHouseCondition) {
			GpsHouseCondition gc = (GpsHouseCondition) condition;
			if (gc.gpsRange < 500 || gc.gpsRange > 2000) {
				gc.gpsRange = 1000;
			}
		}
	}

	/**
	 * The city falls back to userConfig.cityCode when empty. A GPS condition always takes the
	 * config's latitude and longitude, replacing any loaded values, and gets the same 500..2000
	 * range rule as house conditions.
	 */
	private void loadCommConditino(CommCondition condition) {
		try {
			condition.Load();
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (condition.cityCode == null || condition.cityCode.length() == 0) {
			condition.cityCode = userConfig.cityCode;
		}

		if (condition instanceof GpsCommCondition) {
			GpsCommCondition gc = (GpsCommCondition) condition;
			gc.latitude = userConfig.latitude;
			gc.longitude = userConfig.longitude;
			if (gc.gpsRange < 500 || gc.gpsRange > 2000) {
				gc.gpsRange = 1000;
			}
		}
	}

	/**
	 * Returns one cached controller per sale or lease and search kind, creating it on first use;
	 * setCondition runs only when createNew is set, and an unmatched type returns null. For GPS,
	 * isSale is rewritten on every call and the city is never reset.
	 */
	public HouseListController getHouseList(boolean isSale, DataType.EHouseAndCommType type) {
		HouseListController controller = null;
		HouseCondition condition = null;
		boolean createNew = false;

		// check and create controller
		if (type == DataType.EHouseAndCommType.GPS) {
			// gps search
			GpsHouseListController house = null;
			GpsHouseCondition gcondition = null;

			if (isSale) {
				// sale
				house = houseList_gps_sale;
				gcondition = condition_gpsSaleHouse;
				gcondition.isSale = true;
			} else {
				// lease
				house = houseList_gps_lease;
				gcondition = condition_gpsLeaseHouse;
				gcondition.isSale = false;
			}
			condition = gcondition;

			if (house == null) {
				house = new GpsHouseListController(app, cityList);
				createNew = true;

				if (isSale) {
					houseList_gps_sale = house;
				} else {
					houseList_gps_lease = house;
				}
			}

			if (condition.cityCode != null
					&& !Util.isEmpty(gcondition.city)
					&& condition.cityCode.length() != 0
					&& !StringToolkit.stringEquals(condition.cityCode,
							userConfig.cityCode) && createNew) {
			}

			controller = house;
		} else if (type == DataType.EHouseAndCommType.District) {
			// 行政区域搜索
			createNew = true;

			HouseListController house = null;
			DistrictHouseCondition dhc = null;

			if (isSale) {
				house = houseList_dist_sale;
				dhc = condition_distSaleHouse;
			} else {
				house = houseList_dist_lease;
				dhc = condition_distLeaseHouse;
			}
			condition = dhc;

			// A reset keeps the current config city but drops the district and hot area, since
			// both belong to the old city.
			if (condition.cityCode == null || condition.cityCode.length() == 0
					|| (!StringToolkit.stringEquals(condition.cityCode,
							userConfig.cityCode) && createNew)) {
				// 重置条件
				dhc.cityCode = userConfig.cityCode;
				dhc.districtCode = null;
				dhc.hotAreaCode = null;
			}

			if (house == null) {
				// 创建Controller
				house = new HouseListController(app);
				if (isSale) {
					houseList_dist_sale = house;
				} else {
					houseList_dist_lease = house;
				}
			}
			controller = house;
		} else if (type == DataType.EHouseAndCommType.Key) {
			// 关键字搜索
			HouseListController house = null;

			// default to city from save condition
			if (isSale) {
				condition = condition_keySaleHouse;
				house = houseList_key_sale;
			} else {
				condition = condition_keyLeaseHouse;
				house = houseList_key_lease;
			}

			if (house == null) {
				// create controller
				house = new HouseListController(app);
				createNew = true;

				if (isSale) {
					houseList_key_sale = house;
				} else {
					houseList_key_lease = house;
				}
			}

			// An empty city is always replaced. A differing one is replaced only when the
			// controller is new: a saved "A" against config "B" becomes "B" with no keyword on the
			// first call, while later calls keep "A".
			if (condition.cityCode == null || condition.cityCode.length() == 0
					|| (!StringToolkit.stringEquals(condition.cityCode,
							userConfig.cityCode) && createNew)) {
				// reset keyword
				condition.cityCode = userConfig.cityCode;
				condition.keyword = null;
			}
			controller = house;
		}

		if (controller != null && condition != null && createNew) {
			controller.setCondition(condition);
		}
		return controller;
	}

	/**
	 * Same lazy-creation rule as getHouseList, but here createNew is true only for a freshly built
	 * controller, District included, so later calls return the controller with its condition
	 * untouched. The GPS community condition is never city-reset here.
	 */
	public HaListController getHaList(DataType.EHouseAndCommType type) {
		HaListController controller = null;
		CommCondition condition = null;
		boolean createNew = false;

		// check and create controller
		if (type == DataType.EHouseAndCommType.GPS) {
			// gps search
			if (haList_gps == null) {
				createNew = true;
				haList_gps = new GpsHaListController(app, cityList);
			}
			condition = condition_gpsComm;
			controller = haList_gps;

		} else if (type == DataType.EHouseAndCommType.District) {
			// 行政区域搜索
			if (haList_dist == null) {
				createNew = true;
				haList_dist = new HaListController(app);
			}

			if (condition_distComm.cityCode == null
					|| condition_distComm.cityCode.length() == 0
					|| (!StringToolkit.stringEquals(condition_distComm.cityCode,
							userConfig.cityCode) && createNew)) {
				// 重置条件
				condition_distComm.cityCode = userConfig.cityCode;
				condition_distComm.districtCode = null;
				condition_distComm.hotAreaCode = null;
			}

			condition = condition_distComm;
			controller = haList_dist;

		} else if (type == DataType.EHouseAndCommType.Key) {
			// 关键字搜索
			if (haList_key == null) {
				// create controller
				createNew = true;
				haList_key = new HaListController(app);
			}

			if (condition_keyComm.cityCode == null
					|| condition_keyComm.cityCode.length() == 0
					|| (!StringToolkit.stringEquals(condition_keyComm.cityCode,
							userConfig.cityCode) && createNew)) {
				// reset keyword
				condition_keyComm.cityCode = userConfig.cityCode;
				condition_keyComm.keyword = null;
			}
			condition = condition_keyComm;
			controller = haList_key;

		}

		if (controller != null && condition != null && createNew) {
			controller.setCondition(condition);
		}
		return controller;
	}

	public void replaceCity(CityInfo city) {
		// Treats the change as non-GPS by passing 0.
		replaceCity(city, 0);
	}

	/**
	 * A null city is ignored. If both the city and district codes match the config, only the names
	 * and province are refreshed in memory: nothing is saved, refreshed or notified. Any other
	 * change runs the full switch below.
	 */
	public void replaceCity(CityInfo city, int isGPS) {
		if (city == null) {
			return;
		}

		if (StringToolkit.stringEquals(userConfig.cityCode, city.code)
				&& StringToolkit.stringEquals(userConfig.districtCode,
						city.distCode)) {
			userConfig.cityCode = city.code;
			userConfig.cityName = city.name;
			if (city.province != null) {
				userConfig.province = city.province.name;
			}
			userConfig.districtCode = city.distCode;
			userConfig.districtName = city.distName;
		} else {
			// save city info to configuration
			userConfig.cityCode = city.code;
			userConfig.cityName = city.name;
			userConfig.districtCode = city.distCode;
			userConfig.districtName = city.distName;
			if (city.province != null) {
				userConfig.province = city.province.name;
			}
			userConfig.save();

			// A count bean with no city only receives the code; otherwise a forced update is
			// requested, and the code is set to the new city again further down.
			if (StringToolkit.isStringEmpty(cityCount.getCityCode())){
				cityCount.setCityCode(city.code);
			}else{
				cityCount.update(true);
			}
			String province = null;
			if (city.province != null) {
				province = city.province.name;
			}

			// 更新城市的小区数据
			CityInfo srcCity = cityList.getCityInfo(province,
					city.code);
			Vector<DistrictInfo> districts = null;
			if (srcCity != null)
				districts = srcCity.getAllDistrict();
			if (districts == null || districts.isEmpty()) {
				cityList.updateCityInfo(province, city.code);
			} else {
				if (!cityList.priceBean.hasInfoGroup(province,
						city.code)) {
					cityList.updateCityInfo(province, city.code);
				}
				try {
					if (app != null) {
						if (SharedPreferencesUtil.getObj(app, "tjmap"
								+ city.code + "all") == null) {
							cityList.updateCityInfo(province, city.code);
						}
					}
				} catch (Exception e) {
					LC.e(e);
				}
			}

			// Only the district and keyword conditions are moved to the new city; the three GPS
			// conditions and their controllers stay as they are.
			refreshHouseAndHaListByCity(haList_dist, condition_distComm, city.code);
			refreshHouseAndHaListByCity(haList_key, condition_keyComm, city.code);

			refreshHouseAndHaListByCity(houseList_dist_sale, condition_distSaleHouse, city.code);
			refreshHouseAndHaListByCity(houseList_dist_lease, condition_distLeaseHouse, city.code);
			refreshHouseAndHaListByCity(houseList_key_sale, condition_keySaleHouse, city.code);
			refreshHouseAndHaListByCity(houseList_key_lease, condition_keyLeaseHouse, city.code);

			// update poi correction city and default city
			 locationCorrector.changeDefaultCity(city.code);

			// update city count
			cityCount.setCityCode(city.code);
			// 清空搜索历史
			sHistoryBean.reset();

			// Listeners run on the calling thread in the order they were added; this loop is
			// reached only on a real change.
			for(int i=0;i<listenerlist.size();i++){
				listenerlist.get(i).onCityChanged(city, isGPS);
			}
		}
	}

	/**
	 * The condition is reset first and the new city written afterwards, so the reset cannot clear
	 * it. A controller that was never requested is null, and then only the condition changes. A
	 * house controller needs a HouseCondition and a community controller a CommCondition, or the
	 * cast throws.
	 */
	private void refreshHouseAndHaListByCity(Controller controller,
			AbstractCondition condition, String cityCode) {
		condition.reset();
		if (condition instanceof HouseCondition) {
			HouseCondition condition2 = (HouseCondition) condition;
			condition2.cityCode = cityCode;
		} else if (condition instanceof CommCondition) {
			CommCondition condition2 = (CommCondition) condition;
			condition2.cityCode = cityCode;
		}
		if (controller != null) {
			if (controller instanceof HouseListController) {
				HouseListController hlc = (HouseListController) controller;
				hlc.setCondition((HouseCondition) condition);
				hlc.refresh(true);
			} else if (controller instanceof HaListController) {
				HaListController hlc = (HaListController) controller;
				hlc.setCondition((CommCondition) condition);
				hlc.refresh(true);
			}
		}
	}

	/**
	 * Errors are printed and swallowed so one failing folder does not stop the rest of init.
	 */
	private void clearFloder(String floder) {
		try {
			GeneralToolkit.cleanFloder(floder);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** save application data **/
	public void saveAll() {
		// The start stamp and config are written first. City list updates are stopped before the
		// list is saved, and it is written only when isCityUpdated reports a change. Any exception
		// skips the remaining steps and is logged.
		try {
			userConfig.lastStartUp = System.currentTimeMillis();
			userConfig.save();
			cityList.stopUpdate();
			cityList.stopUpdateCity();

			// 更新数据
			if (cityList.isCityUpdated()) {
				cityList.save(false);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Logger.v(this, "application data save failed!");
		}
	}

}
