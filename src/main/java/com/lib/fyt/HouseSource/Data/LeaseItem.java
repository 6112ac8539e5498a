package com.lib.fyt.HouseSource.Data;

/**
 * 搜索结果中的出租房源
 */
public class LeaseItem extends ResultItem {
	private static final long serialVersionUID = 1L;

	/** 价格 */
	public float price = 0;
	/** 面积（平方米） */
	public float areasize = 0;
	/** 距离（米），0 表示未知 */
	public float dist = 0;
	/** 楼层，如"5/18" */
	public String floor = null;
	/** 图片数量 */
	public int imagecnt = 0;
	/** 主图地址 */
	public String imageurl = null;
	/** 地址 */
	public String address = null;
	/** 发布时间的显示文字 */
	public String altpublishtime = null;
	/** 所在行政区 */
	public DistrictItem district = null;
	/** 所在小区 */
	public HAItem ha = null;
	/** 所在街道 */
	public StreetItem street = null;
}
