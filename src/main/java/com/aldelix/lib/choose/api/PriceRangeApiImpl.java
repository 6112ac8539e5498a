/*
 * Requests the price ranges for a city from a separate host and port, and passes the parsed
 * PriceRangeEntity list to a PriceRangeContact.PriceRangeCallback held by WeakReference.
 */
package com.aldelix.lib.choose.api;

import com.lib.entity.PriceRangeEntity;
import com.lib.parse.ParseUtil;
import com.lib.util.Util;
import com.mivenia.module.net.NetController;
import com.mivenia.module.net.NetHelper;
import com.mivenia.module.net.NetRequestImpl;
import com.mivenia.module.net.NetRequestListener1;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;

public class PriceRangeApiImpl implements PriceRangeContact.PriceRangeApi {
    @Override
    public void getPriceRange(String city, final WeakReference<PriceRangeContact.PriceRangeCallback> callback) {
        Map<String, String> params = NetHelper.getApiKeyParams(Util.getAppKey());
        params.put("city", city);
        NetRequestImpl netquest = new NetRequestImpl("http://ranges.realty-data.example:8081/efdcthr/newhapricerange.php", params, 0);
        NetController.getInstance().doRequest(netquest.convert(), new NetRequestListener1() {
            @Override
            public void onSuccess(int code, String response) {
                PriceRangeContact.PriceRangeCallback receiver = callback.get();
                // The receiver is checked first, so nothing is parsed once it is gone.
                if (receiver == null) return;

                // Only status 200 delivers a list; any other code returns with no callback at all,
                // so the receiver sees no error either.
                if (code == 200) {

                    List<PriceRangeEntity> list = ParseUtil.getPriceRange(response);

                    receiver.showPriceRange(list);

                }
            }

            @Override
            public void onFailure(int errorCode, String response) {

            }
        });
    }
}
