/*
 * Serializable holder of a district's id and name, both plain strings that stay null until their
 * setters are called.
 */
package com.lib.entity;

import java.io.Serializable;

/**
 * 行政区
 */
public class DistrictInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	private String id;//区域编号
	private String name;//区域名称

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
}
