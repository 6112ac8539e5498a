/*
 * Links a map marker id to the community or house it shows, by city, id and type.
 */
package com.belvetra.fytperson.Data;

import com.belvetra.general.Data.DataType;

/**
 * 地图标注（按标注编号）与它所指的小区或房源。
 */
public class MarkerShadow {
	public String markerID = null;
	public String cityCode = null;
	public String id = null;
	public DataType.EDataItemType type = null;
}
