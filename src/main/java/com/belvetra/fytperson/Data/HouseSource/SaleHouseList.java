package com.belvetra.fytperson.Data.HouseSource;

/**
 * 出售房源列表。
 */
public class SaleHouseList extends ResultItemList {
}
