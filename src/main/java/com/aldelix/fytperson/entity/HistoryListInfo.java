/*
 * Result of a valuation history request: a count, success and error texts, and a list of
 * EstateInfo records. Serializing it also serializes every list element, so each EstateInfo must
 * be serializable.
 */
package com.aldelix.fytperson.entity;

import com.lib.entity.EstateInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 估价记录列表
 */
public class HistoryListInfo implements Serializable {
	/**
	 * A fixed version ID lets previously written streams still read back as long as field changes
	 * stay compatible.
	 */
	private static final long serialVersionUID = 1L;

	private int count;
	private String success;
	private String error;
	private List<EstateInfo> historylist = new ArrayList<EstateInfo>();

	public void setCount(int count) {
		this.count = count;
	}

	public String getSuccess() {
		return success;
	}

	public void setSuccess(String success) {
		this.success = success;
	}

	public void setError(String error) {
		this.error = error;
	}

	public List<EstateInfo> getHistorylist() {
		return historylist;
	}
}
