/*
 * Combines a search result view with a customer save call: ISaveCustomerApi.saveCustomer takes a
 * categoryId and a map of string parameters, and reports either a message or an error.
 * ITJSearchResultView does not extend BaseContactView, and it has both showError and error, each
 * taking a string.
 */
package com.ixrelia.innercity.agency.ui.contact;

import com.ixrelia.innercity.agency.base.BaseContact;
import com.belvetra.fytperson.Data.HouseSource.HouseItem;

import java.util.List;
import java.util.Map;

public class TJSearchResultContact extends BaseContact {
    //获取供求信息接口
    public interface ITJSearchResultView{
        void showError(String errorMsg);
        void showSearchResult(List<HouseItem> result);
        void showSupply(Object supply);
        void saveCustomerFinish();
        void showTJCountNum(String num);
        void error(String error);
    }
    //保存客源接口
    public interface ISaveCustomerApi{
        void saveCustomer(String categoryId, Map<String, String> saveStringParams, SaveCustomerCallback callback);
    }
    //保存客源回调接口
    public interface SaveCustomerCallback{
        void onSaveCustomerSuccess(String msg);
        void onSaveCustomerFailed(String error);
    }
}
