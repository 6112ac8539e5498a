/*
 * Gson fills these three market figures from the JSON keys in @SerializedName, so fields may be
 * renamed but the annotations must match the keys.
 */
package com.lib.entity;

import com.google.gson.annotations.SerializedName;

/**
 * 市场调查：二手房出售、出租的实时行情和新楼盘的历史行情
 */
public class SurveyInfo {
	@SerializedName("forsale_live")
	private SurveyItemInfo saleLive;
	@SerializedName("lease_live")
	private SurveyItemInfo leaseLive;
	@SerializedName("newha_history")
	private SurveyItemInfo newhaHistory;

	public SurveyItemInfo getSaleLive() {
		return saleLive;
	}
	public SurveyItemInfo getLeaseLive() {
		return leaseLive;
	}
	public SurveyItemInfo getNewhaHistory() {
		return newhaHistory;
	}
}
