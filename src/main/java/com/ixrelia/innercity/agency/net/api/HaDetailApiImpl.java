/*
 * Fetches the detail of one Ha from a city-specific URL and parses the XML reply with a
 * HousingInfoDetailParser created once per instance. getHaDetail sends the id and a fixed version
 * field. On success, an empty body is reported as an error; otherwise the body goes to the parser,
 * whose onFinished callback delivers the first parsed DetailHaEntity to the HaDetailCallback.
 */
package com.ixrelia.innercity.agency.net.api;

import com.ixrelia.innercity.agency.entity.ErrorEntity;
import com.ixrelia.innercity.aldelix.utils.Util;
import com.mivenia.module.net.NetRequestImpl;
import com.ixrelia.innercity.agency.ui.contact.IHaDetailContact;
import com.aldelix.lib.choose.util.Loger;
import com.mivenia.module.net.NetHelper;
import com.aldelix.fytperson.entity.DetailHaEntity;
import com.aldelix.fytperson.parse.BaseXmlParser;
import com.aldelix.fytperson.parse.HousingInfoDetailParser;
import com.mivenia.module.net.NetController;
import com.mivenia.module.net.NetRequestListener0;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class HaDetailApiImpl implements IHaDetailContact.IHaDetailApi {

    private static final String TAG = HaDetailApiImpl.class.getSimpleName();

    /**
     * Created in the constructor and reused by every getHaDetail call on this instance, so
     * overlapping requests share one parser.
     */
    private HousingInfoDetailParser housingInfoDetailParser;

    public HaDetailApiImpl(){
        housingInfoDetailParser = new HousingInfoDetailParser();
    }

    @Override
    public void getHaDetail(String citycode,String haId,final IHaDetailContact.HaDetailCallback callback) {

        Map<String,String> params = new HashMap<>();
        params.put("id",haId);
        // The version field is always "2".
        params.put("ver","2");
        // The host depends on the city code; NetHelper builds the URL from it.
        String url = NetHelper.getHaDetailUrl(citycode);

        NetRequestImpl netRequest = new NetRequestImpl(url,params, 0);

        NetController.getInstance().doRequest(netRequest.convert(), new NetRequestListener0() {
            @Override
            public void onSuccess(String response) {

                Loger.d(TAG,response);
                // An empty body fails straight away with a message derived from that body, and the
                // return skips parsing.
                if (Util.isEmpty(response)) {
                    callback.onGetHaDetailFailed(ErrorEntity.getErrorMsg(response));
                    return;
                }

                housingInfoDetailParser.startParser(response, new BaseXmlParser.IOnPullParserListener<DetailHaEntity>() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onFinished(ArrayList<DetailHaEntity> infoDataList) {
                        // Only the first parsed entity is used. A null or empty list is reported
                        // as a failure with a message derived from the raw response.
                        if (infoDataList != null && infoDataList.size() > 0) {
                            DetailHaEntity haInfo = infoDataList.get(0);
                            callback.onGetHaDetailSuccess(haInfo);
                        } else {
                            callback.onGetHaDetailFailed(ErrorEntity.getErrorMsg(response));
                        }
                    }
                });

            }

            @Override
            public void onFailure(int errorCode, String response) {

            }
        });
    }
}
