/*
 * Sends a caller-built parameter map to a deal search endpoint and reports either a parsed
 * HouseInfo list or an error detail. Only HTTP 200 counts as success. Any other code delivered to
 * onSuccess is parsed as an error body with ParseUtil.getError, and its detail is forwarded.
 * Transport failures forward the raw failure text.
 */
package com.aldelix.lib.choose.api;

import com.lib.entity.ErrorInfo;
import com.lib.entity.HouseInfo;
import com.lib.parse.ParseUtil;
import com.mivenia.module.net.NetController;
import com.mivenia.module.net.NetRequestImpl;
import com.mivenia.module.net.NetRequestListener1;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;

public class SearchHouseApiImpl implements SearchHouseContact.ISearchHouseApi {
    private static final String TAG = "SearchHouseApiImpl";

    @Override
    public void searchHouse(Map<String, String> clientmap, final WeakReference<SearchHouseContact.SearchHouseCallback> callback) {
        NetRequestImpl netquest = new NetRequestImpl("http://test.api.pricing.example/v2/rest/ixrelia/deal/search", clientmap, 0,"");
        NetController.getInstance().doRequest(netquest.convert(), new NetRequestListener1() {
            @Override
            public void onSuccess(int code, String result) {

                // A response such as 404 still reaches onSuccess but takes the error branch, where
                // its body is read as an ErrorInfo.
                if (code == 200) {
                    List<HouseInfo> list = ParseUtil.getHouseList(result);
                    SearchHouseContact.SearchHouseCallback receiver = callback.get();
                    if (receiver != null)
                        receiver.onSearchHouseSuccess(list);
                } else {
                    SearchHouseContact.SearchHouseCallback receiver = callback.get();
                    if (receiver != null) {
                        ErrorInfo errorEntity = ParseUtil.getError(result);
                        receiver.onSearchHouseError(errorEntity.getDetail());
                    }
                }
            }

            @Override
            public void onFailure(int code, String httpstr) {
                // This handler tolerates a null WeakReference, which the success handler above
                // does not.
                SearchHouseContact.SearchHouseCallback receiver = callback != null ? callback.get() : null;
                if (receiver == null) return;
                receiver.onSearchHouseError(httpstr);
            }
        });
    }


}
