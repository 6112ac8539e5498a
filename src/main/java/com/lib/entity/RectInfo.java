/*
 * One value of a decision-tree condition. code and title are fixed at construction, start and end
 * are public fields set directly, and count and avgprice have no setter.
 */
package com.lib.entity;

/**
 * 决策树中条件的一个取值：代码或区间（start～end），以及落在其中的套数和均价
 */
public class RectInfo {
	private String code;//取值的代码
	private String title;//显示的文字
	private double count;//套数
	private double avgprice;//均价
	public double start;//区间下限
	public double end;//区间上限

	public RectInfo(String code, String title) {
		this.code = code;
		this.title = title;
	}

	public String getCode() {
		return code;
	}
	public String getTitle() {
		return title;
	}
	public double getCount() {
		return count;
	}
	public double getAvgprice() {
		return avgprice;
	}
	public double getStart() {
		return start;
	}
	public double getEnd() {
		return end;
	}
}
