/*
 * Serializable holder for one page of houses together with its paging numbers. The values are
 * stored as given, with no checks.
 */
package com.ixrelia.innercity.aldelix.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One page of a house list. houseInfos stays null when the page has no houses.
 */
public class HouseListInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	private int page;
	private int totalSize;
	private int pageSize;
	/**
	 * The field is declared as an ArrayList for the setter but returned as a List. getHouseInfos
	 * hands back this stored list itself, so changes made through the getter change this object.
	 */
	private ArrayList<HouseInfo> houseInfos;

	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
	}

	/**
	 * totalSize and pageSize can be set but have no getters here.
	 */
	public void setTotalSize(int totalSize) {
		this.totalSize = totalSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public List<HouseInfo> getHouseInfos() {
		return houseInfos;
	}

	public void setHouseInfos(ArrayList<HouseInfo> houseInfos) {
		this.houseInfos = houseInfos;
	}
}
