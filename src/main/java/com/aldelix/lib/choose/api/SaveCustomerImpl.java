/*
 * Sends a customer save request to a per-city endpoint and reports the outcome through a weakly
 * held callback. A response counts as success only when the parsed ResultInfo is non-null and its
 * success flag is "1". Otherwise the server message is forwarded, or a fixed failure text is used
 * when there is none. Transport failures forward the raw failure string, and a cleared or null
 * callback reference drops the result silently.
 */
package com.aldelix.lib.choose.api;

import com.aldelix.fytperson.entity.ResultInfo;
import com.ixrelia.innercity.aldelix.utils.ParseUtil;
import com.lib.util.Util;
import com.mivenia.module.net.NetController;
import com.mivenia.module.net.NetRequestImpl;
import com.mivenia.module.net.NetRequestListener1;

import java.lang.ref.WeakReference;
import java.util.Map;

/**
 * description： 保存选房单
 */

public class SaveCustomerImpl implements TJSearchResultContact.ISaveCustomerApi {
    private static final String TAG = SaveCustomerImpl.class.getSimpleName();

    @Override
    public void saveCustomer(String cityCode, Map<String, String> params, final WeakReference<TJSearchResultContact.SaveCustomerCallback> callback) {
        // cityCode becomes the first label of the host name, so each city is served by its own
        // host.
        String url = "http://"+ cityCode + ".homes.example/webservice1/addorder.html";
        NetRequestImpl request = new NetRequestImpl(url, params, 0);
        NetController.getInstance().doRequest(request.convert(), new NetRequestListener1() {
            @Override
            public void onSuccess(int code, String result) {
                // The weak reference is read only when the response arrives, because the receiver
                // may have been collected after the request was made.
                TJSearchResultContact.SaveCustomerCallback receiver = callback != null ? callback.get() : null;
                if (receiver == null) return;
                ResultInfo info = (ResultInfo) ParseUtil.getAddorder(result);
                // The flag is compared as text, so any other value, such as "0" or "true", takes
                // the failure branch.
                if (info != null && info.getSuccess().equals("1")) {
                    receiver.onSaveCustomerSuccess("保存选房单成功");
                } else {
                    if (info != null && Util.notEmpty(info.getMessage())) {
                        receiver.onSaveCustomerFailed(info.getMessage());
                    } else {
                        receiver.onSaveCustomerFailed("保存选房单失败");
                    }
                }
            }

            @Override
            public void onFailure(int code, String httpstr) {
                TJSearchResultContact.SaveCustomerCallback receiver = callback != null ? callback.get() : null;
                if (receiver == null) return;
                receiver.onSaveCustomerFailed(httpstr);
            }
        });
    }
}
