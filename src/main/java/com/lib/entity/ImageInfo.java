/*
 * Pairs an image URL with its raw bytes, both set once in the constructor.
 */
package com.lib.entity;

/**
 * 下载得到的图片：地址和内容
 */
public class ImageInfo {
	private String url;
	private byte[] data;

	public ImageInfo(String url, byte[] data) {
		this.url = url;
		this.data = data;
	}
}
