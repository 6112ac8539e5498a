package com.ixrelia.innercity.agency.net.api;

import android.text.TextUtils;

import com.aldelix.fytperson.entity.ResultInfo;
import com.aldelix.lib.choose.util.Loger;
import com.ixrelia.innercity.agency.ui.contact.TJSearchResultContact;
import com.ixrelia.innercity.aldelix.utils.ParseUtil;
import com.mivenia.module.net.NetController;
import com.mivenia.module.net.NetRequestImpl;
import com.mivenia.module.net.NetRequestListener0;

import java.util.Map;

/**
 * 保存选房单: the customer's search as an order of the city's web service (XML answer with
 * success / message / returnid).
 */
public class SaveCustomerImpl implements TJSearchResultContact.ISaveCustomerApi {
    private static final String TAG = SaveCustomerImpl.class.getSimpleName();

    @Override
    public void saveCustomer(String cityCode, Map<String, String> params,
                             final TJSearchResultContact.SaveCustomerCallback callback) {
        String url = "http://" + cityCode + ".homes.example/webservice1/addorder.html";
        NetRequestImpl req = new NetRequestImpl(url, params, 0);
        NetController.getInstance().doRequest(req.convert(), new NetRequestListener0() {
            @Override
            public void onSuccess(String response) {
                Loger.d(TAG, "saveCustomer:" + response);
                ResultInfo info = (ResultInfo) ParseUtil.getAddorder(response);
                if (null != info && "1".equals(info.getSuccess())) {
                    callback.onSaveCustomerSuccess("保存选房单成功");
                } else if (null != info && !TextUtils.isEmpty(info.getMessage())) {
                    callback.onSaveCustomerFailed(info.getMessage());
                } else {
                    callback.onSaveCustomerFailed("保存选房单失败");
                }
            }

            @Override
            public void onFailure(int errorCode, String response) {
                callback.onSaveCustomerFailed(response);
            }
        });
    }
}
