/*
 * Serializable pair of an id and its display text; both fields start as null.
 */
package com.belvetra.general.Data;

import java.io.Serializable;

/**
 * 带编号的名称，如区县、街道、小区。
 */
public class SimpleIDTagInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	public String id = null;
	public String text = null;
}
