/*
 * Groups the three interfaces for editing a listing that has already been released: an API call
 * whose result comes back through EditHouseCallback, and a view, extending BaseContactView, that
 * either finishes or shows an error tip.
 */
package com.ixrelia.innercity.agency.ui.contact;

import com.ixrelia.innercity.agency.base.BaseContact;
import com.ixrelia.innercity.agency.base.BaseContactView;

public class EditHouseContact extends BaseContact {
    //编辑已发布房源API接口
    public interface IEditHouseApi {
        /**
         * Every field is passed as a String, including the price and its unit, and the callback is
         * always the last argument.
         */
        void editReleasedHouse(String city, String saleOrLease, String dealCode, String originId, String price, String priceUnit,
                               String headline, String note, String goods, String pay, String meetingTime, String chummage,
                               String fwpt, EditHouseCallback callback);
    }

    //编辑已发布房源回调接口
    public interface EditHouseCallback {
        void onEditHouseSuccess();
        void onEditHouseFailed(String response);
    }

    //编辑已发布房源页面View控制接口
    public interface IEditHaView extends BaseContactView {
        void editHaFinish();
        void showEditErrorTip(String tip);
    }
}
