/*
 * Keeps one in-memory favourites list for each of the Ha, SaleHouse and LeaseHouse types. Each
 * list is persisted as a Java-serialized ArrayList in its own file under the data folder. The
 * constructor creates the empty lists and load fills them from disk. Callers edit a list from
 * getCollectionList in place, then call save for that type. Every file name comes from getFile, so
 * it depends only on the enum constant's name.
 */
package com.aldelix.fytperson.beans;

import com.belvetra.fytperson.Data.HouseSource.CommList;
import com.belvetra.fytperson.Data.HouseSource.LeaseHouseList;
import com.belvetra.fytperson.Data.HouseSource.ResultItem;
import com.belvetra.fytperson.Data.HouseSource.ResultItemList;
import com.belvetra.fytperson.Data.HouseSource.SaleHouseList;
import com.belvetra.general.Data.DataType;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 本地收藏：小区、二手房、租房各一个列表，每个列表存为数据目录下的一个文件。
 */
public class CollectionsManager {
	private String dataFolder = null;
	/**
	 * Only the three types put in by the constructor have lists; any other type gets null from
	 * getCollectionList and is ignored by save.
	 */
	private HashMap<DataType.EDataItemType, ResultItemList> lists = new HashMap<DataType.EDataItemType, ResultItemList>();

	public CollectionsManager(String dataFolder) {
		this.dataFolder = dataFolder;
		lists.put(DataType.EDataItemType.Ha, new CommList());
		lists.put(DataType.EDataItemType.SaleHouse, new SaleHouseList());
		lists.put(DataType.EDataItemType.LeaseHouse, new LeaseHouseList());
	}

	/**
	 * 读入三种收藏。某种的文件不存在或读不出时，那种收藏为空。
	 */
	@SuppressWarnings("unchecked")
	public void load() {
		for (DataType.EDataItemType type : lists.keySet()) {
			ResultItemList list = lists.get(type);
			// Clearing first means a missing file leaves the list empty instead of keeping stale
			// items from an earlier load.
			list.clear();
			File file = getFile(type);
			if (!file.exists()) {
				continue;
			}
			try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
				// The file must hold a List of ResultItem as written by save; other content fails
				// with a ClassCastException, caught below.
				for (ResultItem item : (List<ResultItem>) in.readObject()) {
					list.add(item);
				}
			} catch (Exception e) {
				e.printStackTrace();
				// Clears again so a read that fails partway does not leave a partial list.
				list.clear();
			}
		}
	}

	/**
	 * @return 该种收藏的列表；调用者改动后用 save 保存
	 */
	public ResultItemList getCollectionList(DataType.EDataItemType type) {
		// Returns the live list, not a copy, so edits show at once in memory but reach disk only
		// after save.
		return lists.get(type);
	}

	/**
	 * 保存该种收藏
	 */
	public void save(DataType.EDataItemType type) {
		ResultItemList list = lists.get(type);
		if (list == null) {
			return;
		}
		File file = getFile(type);
		File parent = file.getParentFile();
		if (parent != null && !parent.exists()) {
			// Creates missing folders so the first save into a new data folder can open its file.
			parent.mkdirs();
		}
		try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
			out.writeObject(new ArrayList<ResultItem>(list.getAllItems()));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private File getFile(DataType.EDataItemType type) {
		// For example, type SaleHouse maps to the file collection_SaleHouse in the data folder;
		// renaming an enum constant changes which file is read.
		return new File(dataFolder, "collection_" + type.name());
	}
}
