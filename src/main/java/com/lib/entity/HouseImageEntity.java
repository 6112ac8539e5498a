/*
 * Read-only image record: a type plus large and middle-size URLs, with no setter or constructor to
 * set them.
 */
package com.lib.entity;

/**
 * 房源图片；imageType 为 "ha" 表示小区图片
 */
public class HouseImageEntity {
	private String imageType;
	private String imageUrlBig;
	private String imageUrlMiddle;

	public String getImageType() {
		return imageType;
	}
	public String getImageUrlBig() {
		return imageUrlBig;
	}
	public String getImageUrlMiddle() {
		return imageUrlMiddle;
	}
}
