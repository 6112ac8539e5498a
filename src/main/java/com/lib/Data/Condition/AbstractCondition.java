package com.lib.Data.Condition;

import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * A search condition kept in the file savedPath. Subclasses copy, reset and stream their own
 * fields; Load() reads them back from the file through loadData.
 */
public abstract class AbstractCondition implements Serializable {
	private static final long serialVersionUID = 1L;

	protected String savedPath;
	/** 城市代码 */
	public String cityCode = "";
	/** 页码，从 1 开始；为 0 时请求中不带页码 */
	public int page = 0;

	public AbstractCondition(String savedPath) {
		this.savedPath = savedPath;
	}

	protected abstract AbstractCondition onClone();

	protected abstract void onCopy(AbstractCondition aimCondition);

	protected abstract void saveData(ObjectOutputStream os) throws Exception;

	protected abstract void loadData(ObjectInputStream is) throws Exception;

	public abstract void reset();

	@Override
	public AbstractCondition clone() {
		return onClone();
	}

	/**
	 * Copying a condition onto itself does nothing.
	 */
	public void copy(AbstractCondition src) {
		if (src != this) {
			onCopy(src);
		}
	}

	/**
	 * Throws when the file is missing or unreadable; the condition then keeps its values.
	 */
	public void Load() throws Exception {
		FileInputStream fis = new FileInputStream(savedPath);
		try {
			ObjectInputStream is = new ObjectInputStream(fis);
			loadData(is);
		} finally {
			fis.close();
		}
	}
}
