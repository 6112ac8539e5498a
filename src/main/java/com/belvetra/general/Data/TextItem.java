/*
 * Serializable name and value strings; both stay null until a caller sets them.
 */
package com.belvetra.general.Data;

import java.io.Serializable;

/**
 * 名称与值，如 "物业费"、"2元/平米·月"。
 */
public class TextItem implements Serializable {
	private static final long serialVersionUID = 1L;

	public String name = null;
	public String value = null;
}
