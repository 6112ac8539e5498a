/*
 * Mutable bean of summary counts: estates, new estates, buildings, office buildings, sale and
 * lease listings, and today's new sale and lease listings. Every count is a primitive int that
 * starts at 0, so a count that was never set reads as zero and cannot be told apart from a real
 * zero.
 */
package com.aldelix.fytperson.entity;

/**
 * 数据汇总：小区、楼盘、房源及今日新增的数量
 */
public class SummaryInfo {
	private int ha;//小区数
	private int newHa;//新楼盘数
	private int pa;//楼盘数
	private int oa;//写字楼数
	private int forsale;//出售数
	private int lease;//出租数
	private int forsaleToday;//今日新增出售
	private int leaseToday;//今日新增出租

	public int getHa() {
		return ha;
	}

	public void setHa(int ha) {
		this.ha = ha;
	}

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

	public void setOa(int oa) {
		this.oa = oa;
	}

	public void setForsale(int forsale) {
		this.forsale = forsale;
	}

	public void setLease(int lease) {
		this.lease = lease;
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
