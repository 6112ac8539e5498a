/*
 * Groups twelve per-condition distributions, each a RectListInfo with its own getter and no
 * setter. The getters return the fields as they are, so a caller must null-check a condition
 * before reading its average or items.
 */
package com.lib.entity;

/**
 * 决策树：各条件的分布，没有的条件为 null
 */
public class RectListAllInfo {
	private RectListInfo brief;//概况
	private RectListInfo price;//总价
	private RectListInfo distcode_;//区域
	private RectListInfo bldgarea;//面积
	private RectListInfo br_;//户型
	private RectListInfo bldgcode_;//建筑类型
	private RectListInfo floor_;//楼层
	private RectListInfo int_deco_;//装修
	private RectListInfo strucode_;//结构
	private RectListInfo leasecode_;//出租方式
	private RectListInfo offercls_;//来源
	private RectListInfo facecode_;//朝向

	public RectListInfo getBrief() {
		return brief;
	}
	public RectListInfo getPrice() {
		return price;
	}
	public RectListInfo getDistcode_() {
		return distcode_;
	}
	public RectListInfo getBldgarea() {
		return bldgarea;
	}
	public RectListInfo getBr_() {
		return br_;
	}
	public RectListInfo getBldgcode_() {
		return bldgcode_;
	}
	public RectListInfo getFloor_() {
		return floor_;
	}
	public RectListInfo getInt_deco_() {
		return int_deco_;
	}
	public RectListInfo getStrucode_() {
		return strucode_;
	}
	public RectListInfo getLeasecode_() {
		return leasecode_;
	}
	public RectListInfo getOffercls_() {
		return offercls_;
	}
	public RectListInfo getFacecode_() {
		return facecode_;
	}
}
