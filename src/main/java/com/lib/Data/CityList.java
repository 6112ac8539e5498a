package com.lib.Data;

import com.lib.entity.CityInfo;

import java.util.ArrayList;

/**
 * The cities the app can show, in list order.
 */
public class CityList extends ArrayList<CityInfo> {
	private static final long serialVersionUID = 1L;
}
