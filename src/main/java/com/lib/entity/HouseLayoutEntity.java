/*
 * Read-only floor-plan record: a small image URL, the building area and four room counts, each
 * null or 0 when not set.
 */
package com.lib.entity;

/**
 * 小区的户型图
 */
public class HouseLayoutEntity {
	private String imageUrlSmall;
	private double bldgarea;//建筑面积
	private int br;//室
	private int lr;//厅
	private int cr;//厨
	private int ba;//卫

	public String getImageUrlSmall() {
		return imageUrlSmall;
	}
	public double getBldgarea() {
		return bldgarea;
	}
	public int getBr() {
		return br;
	}
	public int getLr() {
		return lr;
	}
	public int getCr() {
		return cr;
	}
	public int getBa() {
		return ba;
	}
}
