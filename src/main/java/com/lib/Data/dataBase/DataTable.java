package com.lib.Data.dataBase;

import android.database.sqlite.SQLiteDatabase;

/**
 * One table of a DataBase. DataBase creates it from getTableName() and
 * getCreateTableStructString() and calls loadDataBase() when the file is opened.
 */
public abstract class DataTable {
	protected SQLiteDatabase dataBase = null;

	public abstract String getTableName();

	/**
	 * The column list of the create statement, e.g. "name text,age integer"; DataBase adds the
	 * recordId key in front.
	 */
	public abstract String getCreateTableStructString();

	public abstract void loadDataBase() throws Exception;

	/**
	 * null detaches the table, as DataBase.removeTable does before dropping it.
	 */
	public void setDataBase(SQLiteDatabase db) {
		this.dataBase = db;
	}
}
