/*
 * Fetches the images of one house listing and delivers them to a
 * DetailInfoContact.HouseImageCallback together with the caller's position, so each result can be
 * matched to the item that asked for it even when several requests overlap. Status 200 bodies are
 * parsed into HouseImageEntity items; other statuses and network failures go to
 * showHouseImagesError.
 */
package com.aldelix.lib.choose.api;

import com.lib.entity.ErrorInfo;
import com.lib.entity.HouseImageEntity;
import com.lib.parse.ParseUtil;
import com.lib.util.Util;
import com.mivenia.module.net.NetController;
import com.mivenia.module.net.NetHelper;
import com.mivenia.module.net.NetRequestImpl;
import com.mivenia.module.net.NetRequestListener1;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;

public class HouseImageApiImpl implements DetailInfoContact.HouseImageApi {

    @Override
    public void getHouseImage(final int position,
                              String saleOrLease,
                              String cityCode,
                              String dealCode,
                              String haCode,
                              final WeakReference<DetailInfoContact.HouseImageCallback> callback) {
        Map<String, String> params = NetHelper.getApiKeyParams(Util.getAppKey());
        params.put("saleOrLease", saleOrLease);
        params.put("cityCode", cityCode);
        params.put("dealCode", dealCode);
        params.put("haCode", haCode);
        // dealCode and haCode are both sent, together with saleOrLease and cityCode, on mode 0.
        NetRequestImpl netquest = new NetRequestImpl("https://test.api.realty.example/v2/rest/ixrelia/deal/image", params, 0);
        NetController.getInstance().doRequest(netquest.convert(), new NetRequestListener1() {
            @Override
            public void onSuccess(int code, String response) {
                if (code == 200) {
                    DetailInfoContact.HouseImageCallback receiver = callback != null ? callback.get() : null;
                    // Checking the receiver before parsing skips the parse work once the receiver
                    // has been collected.
                    if (receiver == null) return;

                    List<HouseImageEntity> entity = ParseUtil.getHouseImageItems(response);

                    receiver.showHouseImages(position, entity);
                } else {
                    DetailInfoContact.HouseImageCallback receiver = callback.get();
                    if (receiver != null) {
                        ErrorInfo errorEntity = ParseUtil.getError(response);
                        // Non-200 bodies are read as error documents, and only their detail is
                        // shown.
                        receiver.showHouseImagesError(errorEntity.getDetail());
                    }
                }
            }

            @Override
            public void onFailure(int errorCode, String response) {
                DetailInfoContact.HouseImageCallback receiver = callback != null ? callback.get() : null;
                if (receiver != null) {
                    receiver.showHouseImagesError(response);
                }
            }
        });
    }
}
