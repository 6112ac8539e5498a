/*
 * Serializable base that gives each search result subclass its id and name, both null until set.
 */
package com.lib.fyt.HouseSource.Data;

import java.io.Serializable;

/**
 * 搜索结果的一项（房源、小区、区域、街道等）的共同部分
 */
public class ResultItem implements Serializable {
	private static final long serialVersionUID = 1L;

	/** 编号 */
	public String id = null;
	/** 名称 */
	public String name = null;
}
