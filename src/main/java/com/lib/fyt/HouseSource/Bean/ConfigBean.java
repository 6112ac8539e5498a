/*
 * Holds app-wide settings and helpers for each search type. String settings are read through an
 * in-memory map backed by a shared preferences file, and writes go to both. Text sizes are scaled
 * to the screen density in the constructor. Finders for types 1 to 3 are created on first request
 * and can be saved to and restored from a private file in a fixed type order. Static helpers map
 * the search type numbers from getSearchType to URLs, result items and list adapters.
 */
package com.lib.fyt.HouseSource.Bean;

import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.lib.Data.CityList;
import com.lib.fyt.HouseSource.Data.CoItem;
import com.lib.fyt.HouseSource.Data.DistrictItem;
import com.lib.fyt.HouseSource.Data.HAItem;
import com.lib.fyt.HouseSource.Data.HouseFinder;
import com.lib.fyt.HouseSource.Data.LeaseItem;
import com.lib.fyt.HouseSource.Data.ResultItem;
import com.lib.fyt.HouseSource.Data.SaleItem;
import com.lib.fyt.HouseSource.Data.StreetItem;
import com.lib.fyt.HouseSource.Data.ui.HAListAdapter;
import com.lib.fyt.HouseSource.Data.ui.LeaseListAdapter;
import com.lib.fyt.HouseSource.Data.ui.ListAdapter;
import com.lib.fyt.HouseSource.Data.ui.SaleListAdapter;
import com.lib.network.httpholder.HttpHolder;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;

/**
 * app配置信息对象
 * @category HouseSource  
 */
public class ConfigBean {
	/** application sharedpreferences key */
	public static final String KEY_UPDATECHECK = "lastcheck";
	public static final String KEY_UPDATEBUILD = "lastbuild";
	public static final String KEY_PROVINCE = "province";
	public static final String KEY_CITYNAME = "cityname";
	public static final String KEY_CITYJM = "cityjm";
	public static final String FINDER_FILENAME = "finder.dat";
	
	public CityList citylistBean = null;
	/**
	 * One finder each for search types 1, 2 and 3, created on first request by getDefaultFinder
	 * and replaced by restoreFinders.
	 */
	HouseFinder saleFinder, leaseFinder, haFinder;
	
	Context _context;
	/**
	 * Cache in front of sharedPrefer; get fills it on a miss, and set updates it together with the
	 * stored value.
	 */
	HashMap<String, String> mapConfig;
	SharedPreferences sharedPrefer;
	
	//主UI相关
	public float TextSize = 24f;
	public float TextSize_sm = 20f;
	
	/**
	 * 构造
	 * @param c
	 */
	public ConfigBean(Context c)
	{
		mapConfig = new HashMap<String, String>();
		sharedPrefer = null;
		
		_context = c;
		Init(_context);
	}
	
	/**
	 * ConfigBean初始化
	 * @param act
	 */
	private void Init(Context act)
	{
		sharedPrefer = act.getSharedPreferences("fytpersonalcfg", 0);
		
		WindowManager wm = (WindowManager)act.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(dm);
		
		// Sizes scale with display density; on a density-2.0 screen they become 32 and 30.
		TextSize = 16f * dm.density;
		TextSize_sm = 15f * dm.density;
	}
	
	/**
	 * 读取注册信息
	 * @param key
	 * @return 成功返回对应字符串，失败返回""
	 */
	protected String readReg(String key)
	{
		// Returns an empty string for a missing key, so callers never get null from here.
		return (sharedPrefer != null)? sharedPrefer.getString(key, ""): "";
	}

	/**
	 * 获得long型值
	 * @param key
	 * @return long值(0表示无效)
	 */
	public long getLong(String key)
	{
		long result = 0;
		
		try {
			String strval = get(key);
			// Missing or non-numeric values, including the empty default, make parseLong throw and
			// leave the result at 0.
			result = Long.parseLong(strval);
		} catch (Exception e) {
		}
		
		return result;
	}
	
	/**
	 * 获得字符串值
	 * @param key
	 * @return 字符串（""表示无效）
	 */
	public String get(String key)
	{
		String ret = mapConfig.get(key);
		if (ret == null) {
			ret = readReg(key);
			
			// readReg never returns null, so a missing key is cached as an empty string and later
			// lookups for it skip the preferences.
			if (ret != null) {
				mapConfig.put(key, ret);
			} else {
				ret = "";
			}
		}
		
		return ret;
	}
	
	/**
	 * 设置map < key, val >
	 * @param key
	 * @param val 值
	 */
	public void set(String key, String val)
	{
		mapConfig.put(key, val);
		
		if (sharedPrefer != null) {
			SharedPreferences.Editor editor = sharedPrefer.edit();
			editor.putString(key, val);
			// commit writes synchronously, so the value is stored before set returns.
			editor.commit();
		}
	}
	
	/**
	 * 用户在搜索/筛选时所操作的默认finder
	 * @param type
	 * @return
	 */
	public HouseFinder getDefaultFinder(int type)
	{
		HouseFinder result = null;
		// Any type other than 1, 2 or 3 returns null without creating a finder.
		switch(type)
		{
			case 1:
				if (saleFinder == null) {
					saleFinder = new HouseFinder();
					saleFinder.type = 1;
				}
				result = saleFinder;
				break;
			case 2:
				if (leaseFinder == null) {
					leaseFinder = new HouseFinder();
					leaseFinder.type = 2;
				}
				result = leaseFinder;
				break;
			case 3:
				if (haFinder == null) {
					haFinder = new HouseFinder();
					haFinder.type = 3;
				}
				result = haFinder;
				break;
		}
		return result;
	}
	
	/**
	 * 搜索类型对应listadapter
	 * @param type 搜索类型
	 * @param ctx 上下文
	 * @return 对应列表adapter
	 */
	public static ListAdapter getListAdapter(int type, Context ctx, HttpHolder.HttpRegister reg)
	{
		ListAdapter adapter;
		switch(type)
		{
			case 1:
				adapter = new SaleListAdapter(ctx, reg);
				break;
			case 2:
				adapter = new LeaseListAdapter(ctx, reg);
				break;
			// Every type except 1 and 2, including the district, street and co types, gets the HA
			// adapter.
			default:
				adapter = new HAListAdapter(ctx, reg);
				break;
		}
		return adapter;
	}
	
	/**
	 * 根据搜索类型和细类型，获取对应对象url地址
	 * @param cityjm 城市简码
	 * @param searchtype 对象
	 * @param datatype 搜索类型
	 * @return url地址
	 */
	public static String getSearchUrl(String cityjm, int searchtype, int datatype)
	{
		StringBuilder sb = new StringBuilder("http://");
		sb.append(cityjm).append(".ixrelia.cn/webservice/");
		String str = "";
		// searchtype (1 forsale, 2 lease, 3 ha, 4 district, 5 street, 6 co) picks the page family,
		// and datatype 1, 2 or any other value picks the list, detail or images page; e.g.
		// searchtype 2 with datatype 3 gives fytleaseimages.html. Unsupported pairs leave str
		// empty, so the URL ends in just .html.
		switch(searchtype){
			case 1:
				str = (datatype == 1)? "fytforsalelist": ((datatype == 2)? "fytforsaledetail": "fytforsaleimages");
				break;
			case 2:
				str = (datatype == 1)? "fytleaselist": ((datatype == 2)? "fytleasedetail": "fytleaseimages");
				break;
			case 3:
				str = (datatype == 1)? "fythalist": ((datatype == 2)? "fythadetail": "fythaimages");
				break;
			case 4:
				str = (datatype == 1)? "": ((datatype == 2)? "fytdistrict": "");
				break;
			case 5:
				str = (datatype == 1)? "": ((datatype == 2)? "fytstreetdetail": "");
				break;
			case 6:
				str = (datatype == 1)? "fytcolist": ((datatype == 2)? "fytcodetail": "");
				break;
		}
		return sb.append(str).append(".html").toString();
	}
	
	/**
	 * 根据字符串获得搜索类型
	 * @param stype 字符串对象
	 * @return 搜索类型
	 */
	public static int getSearchType(String stype)
	{
		// Matching ignores case; unknown strings give -1, and a null stype throws.
		return (stype.equalsIgnoreCase("forsale"))? 1: 
			(stype.equalsIgnoreCase("lease"))? 2: 
				(stype.equalsIgnoreCase("ha"))? 3: 
					(stype.equalsIgnoreCase("co"))? 6: 
						(stype.equalsIgnoreCase("street"))? 5: 
							(stype.equalsIgnoreCase("district"))? 4: -1;
	}
	
	/**
	 * 根据搜索类型，创建对应搜索对象
	 * @param type 对象类型
	 * @return 对应对象
	 */
	public static ResultItem createItembyType(int type)
	{
		ResultItem result = null;
		// Types outside 1 to 6, such as the -1 from getSearchType, return null.
		switch (type)
		{
			case 1:
				result = new SaleItem();
				break;
			case 2:
				result = new LeaseItem();
				break;
			case 3:
				result = new HAItem();
				break;
			case 4:
				result = new DistrictItem();
				break;
			case 5:
				result = new StreetItem();
				break;
			case 6:
				result = new CoItem();
				break;
		}
		return result;
	}
	
	/**
	 * 将ret限制到a b的范围内
	 * @param a
	 * @param ret
	 * @param b
	 * @return
	 */
	public static int bound(int a, int ret, int b)
	{
		// e.g. bound(0, 15, 10) gives 10 and bound(0, -3, 10) gives 0; a is tested before b, so
		// when a > b the result is always a or b.
		return (ret >= a)? ((ret <= b)? ret: b): a;
	}
	
	/**
	 * 返回当前程序版本名
	 */
	public static String getVersionName(Context context, Class<?> cls) {
		// Stays null, as the code in getVersionCode stays 0, when the package cannot be found.
		String ret = null;
		
		try {
			ComponentName cn = new ComponentName(context, cls);
			PackageInfo pinfo = context.getPackageManager().getPackageInfo(cn.getPackageName(), 0);
			ret = pinfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			
		}
		
		return ret;
	}
	
	/**
	 * 返回程序版本号
	 */
	public static int getVersionCode(Context context, Class<?> cls) {
		int code = 0;
		
		try {
			ComponentName cn = new ComponentName(context, cls);
			PackageInfo pinfo = context.getPackageManager().getPackageInfo(cn.getPackageName(), 0);
			code = pinfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			
		}
		
		return code;
	}
	
	/**
	 * 保存filter
	 * @param ctx
	 */
	public void serialFinders(Context ctx) {
		try {
			// Finders are written in the order sale, lease, ha, skipping any not yet created;
			// every exception, including one from a finder's serial, is swallowed.
			ObjectOutputStream oos = new ObjectOutputStream(ctx.openFileOutput(FINDER_FILENAME, Context.MODE_PRIVATE));
			
			if (saleFinder != null)
				saleFinder.serial(oos);
			if (leaseFinder != null)
				leaseFinder.serial(oos);
			if (haFinder != null)
				haFinder.serial(oos);
			
			oos.close();
		} catch (Exception e) {}
	}
	
	/**
	 * 恢复save
	 * @param ctx
	 */
	public void restoreFinders(Context ctx) {
		try {
			ObjectInputStream ois = new ObjectInputStream(ctx.openFileInput(FINDER_FILENAME));
			
			HouseFinder finder;
			try {
			// The loop ends only when a restored type is outside 1 to 3 or restore throws; either
			// way the finally closes the stream, the outer catch hides any exception, and finders
			// restored earlier stay in place.
			while (true) {
				finder = new HouseFinder();
				finder.restore(ois);
				if (finder.type == 1)
					saleFinder = finder;
				else if (finder.type == 2)
					leaseFinder = finder;
				else if (finder.type == 3)
					haFinder = finder;
				else
					break;
			}
			
			} finally {
				ois.close();
			}
		} catch (Exception e) {}
	}
}
