/*
 * ResultItem without extra fields, held as street in SaleItem and LeaseItem.
 */
package com.lib.fyt.HouseSource.Data;

/**
 * 搜索结果中的街道
 */
public class StreetItem extends ResultItem {
	private static final long serialVersionUID = 1L;
}
