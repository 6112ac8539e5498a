/*
 * Holds only the Context it is given, with no other state or behaviour.
 */
package com.belvetra.fytperson.Data.beans;

import android.content.Context;

/**
 * 各城市的热点区域列表。
 */
public class HotAreaListBeanManager {
	private Context context = null;

	public HotAreaListBeanManager(Context context) {
		this.context = context;
	}
}
