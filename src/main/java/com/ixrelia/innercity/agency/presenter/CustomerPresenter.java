/*
 * Drives a paged customer list and customer deletion. Public calls go to the customer API with
 * this presenter as the callback, and the callbacks pass results to the attached view. Page state
 * lives in mPageNum: a fresh search resets it, each later call advances it, and a failed load
 * steps it back so the next call asks for the same page again.
 */
package com.ixrelia.innercity.agency.presenter;

import com.ixrelia.innercity.agency.base.BasePresenter;
import com.ixrelia.innercity.agency.entity.CustomerEntity;
import com.ixrelia.innercity.agency.net.api.CustomerApi;
import com.ixrelia.innercity.agency.ui.contact.CustomersContact;

import java.util.List;

public class CustomerPresenter extends BasePresenter<CustomersContact.ICustomerView> implements
        CustomersContact.CustomersCallback {

    private CustomersContact.ICustomerApi mApi = null;
    private int mPageNum = 0;

    private int mTotalSize = 0;

    public CustomerPresenter() {
        mApi = new CustomerApi();
    }

    /**
     * When isClear is true the request starts at page 1. Otherwise it asks for the next page, so
     * successive calls load pages 1, 2 and 3, always 10 per page.
     */
    public void getCustomers(String city, String demand, boolean isClear) {
        if (isClear)
            mPageNum = 1;
        else
            mPageNum++;
        mApi.getCustomers(city, demand, mPageNum, 10, this);
    }

    private void getCustomers(String city, String demand, int page, int pageSize) {
        mApi.getCustomers(city, demand, page, pageSize, this);
    }

    public void deleteCustomer(String cityCode, String uid, String tradeId, int position) {
        mApi.deleteCustomer(cityCode, uid, tradeId, position, this);
    }

    @Override
    public void onCustomerSuccess(List<CustomerEntity> data, int totalSize) {
        if (!isViewAttached())
            return;

        mTotalSize = totalSize;
        getView().showCustomers(data, totalSize);
    }

    @Override
    public void onCustomerFailed(String msg) {
        // The page is rolled back before the view check, so the counter stays correct even when no
        // view is attached.
        mPageNum--;
        if (!isViewAttached())
            return;

        getView().error(msg);
    }

    @Override
    public void onDeleteCustomerSuccess(int position) {
        if (!isViewAttached())
            return;

        getView().refreshCustomerList(position);

    }

    @Override
    public void onDeleteCustomerFailed(String dataInfo) {
        if (!isViewAttached())
            return;

        getView().error(dataInfo);
    }
}
