/*
 * Pairs a residential area's code and name, both set only through the constructor.
 */
package com.lib.entity;

/**
 * 用户关注的一个小区
 */
public class IntrestHaEntity {
	private String haCode;//小区编号
	private String haName;//小区名称

	public IntrestHaEntity(String haCode, String haName) {
		this.haCode = haCode;
		this.haName = haName;
	}
}
