/*
 * Serializable record of one valuation: the AssessParam conditions it used, the resulting unit and
 * total price, the date and the report id, all kept as text. The class offers setters only.
 */
package com.lib.entity;

import java.io.Serializable;

/**
 * 一次评估的记录
 */
public class EstateInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Serializing a record also serializes this nested object, so when it is set its class must be
	 * Serializable or writing the record fails.
	 */
	private AssessParam term;//评估条件
	private String suitcode;
	private String assessprice;//评估单价
	private String assesstotal;//评估总价
	private String assessdate;//评估日期
	private String reportid;//报告编号
	private String evaluate_result;

	public void setTerm(AssessParam term) {
		this.term = term;
	}
	public void setSuitcode(String suitcode) {
		this.suitcode = suitcode;
	}
	public void setAssessprice(String assessprice) {
		this.assessprice = assessprice;
	}
	public void setAssesstotal(String assesstotal) {
		this.assesstotal = assesstotal;
	}
	public void setAssessdate(String assessdate) {
		this.assessdate = assessdate;
	}
	public void setReportid(String reportid) {
		this.reportid = reportid;
	}
	public void setEvaluate_result(String evaluate_result) {
		this.evaluate_result = evaluate_result;
	}
}
