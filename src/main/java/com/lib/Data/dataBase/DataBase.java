package com.lib.Data.dataBase;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lib.Logger;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 
 * 描述：数据库
 */
public abstract class DataBase extends SQLiteOpenHelper implements Serializable {
	
	/**
	 * the dataBase.
	 */
	protected SQLiteDatabase dataBase = null;
	
	/**
	 * the file path name.
	 */
	private String fileName = null;
	
	/**
	 * the table hash map to save tables.
	 */
	private HashMap<String, DataTable> tables = new HashMap<String, DataTable>();
	
	/**
	 * Constructor
	 * @param context the context object.
	 * @param name the file path name.
	 * @param version the version code.
	 */
	public DataBase(Context context, String name, int version) {
		super(context, name, null, version);
		// Opening the database here runs onCreate and onOpen inside this constructor. Subclass
		// overrides of onReadTable and onOpenDataBase therefore run before the subclass
		// constructor body has set its own fields.
		this.dataBase = super.getWritableDatabase();
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		dataBase = db;
	}

	@Override
	public void onOpen(SQLiteDatabase db) {
		super.onOpen(db);
		this.dataBase = db;
		// Every table listed in sqlite_master is offered to onReadTable in name order. This
		// includes Android's own android_metadata table. Tables for which onReadTable returns null
		// are not registered.
		Cursor cursor = this.dataBase.rawQuery("select name from sqlite_master where type='table' order by name", null);
		while (cursor.moveToNext()) {
			//遍历出表名  
			String tableName = cursor.getString(0);  
			DataTable tab = onReadTable(this.dataBase, tableName);
			if (tab != null) {
				// The table is put in the map before loadDataBase runs. A table whose load throws
				// stays registered, and the error is only logged.
				try {
					tables.put(tableName, tab);
					tab.loadDataBase();
				} catch (Exception e) {
					Logger.v(this, "load database failed because of error occured");
					e.printStackTrace();
				}
			}
		}
		cursor.close();
		// The subclass hook runs only after all existing tables have been registered.
		onOpenDataBase(this.dataBase);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
	
	/**
	 * Called on data base is opened.
	 * @param db the opened SQLiteDatabase.
	 */
	public abstract void onOpenDataBase(SQLiteDatabase db);
	
	/**
	 * 读取数据库中的表.
	 * @param db the dataBase
	 * @param tableName the table name.
	 * @return the DataTable object.
	 */
	public abstract DataTable onReadTable(SQLiteDatabase db, String tableName);
	
	/**
	 * get the dataBase object.
	 * @return the SQLiteDatabase object.
	 */
	public SQLiteDatabase getDataBase() {
		return dataBase;
	}
	
	/**
	 * get the file path name.
	 * @return the file path name.
	 */
	public String getFileName() {
		return this.fileName;
	}

	/**
	 * 添加数据表到数据文件中.<br>
	 * 添加数据表时会在数据库中创建一个表.
	 * @param tab the data tab object.
	 * @param tableName the table name.
	 * @return true : success, false: another table is already put with this name.
	 */
	public synchronized boolean putTable(DataTable tab, String tableName) {
		if (tab == null) {
			throw new NullPointerException("can not put tab to database: " + 
					fileName + ", param table is null!");
		}
		
		if (tableName == null || tableName.length() == 0) {
			throw new NullPointerException("can not put tab to database: " + 
					fileName + ", param tableName is null or empty!");
		}
		
		// Putting the same object again under a taken name returns true and runs no SQL. A
		// different object under a taken name returns false.
		DataTable t = tables.get(tableName);
		if (t != null) {
			return t == tab;
		}
		
		String name = tab.getTableName();
		
		if (name == null || name.length() == 0) {
			throw new NullPointerException("can not put tab to database: " + 
					fileName + ", param tab's table name is null or empty!");
		}
		
		String tabStructorString = tab.getCreateTableStructString();
		if (name == null || name.length() == 0) {
			throw new NullPointerException("can not put tab to database: " + 
					fileName + ", param tab's tab structor text is null or empty!");
		}
		
		if (!dataBase.isOpen()) {
			open();
		}
		
		// Every table gets an integer primary key recordId ahead of its own columns. For example,
		// name "user" with structure "name text" gives "create table if not exists user(recordId
		// integer primary key,name text)".
		StringBuffer sql = new StringBuffer();
		sql.append("create table if not exists ");
		sql.append(name + "(");
		sql.append("recordId integer primary key");
		if (tabStructorString != null && tabStructorString.length() != 0) {
			sql.append(",");
			sql.append(tabStructorString);
		}
		sql.append(")");
		Logger.v(this, "put table: " + name + "--->" + sql.toString());
		dataBase.execSQL(sql.toString());
		
		// The map key is tableName, while the SQL uses tab.getTableName().
		tables.put(tableName, tab);
		return true;
	}
	
	/**
	 * 删除数据表.
	 * @param tableName the table name.
	 * @return the DataTable object, if not exist return null.
	 */
	public synchronized DataTable removeTable(String tableName) {
		// Only registered names are dropped. An unknown name returns null and leaves the database
		// untouched. The table is detached before its drop runs.
		DataTable tab = tables.remove(tableName);
		if (tab != null) {
			tab.setDataBase(null);
			dataBase.execSQL("drop table " + tab.getTableName());
		}
		return tab;
	}
	
	/**
	 * 获取指定表名的数据表.
	 * @param tableName the table name.
	 * @return the DataTable object, if not exist return null.
	 */
	public DataTable getTable(String tableName) {
		if (tableName == null) {
			return null;
		}
		return tables.get(tableName);
	}
	
	/**
	 * 保存数据库中的表.
	 * @return true if there are no tables, otherwise false.
	 */
	public boolean save() {
		try {
			if (tables.isEmpty()) {
				return true;
			}
			
			tables.values();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * Close the database.
	 */
	@Override
	public void close() {
		// save runs before the database is closed.
		save();
		if (dataBase.isOpen()) {
			dataBase.close();
		}
	}
	
	/**
	 * Clear the DataBase.
	 */
	public void clear() {
		
	}
	
	/**
	 * open database.
	 */
	public void open() {
		if (!dataBase.isOpen()) {
			this.dataBase = SQLiteDatabase.openOrCreateDatabase(dataBase.getPath(), null);
		}
	}
}
