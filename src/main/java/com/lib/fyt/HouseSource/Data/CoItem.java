/*
 * Adds no fields to ResultItem; only the type marks the kind of entry.
 */
package com.lib.fyt.HouseSource.Data;

/**
 * 搜索结果中的公司
 */
public class CoItem extends ResultItem {
	private static final long serialVersionUID = 1L;
}
