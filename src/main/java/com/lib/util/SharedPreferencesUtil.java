/*
 * Converts between com.lib.entity.CityInfo and the CityInfo of the com.ixrelia.innercity.aldelix
 * package, and leaves all storage to that package's SharedPreferencesUtil. Each setter copies the
 * Jm and Name values into a new foreign object before saving it. Each getter rebuilds a local
 * CityInfo from the stored one, so only those two values cross between the types.
 */
package com.lib.util;

import android.content.Context;

import com.lib.entity.CityInfo;

/**
 * The two common cities of the city list as com.lib.entity.CityInfo, kept by
 * com.ixrelia.innercity.aldelix.utils.SharedPreferencesUtil, so both city lists show the same
 * choices.
 */
public class SharedPreferencesUtil {

	// 存放房精管家选中的城市
	public static void setCYCityInfo(Context mContext, CityInfo cityInfo) {
		// cityInfo must not be null, because its getters run before the call is passed on.
		com.ixrelia.innercity.aldelix.utils.SharedPreferencesUtil.setCYCityInfo(mContext,
				new com.ixrelia.innercity.aldelix.entity.CityInfo(cityInfo.getJm(), cityInfo.getName()));
	}

	// 获取房精管家选中的城市
	public static CityInfo getCYCityInfo(Context mContext) {
		// The delegate's result is read without a null check.
		com.ixrelia.innercity.aldelix.entity.CityInfo city = com.ixrelia.innercity.aldelix.utils.SharedPreferencesUtil.getCYCityInfo(mContext);
		return new CityInfo(city.getJm(), city.getName());
	}

	public static void setCYCityTwoInfo(Context mContext, CityInfo cityInfo) {
		com.ixrelia.innercity.aldelix.utils.SharedPreferencesUtil.setCYCityTwoInfo(mContext,
				new com.ixrelia.innercity.aldelix.entity.CityInfo(cityInfo.getJm(), cityInfo.getName()));
	}

	/**
	 * The second city slot works the same way as the first, through the delegate's TwoInfo
	 * methods.
	 */
	public static CityInfo getCYCityTwoInfo(Context mContext) {
		com.ixrelia.innercity.aldelix.entity.CityInfo city = com.ixrelia.innercity.aldelix.utils.SharedPreferencesUtil.getCYCityTwoInfo(mContext);
		return new CityInfo(city.getJm(), city.getName());
	}
}
