package com.belvetra.fytperson.Data.HouseSource;

/**
 * 小区列表，各项为 HaItem。
 */
public class CommList extends ResultItemList {
}
