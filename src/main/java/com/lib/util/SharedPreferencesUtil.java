package com.lib.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.lib.entity.CityInfo;

/**
 * The two common cities of the city list, kept with com.lib.entity.CityInfo. They are stored in
 * the same "fjgj" file and keys as com.ixrelia.innercity.aldelix.utils.SharedPreferencesUtil, so
 * both city lists show the same choices. getObj/setObj live in that class.
 */
public class SharedPreferencesUtil {

	// 存放房精管家选中的城市
	public static void setCYCityInfo(Context mContext, CityInfo cityInfo) {
		SharedPreferences sp = mContext.getSharedPreferences("fjgj", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("citycode", cityInfo.getJm());
		editor.putString("cityname", cityInfo.getName());
		editor.commit();
	}

	// 获取房精管家选中的城市
	public static CityInfo getCYCityInfo(Context mContext) {
		SharedPreferences sp = mContext.getSharedPreferences("fjgj", Context.MODE_PRIVATE);
		return new CityInfo(sp.getString("citycode", "bj"), sp.getString("cityname", "北京"));
	}

	public static void setCYCityTwoInfo(Context mContext, CityInfo cityInfo) {
		SharedPreferences sp = mContext.getSharedPreferences("fjgj", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("citycode2", cityInfo.getJm());
		editor.putString("cityname2", cityInfo.getName());
		editor.commit();
	}

	public static CityInfo getCYCityTwoInfo(Context mContext) {
		SharedPreferences sp = mContext.getSharedPreferences("fjgj", Context.MODE_PRIVATE);
		return new CityInfo(sp.getString("citycode2", "gz"), sp.getString("cityname2", "广州"));
	}
}
