/*
 * Holder for one city row; sortLetters sets both the adapters' group headers and
 * PinyinComparator's order, and jm breaks ties within a group.
 */
package com.lib.citylist;

/**
 * 城市列表的一行：城市名称、简码和分组（拼音首字母或省份名称）
 */
public class SortModel {

	private String name;        //城市名称
	private String jm;          //简码
	private String sortLetters; //分组

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getJm() {
		return jm;
	}

	public void setJm(String jm) {
		this.jm = jm;
	}

	public String getSortLetters() {
		return sortLetters;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}
}
