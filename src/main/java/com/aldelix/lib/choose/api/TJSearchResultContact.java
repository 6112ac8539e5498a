/*
 * Declares one request that saves a customer record for a city from a free-form parameter map and
 * reports success or failure, each as a String.
 */
package com.aldelix.lib.choose.api;

import com.ixrelia.innercity.agency.base.BaseContact;

import java.lang.ref.WeakReference;
import java.util.Map;

/**
 * description： 保存选房单
 */

public class TJSearchResultContact extends BaseContact {
    public interface ISaveCustomerApi {
        void saveCustomer(String cityCode, Map<String, String> params, WeakReference<SaveCustomerCallback> callback);
    }

    public interface SaveCustomerCallback {
        void onSaveCustomerSuccess(String msg);

        void onSaveCustomerFailed(String error);
    }

}
