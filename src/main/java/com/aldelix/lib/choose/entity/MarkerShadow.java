/*
 * Holds one Baidu map Marker together with what it shows: a HaItem or a RouteInfo, plus its city,
 * id and type.
 */
package com.aldelix.lib.choose.entity;

import com.baidu.mapapi.map.Marker;
import com.belvetra.general.Data.DataType;

/**
 * 地图标注与其对应数据（小区或公交站点）的关联。
 */
public class MarkerShadow {
	public String cityCode = null;
	public String id = null;
	public Marker marker = null;
	public HaItem haItem = null;
	public DataType.EDataItemType type = null;
	public RouteInfo route = null;
}
