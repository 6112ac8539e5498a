package com.lib.fyt.HouseSource.Data;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * 搜索/筛选条件
 */
public class HouseFinder {
	/** 搜索类型：1 出售，2 出租，3 小区 */
	public int type = 0;

	/** 写入流 */
	public void serial(ObjectOutputStream out) throws IOException {
		out.writeInt(type);
	}

	/** 从流中读出，与 serial 对应 */
	public void restore(ObjectInputStream in) throws IOException {
		type = in.readInt();
	}
}
