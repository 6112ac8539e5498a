package com.belvetra.fytperson.Data.HouseSource;

/**
 * 出租房源列表。
 */
public class LeaseHouseList extends ResultItemList {
}
