/*
 * Sends the edited fields of an already released house to the EDIT_HA url for the logged-in agent
 * and reports either success or a message. A missing user token fails at once without a request.
 * Otherwise each argument is put into the parameter map unchanged, with no check of its own. A 2xx
 * code counts as success, and the body is then ignored.
 */
package com.ixrelia.innercity.agency.net.api;

import android.text.TextUtils;

import com.aldelix.lib.choose.cofig.ChooseUrl;
import com.aldelix.lib.choose.util.Loger;
import com.aldelix.lib.choose.util.ResourceUtils;
import com.ixrelia.innercity.agency.R;
import com.ixrelia.innercity.agency.app.CityApplication;
import com.ixrelia.innercity.agency.entity.ErrorEntity;
import com.ixrelia.innercity.agency.ui.contact.EditHouseContact;
import com.mivenia.module.net.NetController;
import com.mivenia.module.net.NetHelper;
import com.mivenia.module.net.NetRequestImpl;
import com.mivenia.module.net.NetRequestListener1;

import java.util.Map;

/**
 * 更新房源: the changeable fields of a released house (dealCode).
 */
public class EditHouseApiImpl implements EditHouseContact.IEditHouseApi {
    private static final String TAG = EditHouseApiImpl.class.getSimpleName();

    @Override
    public void editReleasedHouse(String city, String saleOrLease, String dealCode, String originId, String price,
                                  String priceUnit, String headline, String note, String goods, String pay,
                                  String meetingTime, String chummage, String fwpt,
                                  final EditHouseContact.EditHouseCallback callback) {
        String userToken = CityApplication.getInstance().getUserToken();
        // The login check comes before any parameters are built, so a call without a token never
        // reaches the network.
        if (TextUtils.isEmpty(userToken)) {
            callback.onEditHouseFailed(ResourceUtils.getString(R.string.please_login_first));
            return;
        }
        // No field is validated or skipped here, unlike the putIfNotEmpty calls used elsewhere;
        // whatever the form passes is sent.
        Map<String, String> params = NetHelper.getApiKeyParams();
        params.put("userToken", userToken);
        params.put("city", city);
        params.put("saleOrLease", saleOrLease);
        params.put("dealCode", dealCode);
        params.put("originId", originId);
        params.put("price", price);
        params.put("priceUnit", priceUnit);
        params.put("headline", headline);
        params.put("note", note);
        params.put("goods", goods);
        params.put("pay", pay);
        params.put("meetingTime", meetingTime);
        params.put("chummage", chummage);
        params.put("fwpt", fwpt);
        NetRequestImpl req = new NetRequestImpl(ChooseUrl.EDIT_HA, params, 2);
        NetController.getInstance().doRequest(req.convert(), new NetRequestListener1() {
            @Override
            public void onSuccess(int code, String response) {
                Loger.d(TAG, "editReleasedHouse:" + code + " " + response);
                // Any non-2xx code is turned into a message by ErrorEntity.getErrorMsg, while
                // onFailure below passes its response through untouched.
                if (code >= 200 && code < 300) {
                    callback.onEditHouseSuccess();
                } else {
                    callback.onEditHouseFailed(ErrorEntity.getErrorMsg(response));
                }
            }

            @Override
            public void onFailure(int errorCode, String response) {
                callback.onEditHouseFailed(response);
            }
        });
    }
}
