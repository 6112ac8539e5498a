/*
 * Sends evaluation requests through the shared NetController singleton and turns each raw text
 * reply into a call on an EvaluateCallback, or on a weakly held SingleEvaluateCallback. Each
 * method builds a parameter map or URL, wraps it in a NetRequestImpl and passes the converted
 * request to doRequest with an anonymous NetRequestListener0. Parsing happens in onSuccess, and
 * onFailure forwards the raw body to the failed variant of the same callback. Replies come in
 * three shapes: pipe-separated "status|payload" text for the log calls, objects built by ParseUtil
 * for suit and trend data, and a log list whose success flag is checked. No state is kept between
 * calls.
 */
package com.ixrelia.innercity.agency.net.api;

import com.mivenia.module.net.NetRequestImpl;
import com.ixrelia.innercity.agency.ui.contact.EvaluateContact;
import com.aldelix.lib.choose.util.Loger;
import com.ixrelia.innercity.aldelix.utils.ParseUtil;
import com.aldelix.fytperson.entity.HistoryListInfo;
import com.belvetra.general.Data.protocol.TrendParam;
import com.belvetra.housekeeper.analyze.AssessInfoGroup;
import com.belvetra.housekeeper.lib.general.Data.graph.FytDraw;
import com.lib.framework_controller.protocal.ExcuteResultData;
import com.ixrelia.innercity.aldelix.utils.Util;
import com.mivenia.module.net.NetController;
import com.mivenia.module.net.NetRequestListener0;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * 评估api
 */

public class EvaluateApiImpl implements EvaluateContact.IEvaluateApi {

    /**
     * Log tag shared by every listener created in this class.
     */
    private static final String TAG = EvaluateApiImpl.class.getSimpleName();

    @Override
    public void addEvaluate(String apiKey, String suitcode, String name, String reportquery, String cityCode, String code, boolean isMarket, String usertype, String buyuid, String ptype, String reporttype, final EvaluateContact.EvaluateCallback callback) {
        // Collects the caller's arguments into form fields for a new evaluation log entry; the
        // result is reported through onAddEvaluateSuccess or onAddEvaluateFailed.
        Map<String, String> params = new HashMap<>();

        params.put("apiKey", apiKey);
        params.put("suitcode", suitcode);
        params.put("name", name);
        params.put("reportquery", reportquery);
        params.put("citycode", cityCode);
        params.put("code", code);
        // The boolean is sent as a string flag: true gives "1" and false gives "2", so a market
        // evaluation sends flag=1.
        if (isMarket) {
            params.put("flag", "1");
        } else {
            params.put("flag", "2");
        }
        params.put("usertype", "fjgj");
        params.put("buyuid", buyuid);
        params.put("ptype", ptype);
        params.put("reporttype", reporttype);

        NetRequestImpl request = new NetRequestImpl("http://data.service.example:8081/data_member/addevaluatinglog.php", params, 0);
        NetController.getInstance().doRequest(request.convert(), new NetRequestListener0() {
            @Override
            public void onSuccess(String response) {
                Loger.d(TAG, "success:" + response);

                // The body is trimmed so a trailing newline does not end up in the payload. The
                // pipe is escaped because split takes a regex. For example, "1|12345\n" becomes
                // ["1", "12345"], and "12345" goes to onAddEvaluateSuccess.
                response = response.trim();
                String[] splits = response.split("\\|");
                if (splits[0].equals("1")) {
                    // 新增评估成功
                    callback.onAddEvaluateSuccess(splits[1]);
                } else {
                    // 如果服务器有返回错误信息则返回错误信息，否则返回整个返回接口的内容
                    if (splits.length == 2) {
                        // With exactly two parts, the second part is the server's message. Any
                        // other count sends the whole trimmed body instead; for example, "0" gives
                        // ["0"], so "0" itself is reported.
                        String errorMsg = splits[1];
                        callback.onAddEvaluateFailed(errorMsg);
                    } else {
                        callback.onAddEvaluateFailed(response);
                    }
                }
            }

            @Override
            public void onFailure(int errorCode, String response) {
                Loger.d(TAG, "failed:" + response);

                callback.onAddEvaluateFailed(response);
            }
        });
    }

    @Override
    public void evaluateSuit(Map<String, String> params, final EvaluateContact.EvaluateCallback callback) {

        // The caller's params are sent unchanged; the same endpoint is also used by
        // singleEvaluateSuit.
        NetRequestImpl request = new NetRequestImpl("http://data.service.example:8081/fundon/comdata.php", params, 0);

        NetController.getInstance().doRequest(request.convert(), new NetRequestListener0() {
            @Override
            public void onSuccess(String response) {
                Loger.d(TAG, "evaluateSuit__Success:" + response);

                // getComdata yields an ExcuteResultData when the server reports an error, and its
                // errMsg is forwarded. Any other result is cast to AssessInfoGroup, so a null
                // result reaches onEvaluateSuitSuccess as null, and an object of another type
                // would throw ClassCastException inside the listener.
                Serializable object = ParseUtil.getComdata(response);
                if (object instanceof ExcuteResultData) {
                    ExcuteResultData er = (ExcuteResultData) object;
                    callback.onEvaluateSuitFailed(er.errMsg);
                } else {
                    AssessInfoGroup group = (AssessInfoGroup) object;
                    callback.onEvaluateSuitSuccess(group);
                }
            }

            @Override
            public void onFailure(int errorCode, String response) {
                callback.onEvaluateSuitFailed(response);
            }
        });
    }


    @Override
    public void updateEvaluateLog(Map<String, String> params, final EvaluateContact.EvaluateCallback callback) {
        NetRequestImpl request = new NetRequestImpl("http://data.service.example:8081/data_member/updatevalog.php", params, 1);
        NetController.getInstance().doRequest(request.convert(), new NetRequestListener0() {

            @Override
            public void onSuccess(String response) {
                Loger.d(TAG, "updateEvaluateLog__succes:" + response);
                // Success needs all of the following: a non-empty trimmed body, exactly two
                // pipe-separated parts, and a first part that parses to the integer 1. For
                // example, "1|ok" delivers "ok". "1|a|b" fails on the part count, and "x|ok" fails
                // through the caught NumberFormatException. Every failure path passes the original
                // untrimmed response.
                String str = response;
                try {
                    str = str.trim();
                    if (!Util.isEmpty(str)) {
                        String[] arr = str.split("\\|");
                        if (arr != null && arr.length == 2) {
                            int success = Integer.parseInt(arr[0]);
                            if (success == 1) {
                                callback.onUpdateEvaluateLogSuccess(arr[1]);
                            } else {
                                callback.onUpdateEvaluateLogFailed(response);
                            }
                        } else {
                            callback.onUpdateEvaluateLogFailed(response);
                        }
                    } else {
                        callback.onUpdateEvaluateLogFailed(response);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.onUpdateEvaluateLogFailed(response);
                }
            }

            @Override
            public void onFailure(int errorCode, String response) {
                Loger.d(TAG, "updateEvaluateLog__:" + response);

                callback.onUpdateEvaluateLogFailed(response);
            }
        });
    }

    @Override
    public void getEvaluateLog(String apiKey, String reportid, String flag, String buyuid, final EvaluateContact.EvaluateCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("apiKey", apiKey);
        params.put("reportid", reportid);
        params.put("flag", flag);
        params.put("buyuid", buyuid);

        NetRequestImpl request = new NetRequestImpl("http://data.service.example:8081/data_member/getevaluatinglog.php", params, 0);
        NetController.getInstance().doRequest(request.convert(), new NetRequestListener0() {
            @Override
            public void onSuccess(String response) {
                Loger.d(TAG, "getEvaluateLog__success:" + response);

                // The parsed log list is accepted only when its success field equals "1";
                // otherwise the raw body is reported as the failure.
                HistoryListInfo info = (HistoryListInfo) ParseUtil.getEvaluatinglog(response);
                if(info.getSuccess().equals("1")){
                    callback.onGetEvaluateLogSuccess(info);
                }else{
                    callback.onGetEvaluateLogFailed(response);
                }
            }

            @Override
            public void onFailure(int errorCode, String response) {
                Loger.d(TAG, "getEvaluateLog_Failure:" + response);
                callback.onGetEvaluateLogFailed(response);
            }
        });
    }

    @Override
    public void getTrend(final TrendParam param, final EvaluateContact.EvaluateCallback callback) {
        // The whole URL, including any query, is built from param by ParseUtil, so no form params
        // are passed.
        String url = ParseUtil.getTrendUrl(param);
        NetRequestImpl request = new NetRequestImpl(url, null, 0);

        NetController.getInstance().doRequest(request.convert(), new NetRequestListener0() {
            @Override
            public void onSuccess(String response) {
                // When parseTrend returns a TrendParam, getTrend is called again with the same
                // param and callback. The loop repeats until the reply yields a FytDraw, a null
                // result or a network failure. A null result still goes to onGetTrendSuccess as
                // null, so success handlers must accept a null draw. A result of any other type
                // triggers no callback at all.
                Object object = ParseUtil.parseTrend(response,param);
                if(object != null){
                    if(object instanceof TrendParam){
                        // 需要再次请求
                        getTrend(param,callback);
                    }else if(object instanceof FytDraw){
                        FytDraw draw = (FytDraw) object;
                        callback.onGetTrendSuccess(draw);
                    }
                }else{
                    callback.onGetTrendSuccess(null);
                }
            }

            @Override
            public void onFailure(int errorCode, String response) {
                callback.onGetTrendFailed(response);
            }
        });
    }

    @Override
    public void singleEvaluateSuit(Map<String, String> params, final WeakReference<EvaluateContact.SingleEvaluateCallback> callback) {
        NetRequestImpl request = new NetRequestImpl(
                "http://data.service.example:8081/fundon/comdata.php", params,
                0);

        NetController.getInstance().doRequest(request.convert(), new NetRequestListener0() {
            @Override
            public void onSuccess(String response) {

                Loger.d(TAG, "evaluateSuit__Success:" + response);
                Serializable object = ParseUtil.getComdata(response);
                // The receiver is fetched after parsing, so the reply is parsed even when nobody
                // is left to receive it.
                EvaluateContact.SingleEvaluateCallback receiver = callback.get();
                if (object instanceof ExcuteResultData) {
                    ExcuteResultData er = (ExcuteResultData) object;
                    if (receiver != null)
                        receiver.onEvaluateSuitFailed(er.errMsg);
                } else {
                    if (receiver != null) {
                        AssessInfoGroup group = (AssessInfoGroup) object;
                        receiver.onEvaluateSuitSuccess(group);
                    }
                }
            }

            @Override
            public void onFailure(int errorCode, String response) {
                EvaluateContact.SingleEvaluateCallback receiver = callback.get();
                if (receiver != null)
                    receiver.onEvaluateSuitFailed(response);
            }
        });
    }
}
