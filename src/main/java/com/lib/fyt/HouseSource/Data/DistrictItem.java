/*
 * ResultItem without extra fields, held as district in SaleItem and LeaseItem.
 */
package com.lib.fyt.HouseSource.Data;

/**
 * 搜索结果中的行政区
 */
public class DistrictItem extends ResultItem {
	private static final long serialVersionUID = 1L;
}
