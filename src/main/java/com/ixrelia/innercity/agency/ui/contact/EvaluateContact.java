/*
 * Declares the evaluation contract: IEvaluateApi issues evaluation, log, add, update and trend
 * requests, and EvaluateCallback has a success and a failure method for each one. IEvaluateView
 * receives what a presenter passes on. Only singleEvaluateSuit takes its callback through a
 * WeakReference, and it reports to the narrower SingleEvaluateCallback, which carries just the
 * evaluation result and failure pair.
 */
package com.ixrelia.innercity.agency.ui.contact;

import com.ixrelia.innercity.agency.base.BaseContact;
import com.ixrelia.innercity.agency.base.BaseContactView;
import com.aldelix.fytperson.entity.HistoryListInfo;
import com.belvetra.general.Data.protocol.TrendParam;
import com.belvetra.housekeeper.analyze.AssessInfoGroup;
import com.belvetra.housekeeper.lib.general.Data.graph.FytDraw;

import java.lang.ref.WeakReference;
import java.util.Map;

public class EvaluateContact extends BaseContact {
    //评估Api接口
    public interface IEvaluateApi{
        void evaluateSuit(Map<String,String> params ,EvaluateCallback callback);
        /**
         * The WeakReference does not keep the callback alive, so a listener that nothing else
         * references can be garbage collected before the response arrives and then cannot be
         * notified.
         */
        void singleEvaluateSuit(Map<String,String> params, WeakReference<SingleEvaluateCallback> callback);
        /**
         * Paging values are passed as strings here, so callers convert page numbers to text before
         * the call.
         */
        void getEvaluateLog(String haId, String suitId,String xpage,String xsize,EvaluateCallback callback);
        void addEvaluate(String userId, String houseId, String cityId, String areaId, String blockId,
                         String longitude, boolean isSale, String latitude, String contactPerson, String cellPhone,
                         String remarks, EvaluateCallback callback);
        void updateEvaluateLog(Map<String,String> params ,EvaluateCallback callback);
        void getTrend(TrendParam param ,EvaluateCallback callback);
    }
    //评估回调接口
    public interface EvaluateCallback{
        void onEvaluateSuitSuccess(AssessInfoGroup assessResults);
        void onEvaluateSuitFailed(String error);
        void onGetEvaluateLogSuccess(HistoryListInfo assessLog);
        void onGetEvaluateLogFailed(String error);
        void onAddEvaluateSuccess(String houseId);
        void onAddEvaluateFailed(String error);
        void onUpdateEvaluateLogSuccess(String studio);
        void onUpdateEvaluateLogFailed(String error);
        void onGetTrendSuccess(FytDraw fytDraw);
        void onGetTrendFailed(String error);
    }
    //评估单个评估回调接口
    public interface SingleEvaluateCallback{
        void onEvaluateSuitSuccess(AssessInfoGroup assessResults);
        void onEvaluateSuitFailed(String error);
    }
    public interface IEvaluateView extends BaseContactView{
        void showError(String error);
        void showEvaluateResult(AssessInfoGroup assessResults);
        void showEvaluateError(String error);
        void showAddEvaluateError(String error);
        void setEvaluateReportId(String reportId);
        void showTrendDraw(FytDraw fyDraw);
    }
}
