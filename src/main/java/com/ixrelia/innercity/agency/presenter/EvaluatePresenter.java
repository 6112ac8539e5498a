/*
 * Runs the valuation flow for a suit: adding an evaluation record, computing the valuation,
 * writing the result back to the log, and fetching a price trend. Each request goes to the
 * evaluate API with this presenter as the callback. Each callback hands its data or error text to
 * the view only while a view is attached. Valuation parameters come from a HouseInfo plus the uid
 * of the logged-in user in CityApplication. The reportid returned when a record is added goes to
 * the view, and the later calls take a reportid argument.
 */
package com.ixrelia.innercity.agency.presenter;

import com.ixrelia.innercity.agency.app.CityApplication;
import com.ixrelia.innercity.agency.base.BasePresenter;
import com.ixrelia.innercity.agency.entity.UserEntity;
import com.ixrelia.innercity.agency.net.api.EvaluateApiImpl;
import com.ixrelia.innercity.agency.ui.contact.EvaluateContact;
import com.ixrelia.innercity.aldelix.entity.HouseInfo;
import com.aldelix.fytperson.entity.HistoryListInfo;
import com.belvetra.general.Data.protocol.TrendParam;
import com.belvetra.housekeeper.analyze.AssessInfo;
import com.belvetra.housekeeper.analyze.AssessInfoGroup;
import com.belvetra.housekeeper.lib.general.Data.graph.FytDraw;

import java.util.HashMap;
import java.util.Map;

public class EvaluatePresenter extends BasePresenter<EvaluateContact.IEvaluateView> implements
        EvaluateContact.EvaluateCallback {

    private EvaluateContact.IEvaluateApi mApi = null;

    public EvaluatePresenter() {
        mApi = new EvaluateApiImpl();
    }


    public void addEvaluateSuit(String suitcode, String name, String reportquery, String cityCode,
                                String code, boolean isMarket, String usertype, String buyuid,
                                String ptype, String reporttype) {
        // Arguments pass through in the same order, with the fixed API key placed before them.
        mApi.addEvaluate("YOUR_API_KEY", suitcode, name, reportquery, cityCode, code,
                isMarket, usertype, buyuid, ptype, reporttype, this);
    }

    public void evaluateSuits(String cityCode, HouseInfo house, String reportid, String suitcode,
                              int flag) {

        // Builds the complete flat string map the valuation API receives. The house must not be
        // null, because its getters are called directly.
        HashMap<String, String> params = new HashMap<>();

        params.put("key", "YOUR_API_KEY");
        params.put("city", cityCode);
        params.put("flag", String.valueOf(flag));
        params.put("hacode", house.getHaCode());
        params.put("haname", house.getHa());
        params.put("suitcode", suitcode);
        // Numeric house fields become text by concatenation with an empty string, so the map holds
        // only strings.
        params.put("bldgarea", house.getBldgArea() + "");
        params.put("br", house.getBr() + "");
        params.put("lr", house.getLr() + "");
        params.put("cr", house.getCr() + "");
        params.put("ba", house.getBa() + "");
        params.put("floor", house.getFloor() + "");
        params.put("height", house.bheight + "");
        params.put("test-update", "1");
        params.put("dist_code", house.getDist());
        params.put("proptype", house.getPropTyp());
        params.put("facecode", house.getFac());
        params.put("source", "1");
        params.put("reportid", reportid);
        params.put("int_deco", house.getIntdeco());
        params.put("proprt", house.getPropRigh());
        params.put("buildyear", house.getBuildYear());
        params.put("location", house.getAddress());
        params.put("gps", house.getGps());
        // A user must be logged in, because getUserEntity() is dereferenced with no null check.
        params.put("uid", CityApplication.getInstance().getUserEntity().getUid());

        mApi.evaluateSuit(params, this);
    }

    public void updateEvaLog(int flag, String reportid, String suitcode, AssessInfoGroup assinfo) {

        // As in evaluateSuits, the logged-in user is required here, because getUid() is called on
        // it without a check.
        UserEntity user = CityApplication.getInstance().getUserEntity();

        Map<String, String> params = new HashMap<>();

        params.put("apiKey", "YOUR_API_KEY");
        params.put("ptype", "client");
        params.put("suitcode", suitcode);
        params.put("reportid", reportid);
        params.put("reportstatus", "2");
        AssessInfo ainfo;
        // A flag of 1 selects the sale valuation, and any other value selects the lease one. For
        // example, flag 2 sends the price and unit price from leaseInfo.
        if (flag == 1) {
            ainfo = assinfo.saleInfo;
        } else {
            ainfo = assinfo.leaseInfo;
        }
        // evaluate_result always takes the group's content, whichever side was chosen. Only the
        // two prices come from the chosen side's summary.
        params.put("evaluate_result", assinfo.content);
        params.put("evaluate_price", ainfo.summary.price + "");
        params.put("evaluate_unitprice", ainfo.summary.unitPrice + "");
        params.put("updateuid", user.getUid());

        mApi.updateEvaluateLog(params, this);
    }

    public void getTrend(TrendParam param) {
        mApi.getTrend(param, this);
    }

    @Override
    public void onAddEvaluateSuccess(String reportid) {
        if (!isViewAttached())
            return;
        getView().setEvaluateReportId(reportid);
    }

    @Override
    public void onAddEvaluateFailed(String response) {
        if (!isViewAttached())
            return;
        getView().showAddEvaluateError(response);

    }

    @Override
    public void onGetEvaluateLogSuccess(HistoryListInfo item) {
        if (!isViewAttached())
            return;
    }

    /**
     * Failures of the log fetch, the log update and the trend request all use showError. Valuation
     * failures and add-record failures each have their own view method.
     */
    @Override
    public void onGetEvaluateLogFailed(String response) {
        if (!isViewAttached())
            return;
        getView().showError(response);
    }

    @Override
    public void onEvaluateSuitSuccess(AssessInfoGroup item) {
        if (!isViewAttached())
            return;
        getView().showEvaluateResult(item);
    }

    @Override
    public void onEvaluateSuitFailed(String response) {
        if (!isViewAttached())
            return;
        getView().showEvaluateError(response);
    }

    @Override
    public void onUpdateEvaluateLogSuccess(String response) {
        if (!isViewAttached())
            return;
    }

    @Override
    public void onUpdateEvaluateLogFailed(String response) {
        if (!isViewAttached())
            return;
        getView().showError(response);

    }

    @Override
    public void onGetTrendSuccess(FytDraw fytDraw) {
        if (!isViewAttached())
            return;

        // The FytDraw result goes to the view unchanged.
        getView().showTrendDraw(fytDraw);

    }

    @Override
    public void onGetTrendFailed(String response) {
        if (!isViewAttached())
            return;
        getView().showError(response);

    }
}
