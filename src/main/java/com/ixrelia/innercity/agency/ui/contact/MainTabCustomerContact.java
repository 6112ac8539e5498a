/*
 * Declares the main customer tab contract: ISearchHouseApi searches houses, fetches supply data
 * and fetches a TJ count, and MainTabCustomerCallback returns each result as a plain Object.
 * IMainTabCustomerView takes typed values instead, a List of HaInfo and a String count. The
 * presenter must therefore cast or convert the Object results before passing them on.
 */
package com.ixrelia.innercity.agency.ui.contact;

import com.ixrelia.innercity.agency.base.BaseContact;
import com.ixrelia.innercity.agency.base.BaseContactView;
import com.ixrelia.innercity.aldelix.entity.HaInfo;

import java.util.List;

public class MainTabCustomerContact extends BaseContact{
    //搜索房源Api接口
    public interface ISearchHouseApi{
        void searchHouse( String houseName, MainTabCustomerCallback callback);
        void getSupply(String territoryId, String cityId, String token, String phoneKey, MainTabCustomerCallback callback, boolean isShowDialog);
        void getTJCount(String xkey,MainTabCustomerCallback callback);
    }
    //搜索房源回调接口
    public interface MainTabCustomerCallback{
        void onSearchHouseSuccess(Object houses);
        void onSearchHouseFialed(String error);
        void onGetSupplySuccess(Object supplys);
        void onGetSupplyFailed(String error);
        void onGetTJCountSuccess(Object count);
        void onGetTJCountFailed(String error);
    }
    //搜索房源接口
    public interface IMainTabCustomerView extends BaseContactView{
        void error(String error);
        void showSearchHa(List<HaInfo> haInfos);
        void showSupply(Object result);
        void showTJCountNum(String countNum);
    }
}
