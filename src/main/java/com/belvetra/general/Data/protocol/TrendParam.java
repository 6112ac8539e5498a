package com.belvetra.general.Data.protocol;

import java.io.Serializable;

/**
 * 行情走势的查询参数。
 */
public class TrendParam implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Normal：按小区（ha）和行政区（districtCode）；GPS：以经纬度为中心、distance 为半径；
	 * HA_AROUND：以小区为中心、distance 为半径。
	 */
	public enum EType {
		Normal, GPS, HA_AROUND
	}

	public EType type = EType.Normal;
	public String city = null;
	/** 统计依据，如 "price" */
	public String baseType = null;
	/** 1 出售，2 出租，0 不限 */
	public int flag = 0;
	/** 物业类型代码，如 11 住宅 */
	public byte productType = 0;
	public String ha = null;
	public String districtCode = null;
	public float longitude = 0;
	public float latidude = 0;
	/** 半径（米） */
	public int distance = 0;
	/** 统计最近几年 */
	public int year = 0;
}
