/*
 * Loads pages of trade records, single trade details and trade status changes through a
 * TradeContact.ITradeApi, and passes the asynchronous results to the attached view. Each of the
 * three requests passes this presenter as the callback, so results come back through the override
 * methods below. Those methods drop a result when no view is attached. Paging state lives in
 * mPageNum, and only a successful list fetch changes it (apart from a reset).
 */
package com.ixrelia.innercity.agency.presenter;

import com.ixrelia.innercity.agency.base.BasePresenter;
import com.ixrelia.innercity.agency.entity.TradeResultEntity;
import com.ixrelia.innercity.agency.net.api.TradeApiImpl;
import com.ixrelia.innercity.agency.ui.contact.TradeContact;
import com.aldelix.lib.choose.util.Loger;

public class TradePresenter extends BasePresenter<TradeContact.ITradeView>
		implements TradeContact.TradeCallback, TradeContact.ChangeTradeStatusCallback {

	private static final String TAG = TradePresenter.class.getSimpleName();

	private TradeContact.ITradeApi mTradeApi = null;
	/**
	 * Last page number the server reported for the list, or 1 after a reset.
	 */
	private int mPageNum = 1;
	private final int PAGE_SIZE = 10;

	public TradePresenter() {
		mTradeApi = new TradeApiImpl();
	}

	/**
	 * With isClean the list restarts at page 1; otherwise it asks for mPageNum + 1, so after page
	 * 2 came back the next call requests page 3. A failed request leaves mPageNum alone, so
	 * repeating the call asks for the same page again.
	 */
	public void fetchTradeInfoByStatus(String city, String saleOrLease, int status, boolean isClean) {
		int page = 1;
		if (isClean) {
			mPageNum = 1;
		} else {
			// The counter itself only moves when a page is returned successfully.
			page = mPageNum + 1;
		}
		// The empty tradeId and the fixed PAGE_SIZE of 10 turn this into a paged list query rather
		// than a lookup of one trade.
		fetchTradeInfo(city, "", saleOrLease, status, page, PAGE_SIZE);
	}

	public void fetchTradeInfo(String city, String tradeId, String salelease, int queryStatus, int page, int pageSize) {
		mTradeApi.fetchTradeInfo(city, tradeId, salelease, queryStatus, page, pageSize, this);
	}

	public void fetchTradeDetail(String city, String tradeId, String salelease) {
		Loger.d(TAG, "fetchTradeDetail:" + city + "," + tradeId);
		mTradeApi.fetchTradeDetail(city, tradeId, salelease, this);
	}

	public void changeTradeStatus(String city, String tradeId, int status, String userUuid, String remark, float price) {
		mTradeApi.changeTradeStatus(city, tradeId, status, userUuid, remark, price, this);
	}

	@Override
	public void onFetchTradeSuccess(TradeResultEntity result) {
		if (isViewAttached()) {
			if (result != null) {
				// The page comes from the server's reply rather than a local count; a null result
				// leaves it unchanged but is still passed to the view.
				mPageNum = result.getPage();
			}
			getView().showTradeInfo(result);
		}
	}

	@Override
	public void onFetchTradeError(String result) {
		if(isViewAttached()){
			// The view gets null here, the same value a null success result would give; mPageNum
			// is kept.
			getView().showTradeInfo(null);
		}
		
	}

	@Override
	public void onChangeTradeStatusSuccess() {
		if(isViewAttached()){
			// Success and failure both go to showChangeStatusResult; only the failure path passes
			// the server's message.
			getView().showChangeStatusResult("");
		}
		
	}

	@Override
	public void onChangeTradeStatusError(String result) {
		if(isViewAttached()){
			getView().showChangeStatusResult(result);
		}
	}

}
