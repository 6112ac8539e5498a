package com.lib.framework_controller.Data;

import java.util.HashMap;

/**
 * The outcome of a controller operation: a code, an error text and named values.
 */
public class ExcuteResult {
	public int optCode;
	public String errorDescription = null;
	private HashMap<String, Object> values = new HashMap<String, Object>();

	public ExcuteResult(int optCode) {
		this.optCode = optCode;
	}

	/**
	 * A later value under the same key replaces the earlier one.
	 */
	public void putValue(String key, Object value) {
		values.put(key, value);
	}

	/**
	 * null when nothing was put under key.
	 */
	public Object getValue(String key) {
		return values.get(key);
	}
}
