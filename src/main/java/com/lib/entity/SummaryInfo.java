package com.lib.entity;

/**
 * 数据汇总：今日新增等数量
 */
public class SummaryInfo {
	private int newHa;//新楼盘数
	private int pa;//楼盘数
	private int forsaleToday;//今日新增出售
	private int leaseToday;//今日新增出租

	public int getNewHa() {
		return newHa;
	}
	public void setNewHa(int newHa) {
		this.newHa = newHa;
	}
	public int getPa() {
		return pa;
	}
	public void setPa(int pa) {
		this.pa = pa;
	}
	public int getForsaleToday() {
		return forsaleToday;
	}
	public void setForsaleToday(int forsaleToday) {
		this.forsaleToday = forsaleToday;
	}
	public int getLeaseToday() {
		return leaseToday;
	}
	public void setLeaseToday(int leaseToday) {
		this.leaseToday = leaseToday;
	}
}
