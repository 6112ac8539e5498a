/*
 * Items gathered page by page, plus the total count the server reports, which tells when the last
 * page has arrived. Lookup, replacement and deletion key items by city code plus id. Every method
 * except getAllItems synchronizes on the list object.
 */
package com.belvetra.fytperson.Data.HouseSource;

import java.util.Vector;

/**
 * 分页取得的列表：已取得的各项，以及服务器报告的总数。
 */
public class ResultItemList {
	/** 服务器报告的总数 */
	public int totalSize = 0;
	private Vector<ResultItem> items = new Vector<ResultItem>();

	public synchronized int size() {
		return items.size();
	}

	public synchronized ResultItem getItemAt(int index) {
		return items.get(index);
	}

	/**
	 * 已取得总数那么多项时为 true。
	 */
	public synchronized boolean isFull() {
		// With totalSize 0, isFull is true even when the list is empty, for example before the
		// first page has reported a total.
		return items.size() >= totalSize;
	}

	/**
	 * 按城市和编号查找，没有时返回 null。
	 */
	public synchronized ResultItem getItem(String cityCode, String id) {
		for (ResultItem item : items) {
			// Both city code and id must match, so an item missing either is never found.
			if (item.id != null && item.id.equals(id) && item.cityCode != null && item.cityCode.equals(cityCode)) {
				return item;
			}
		}
		return null;
	}

	/**
	 * 加入一项，同城市同编号的旧项被替换。
	 */
	public synchronized void add(ResultItem item) {
		delete(item.cityCode, item.id);
		items.add(item);
	}

	/**
	 * 在其他线程上解析时加入一项。
	 */
	public synchronized void addASync(ResultItem item) {
		// Unlike add, this appends without removing an existing item that has the same city and
		// id.
		items.add(item);
	}

	public synchronized void delete(String cityCode, String id) {
		ResultItem item = getItem(cityCode, id);
		if (item != null) {
			items.remove(item);
		}
	}

	public synchronized void clear() {
		items.clear();
	}

	/**
	 * This method is not synchronized and returns the internal vector itself.
	 */
	public Vector<ResultItem> getAllItems() {
		return items;
	}
}
