/*
 * Fills in ListController's abstract steps for house lists. A single Protocol_HouseList receives a
 * clone of the HouseCondition. onPageLoaded either adopts a refreshed page as houselist itself or
 * appends a next page's items to it.
 */
package com.aldelix.fytperson.core.controller;

import android.content.Context;

import com.belvetra.fytperson.Data.Condition.HouseCondition;
import com.belvetra.fytperson.Data.HouseSource.ResultItemList;
import com.belvetra.fytperson.protocol.Protocol_HouseList;
import com.lib.GPS.LocationCorrectorCreator;

/**
 * 房源列表控制者：按查询条件通过 Protocol_HouseList 分页下载房源，
 * 第 1 页替换 houselist，下一页追加到 houselist。
 */
public class HouseListController extends ListController<HouseCondition, Protocol_HouseList> {

	/** 已下载的房源，第一次下载完成前为 null */
	public ResultItemList houselist = null;

	public HouseListController(Context context) {
		super(context, HouseCondition.class, "房源列表获取失败");
	}

	/**
	 * 用当前条件的副本开始下载，协议只创建一次。
	 */
	@Override
	protected void startDownload() {
		createPrococol();
		// A clone is sent, so later changes to condition do not reach a request already started.
		protocol.startDownload((HouseCondition) condition.clone());
	}

	@Override
	protected Protocol_HouseList newProtocol(LocationCorrectorCreator corrector) {
		return new Protocol_HouseList(corrector);
	}

	@Override
	protected void onPageLoaded(ResultItemList page) {
		if (isRefresh || houselist == null) {
			// The page object itself becomes houselist, totalSize included; a caller still holding
			// the old reference keeps seeing the old rows.
			houselist = page;
		} else {
			for (int i = 0; i < page.size(); i++) {
				houselist.add(page.getItemAt(i));
			}
			// Only appended pages need totalSize copied over, since an adopted page already
			// carries its own.
			houselist.totalSize = page.totalSize;
		}
	}

	@Override
	protected ResultItemList getList() {
		return houselist;
	}
}
