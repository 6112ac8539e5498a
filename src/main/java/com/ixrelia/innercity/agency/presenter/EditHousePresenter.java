/*
 * Sends an edit of an already released house listing through the edit API and reports the outcome
 * to the view. Success closes the edit with editHaFinish, and failure shows the server response as
 * a tip.
 */
package com.ixrelia.innercity.agency.presenter;

import com.ixrelia.innercity.agency.base.BasePresenter;
import com.ixrelia.innercity.agency.net.api.EditHouseApiImpl;
import com.ixrelia.innercity.agency.ui.contact.EditHouseContact;

public class EditHousePresenter extends BasePresenter<EditHouseContact.IEditHaView> implements EditHouseContact.EditHouseCallback {
    private EditHouseContact.IEditHouseApi mApi = null;

    public EditHousePresenter() {
        mApi = new EditHouseApiImpl();
    }

    /**
     * All thirteen arguments pass through unchanged and in the same order, with this presenter
     * appended as the callback.
     */
    public void editHouse(String city, String saleOrLease, String dealCode, String originId, String price, String priceUnit, String headline, String note, String goods, String pay, String meetingTime,String chummage,String fwpt) {
        mApi.editReleasedHouse(city, saleOrLease, dealCode, originId, price, priceUnit, headline, note, goods, pay, meetingTime,chummage,fwpt, this);
    }

    @Override
    public void onEditHouseSuccess() {
        if (!isViewAttached())
            return;

        getView().editHaFinish();
    }

    @Override
    public void onEditHouseFailed(String response) {
        if (!isViewAttached())
            return;

        getView().showEditErrorTip(response);
    }
}
