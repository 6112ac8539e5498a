/*
 * Manages a user's released listings: IReleasedHouseApi fetches a page, refreshes one listing and
 * takes one off sale, each keyed by token and categoryId. ReleasedHouseCallback has a success and
 * a failure method for each call. Only the fetch returns data, a HouseListInfo; the refresh and
 * sold-out successes carry nothing, and IReleasedHaView.refreshList is the view's hook for
 * reloading.
 */
package com.ixrelia.innercity.agency.ui.contact;

import com.ixrelia.innercity.agency.base.BaseContact;
import com.ixrelia.innercity.agency.base.BaseContactView;
import com.ixrelia.innercity.aldelix.entity.HouseListInfo;

public class ReleasedHouseListContact extends BaseContact{
    //已发布房源API接口
    public interface  IReleasedHouseApi{
        void getReleasedList(String token, String categoryId, int retrun, int pageNum, ReleasedHouseCallback callback);
        void refreshHa(String houseId, String token, String categoryId, ReleasedHouseCallback callback);
        void soldOutHa(String houseId, String token, String categoryId, ReleasedHouseCallback callback);
    }
    //已发布房源回调接口
    public interface ReleasedHouseCallback{
        void onGetReleasedHaSuccess(HouseListInfo houseList);
        void onGetReleasedHaFailed(String errorMsg);
        void onRefreshHaSuccess();
        void onRefreshHaFailed(String errorMsg);
        void onSoldOutHaSuccess();
        void onSoldOutHaFailed(String errorMsg);
    }
    //View已发布房源接口
    public interface IReleasedHaView extends BaseContactView{
        void showHaList(HouseListInfo houseList);
        void showError(String errorMsg);
        void refreshList();
    }
}
