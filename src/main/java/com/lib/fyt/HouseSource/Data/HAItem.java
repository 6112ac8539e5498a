/*
 * ResultItem without extra fields, held as ha and drawn by HAListAdapter.
 */
package com.lib.fyt.HouseSource.Data;

/**
 * 搜索结果中的小区
 */
public class HAItem extends ResultItem {
	private static final long serialVersionUID = 1L;
}
