/*
 * Shows the result of a property valuation for sale or lease and then passes the house on to a
 * release screen. onCreate reads the house, location and query extras, records sale or lease in
 * Util.flag and requests the valuation. The presenter then answers through the view callbacks:
 * setEvaluateReportId asks for the suit valuation, showEvaluateResult stores the result group and
 * asks for its trend, and showTrendDraw merges the trend into the sale or lease part, draws it and
 * logs the evaluation. fillTableDataToGraph fills the price header and adds the distribution, risk
 * and trend graphs to layoutGraph. Failures either show a toast or swap the scroll view for an
 * error panel.
 */
package com.ixrelia.innercity.agency.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixrelia.innercity.agency.R;
import com.ixrelia.innercity.agency.app.CityApplication;
import com.ixrelia.innercity.agency.base.MVPBaseActivity;
import com.lib.util.Constants;
import com.ixrelia.innercity.agency.controller.MapController;
import com.ixrelia.innercity.agency.entity.UserEntity;
import com.ixrelia.innercity.agency.presenter.EvaluatePresenter;
import com.ixrelia.innercity.agency.ui.contact.EvaluateContact;
import com.lib.util.VTToastUtil;
import com.ixrelia.innercity.aldelix.entity.HaInfo;
import com.ixrelia.innercity.aldelix.entity.HouseInfo;
import com.ixrelia.innercity.aldelix.utils.Util;
import com.belvetra.housekeeper.analyze.AssessInfo;
import com.belvetra.housekeeper.analyze.AssessInfoGroup;
import com.belvetra.housekeeper.graphView.BetaGraphView;
import com.belvetra.housekeeper.graphView.HistogramBarView;
import com.lib.Data.XmlSerializer;
import com.belvetra.housekeeper.lib.general.Data.graph.FytDraw;
import com.belvetra.housekeeper.lib.general.Data.graph.FytDrawPoly;
import com.belvetra.housekeeper.lib.general.Data.graph.FytDrawSection;
import com.belvetra.housekeeper.lib.general.widget.graph.GraphItemView;
import com.belvetra.housekeeper.lib.general.widget.graph.PolygonView;
import com.belvetra.housekeeper.widget.AssessGraphViewGroup;
import com.lib.entity.AssessParam;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

/**
 * 估价结果页面
 */
public class EvaluateActivity extends MVPBaseActivity<EvaluateContact.IEvaluateView, EvaluatePresenter> implements EvaluateContact.IEvaluateView {
    /**
     * Container that the distribution, risk and trend graphs are added to; its child count also
     * marks whether the graphs were already filled.
     */
    @BindView(R.id.layoutGraph)
    AssessGraphViewGroup layoutGraph;
    /**
     * Product type handed to the risk graph; 11 is also the value the trend code tests for the
     * residential title.
     */
    private int productType = 11;
    //需要回传的房源
    private HaInfo haInfo = null;
    /**
     * House passed in by the caller; doEvaluate reads its code, GPS value, name and price, and
     * continueClick forwards it.
     */
    private HouseInfo mHouseInfo = null;
    //是否为出售
    private boolean mIsMarket = true;
    /**
     * Created with the activity so that createPresenter hands this same instance to the base class
     * while the activity also calls it directly.
     */
    private EvaluatePresenter mPresenter = new EvaluatePresenter();
    /**
     * Result group kept by showEvaluateResult until showTrendDraw adds the trend and draws it.
     */
    private AssessInfoGroup mInfo;
    /**
     * Report id received in setEvaluateReportId and sent again with updateEvaLog.
     */
    private String mEvaluateReportId = "";
    private String mSuitCode = "";
    private String mReportquery;
    private String mCityCode;
    private String danjia = "";//单价
    private String danjia_unit = "";
    private String zongjia = "";
    private String zongjia2 = "";
    private String zongjia_unit = "";
    private String zongjia_unit2 = "";
    /**
     * Set the first time the graphs are filled, in yyyy-MM-dd HH:mm form, and reused after that.
     */
    private String assessTime;
    @BindView(R.id.txt_totalmoney)
    TextView txt_totalmoney;
    /**
     * Static, so these values are shared by all instances and stay set after the activity closes.
     */
    private static String wanyuan;
    private static String yuan;

    @BindView(R.id.iv_tip)
    TextView iv_tip;
    @BindView(R.id.tv_tjsx_value)
    TextView tv_tjsx_value;
    @BindView(R.id.scl_container)
    ScrollView mScl_Container;
    @BindView(R.id.ll_tjsx)
    LinearLayout ll_tjsx;
    @BindView(R.id.tv_tjsx_zhu)
    TextView tv_tjsx_zhu;
    private boolean isGps;
    private String disctrict, street_name;
    private AssessParam term;
    /**
     * Last summary prices seen by fillTableDataToGraph; a zero value ends the fill early.
     */
    private float saleprice, rentprice;
    @BindView(R.id.rl_error_container)
    RelativeLayout rl_error_container;
    @BindView(R.id.tv_error)
    TextView tv_error;

    /**
     * Both the continue button and the refresh button in the error panel lead here, opening the
     * release screen with the house and location data read in onCreate.
     */
    @OnClick({R.id.tx_continue, R.id.tv_error_refresh})
    void continueClick() {
        Intent intent = new Intent(this, ReleaseReadyActivity.class);
        intent.putExtra("ha", haInfo);
        intent.putExtra("house", mHouseInfo);
        intent.putExtra("reportquery", mReportquery);
        intent.putExtra("isGps", isGps);
        intent.putExtra("district", disctrict);
        intent.putExtra("street_name", street_name);
        intent.putExtra("isMarket", mIsMarket);
        intent.putExtra("city", mCityCode);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        mCityCode = intent.getStringExtra("city");
        isGps = intent.getBooleanExtra("isGps", false);
        disctrict = intent.getStringExtra("district");
        street_name = intent.getStringExtra("street_name");
        haInfo = (HaInfo) intent.getSerializableExtra("ha");
        mHouseInfo = (HouseInfo) intent.getSerializableExtra("house");
        mIsMarket = intent.getBooleanExtra("isMarket", true);
        mSuitCode = intent.getStringExtra("suitcode");
        mReportquery = intent.getStringExtra("reportquery");
        term = (AssessParam) intent.getSerializableExtra("term");
        // Util.flag is static state that fillTableDataToGraph reads to choose the sale or lease
        // layout, so it must be set before any result arrives.
        if (mIsMarket)
            Util.flag = 1;
        else
            Util.flag = 2;
        doEvaluate();
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_evaluate_acitivty);
        // Binding right after inflation fills the @BindView fields before anything else uses them.
        ButterKnife.bind(this);
        initTop(R.string.evaluate);
    }

    private void doEvaluate() {
        // Nothing is requested when there is no user entity; without a city extra the map's
        // current city code is used.
        UserEntity userInfo = CityApplication.getInstance().getUserEntity();
        if (userInfo != null) {
            String cityCode;
            if (TextUtils.isEmpty(mCityCode)) {
                cityCode = MapController.getInstance().getCurrCityCode();
            } else {
                cityCode = mCityCode;
            }
            String buyuid = userInfo.getUid();
            String ptype = "client";
            String usertype = userInfo.getUserType();
            String suitcode = mSuitCode;
            String reportquery = mReportquery;
            String code = mHouseInfo.getHaCode();
            // A house without a code from getHaCode is identified by its GPS value instead.
            if (Util.isEmpty(code))
                code = mHouseInfo.getGps();
            String tmpname = mHouseInfo.getHa();
            // The request name is the getHa value with 出售 or 出租 appended, so a lease of "A" is
            // named "A出租".
            String name = tmpname + (mIsMarket ?
                    "出售" : "出租");
            String reporttype = "1";
            String s = mHouseInfo.getPrice() + "";
            // This is set before the empty-query check, so Util.curParams holds term even when no
            // request is sent.
            Util.curParams = term;
            //评估参数错误，不发起任何请求
            if (reportquery.equals("{}") || reportquery.equals("{ }"))
                return;
            // The dialog is hidden again by showError, showEvaluateError, showAddEvaluateError or
            // showTrendDraw.
            showProgressDialog();
            mPresenter.addEvaluateSuit(suitcode, name, reportquery, cityCode, code, mIsMarket, usertype, buyuid, ptype, reporttype);
        }
    }

    @Override
    protected EvaluatePresenter createPresenter() {
        return mPresenter;
    }

    @Override
    public void showEvaluateResult(AssessInfoGroup info) {
        mInfo = info;
        mPresenter.getTrend(info.trendParam);
    }

    private void setEvaluateInfo(AssessInfoGroup info) {
        // Picks the part that matches mIsMarket; fillTableDataToGraph then branches on Util.flag
        // for its labels.
        if (mIsMarket) {
            fillTableDataToGraph(info.saleInfo);
        } else {
            fillTableDataToGraph(info.leaseInfo);
        }
    }

    @Override
    public void showError(String response) {
        hideProgressDialog();
        VTToastUtil.show(response);
    }

    @Override
    public void setEvaluateReportId(String reportid) {
        mEvaluateReportId = reportid;
        String cityCode = TextUtils.isEmpty(mCityCode) ? MapController.getInstance().getCurrCityCode() : mCityCode;
        mPresenter.evaluateSuits(cityCode, mHouseInfo, reportid, mSuitCode, mIsMarket ? 1 : 2);
    }

    @Override
    public void showTrendDraw(FytDraw fytDraw) {
        // A null trend leaves the stored part unchanged, so the page is still drawn, just without
        // new trend data.
        if (fytDraw != null) {
            if (mIsMarket) {
                mInfo.saleInfo.fytDraw = fytDraw;
            } else {
                mInfo.leaseInfo.fytDraw = fytDraw;
            }
        }
        hideProgressDialog();
        mScl_Container.setVisibility(View.VISIBLE);
        setEvaluateInfo(mInfo);
        mScl_Container.setVisibility(View.VISIBLE);
        // Logging runs after drawing and uses the same 1 or 2 sale and lease code as
        // setEvaluateReportId.
        mPresenter.updateEvaLog(mIsMarket ? 1 : 2, mEvaluateReportId, mSuitCode, mInfo);
    }

    @Override
    public void showEvaluateError(String response) {
        hideProgressDialog();
        mScl_Container.setVisibility(View.GONE);
        rl_error_container.setVisibility(View.VISIBLE);
        tv_error.setText(response);
    }

    @Override
    public void showAddEvaluateError(String response) {
        hideProgressDialog();
        mScl_Container.setVisibility(View.GONE);
        rl_error_container.setVisibility(View.VISIBLE);
        tv_error.setText(response);
    }

    /**
     * 填充数据到各控件
     *
     * @param info 估价结果
     */
    private void fillTableDataToGraph(AssessInfo info) {
        // Any exception inside is printed and the rest of the filling is skipped, leaving whatever
        // was already set.
        try {
            // A null part draws nothing, and a non-empty layoutGraph means the graphs were added
            // before, so repeated calls add no duplicates.
            if (info == null || layoutGraph.getChildCount() != 0)
                return;

            // 填充估价信息

            View v = findViewById(R.id.layoutTotalMoney);
            v.setVisibility(View.VISIBLE);

            // header
            TextView tv_noh = (TextView) v.findViewById(R.id.txt_noh);
            TextView tv_title = (TextView) v.findViewById(R.id.txt_title);

            // singlemoney
            TextView txt_singlemoney = (TextView) v.findViewById(R.id.txt_singlemoney);
            // Rebinds the field to the view found inside layoutTotalMoney; the later text and size
            // calls use this view.
            txt_totalmoney = (TextView) v.findViewById(R.id.txt_totalmoney);
            TextView tv_unit = (TextView) v.findViewById(R.id.txt_unit);
            TextView txt_singlemoney_title = (TextView) v.findViewById(R.id.txt_singlemoney_title);
            TextView tv_tjsx_unit = (TextView) v.findViewById(R.id.tv_tjsx_unit);

            v.findViewById(R.id.txt_noh2).setVisibility(View.GONE);

            // One client build tints the price texts with the basic color.
            if (Constants.app_client == Constants.client.jinzheng) {
                txt_totalmoney.setTextColor(getResources().getColor(R.color.basic));
                tv_unit.setTextColor(getResources().getColor(R.color.basic));
                txt_singlemoney.setTextColor(getResources().getColor(R.color.basic));
                txt_singlemoney_title.setTextColor(getResources().getColor(R.color.basic));
                tv_tjsx_value.setTextColor(getResources().getColor(R.color.basic));
                tv_tjsx_unit.setTextColor(getResources().getColor(R.color.basic));
            }
            //给header赋值
            String txt = "评估时间：";
            // Kept after the first call, so later fills show the same time.
            if (assessTime == null) {
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                assessTime = format.format(new Date());
            }

            iv_tip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    VTToastUtil.show(R.string.for_reference_only);
                }
            });

            txt = txt + assessTime;
            tv_noh.setText(txt);

            // 出售或出租
            if (Util.flag == 1) {
                // Sale branch; onCreate sets Util.flag to 1 when mIsMarket is true.
                String sunit = "万元";
                tv_title.setText("总价");
                if (info.summary == null) {
                    txt_totalmoney.setText("--");
                    txt_singlemoney.setText("--");
                } else {
                    float tmpdistance = info.summary.distance;
                    // A positive distance shows the tip, and a click on the tip shows a
                    // reference-only notice.
                    if (tmpdistance > 0) {
                        iv_tip.setVisibility(View.VISIBLE);
                    }
                    saleprice = info.summary.price;
                    // A zero price stops here, before any graph is added.
                    if (saleprice == 0) {
                        fail();
                        return;
                    }
                    // The total is expressed in units of 10,000 and rounded: a price of 2,345,678
                    // gives 234.5678 and wanyuan "235".
                    float tmp = info.summary.price / 10000;
                    wanyuan = Math.round(tmp) + "";
                    txt_totalmoney.setText(Util.quzhengwanyuan(info.summary.price));
                    zongjia = Util.quzhengwanyuan(info.summary.price);
                    zongjia_unit = "万元";
                    // 按文字长度设置字体大小
                    int length = txt_totalmoney.getText().toString().length();
                    // Size unit 2 is TypedValue.COMPLEX_UNIT_SP; the size is picked by text
                    // length, so "1234.5" (length 6) gets 31sp, while texts of 3 characters or
                    // fewer keep the layout size.
                    if (length > 10) {
                        txt_totalmoney.setTextSize(2, 20.0f);
                    } else if (length > 7) {
                        txt_totalmoney.setTextSize(2, 24.0f);
                    } else if (length > 6) {
                        txt_totalmoney.setTextSize(2, 34.0f);
                    } else if (length > 5) {
                        txt_totalmoney.setTextSize(2, 31.0f);
                    } else if (length > 4) {
                        txt_totalmoney.setTextSize(2, 45.0f);
                    } else if(length > 3) {
                        txt_totalmoney.setTextSize(2, 50.0f);
                    }
                    txt_singlemoney.setText(Util.quzhengqianwei(info.summary.unitPrice));
                    danjia = com.lib.util.Util.form(info.summary.unitPrice);
                    danjia_unit = "元/m²";
                }
                tv_unit.setText(sunit);
                // The recovery amount row is used only for lease, so for sale it is made invisible
                // while keeping its space.
                ll_tjsx.setVisibility(View.INVISIBLE);
            } else {
                // Lease branch; without a summary the total text is left as it was.
                tv_title.setText("租金");
                if (info.summary != null) {
                    rentprice = info.summary.price;
                    if (rentprice == 0) {
                        fail();
                        return;
                    }
                    yuan = com.lib.util.Util.form(info.summary.price);
                    txt_totalmoney.setText(com.lib.util.Util.form(info.summary.price));
                    zongjia = com.lib.util.Util.form(info.summary.price);
                    zongjia2 = info.summary.price + "";
                    zongjia_unit = "元/月";
                    // 按文字长度设置字体大小
                    int length = txt_totalmoney.getText().toString().length();
                    if (length > 10) {
                        txt_totalmoney.setTextSize(2, 20.0f);
                    } else if (length > 7) {
                        txt_totalmoney.setTextSize(2, 24.0f);
                    } else if (length > 6) {
                        txt_totalmoney.setTextSize(2, 34.0f);
                    } else if (length > 5) {
                        txt_totalmoney.setTextSize(2, 31.0f);
                    } else if (length > 4) {
                        txt_totalmoney.setTextSize(2, 45.0f);
                    } else if(length > 3) {
                        txt_totalmoney.setTextSize(2, 50.0f);
                    }

                    // A monthly rent of 3,000 gives 12 × 3,000 × 20 = 720,000, shown through
                    // quzhengwanyuan; results from 100 up to 9,999 go through quzhengbaiwei, and
                    // below 100 the row and its note are hidden and an empty text is set.
                    float sxmoney = 12 * info.summary.price * 20;//租金总额*投资回收期=投资回收金额

                    String showsxmoney = "";
                    if (sxmoney >= 10000) {
                        showsxmoney = Util.quzhengwanyuan(sxmoney);
                    } else if (sxmoney >= 100) {
                        showsxmoney = Util.quzhengbaiwei(sxmoney);
                    } else {
                        ll_tjsx.setVisibility(View.GONE);
                        tv_tjsx_zhu.setVisibility(View.GONE);
                    }

                    tv_tjsx_value.setText(showsxmoney);
                }
                // The unit price is read only when there is a summary, but the unit labels are set
                // in either case.
                if (info.summary != null)
                    danjia = com.lib.util.Util.form(info.summary.unitPrice);
                danjia_unit = "元/月/㎡";
                tv_unit.setText("元/月");
            }

            // 添加分布控件
            GraphItemView view;
            // Distribution graph; its title depends on sale or lease, and with a summary it also
            // receives the price and the unit price range.
            if (info.bar != null) {
                view = layoutGraph.addDataSourceItem(info.bar);
                if (view != null) {
                    if (Util.flag == 1)
                        view.setTitle(getString(R.string.titleSaleDistributeStructor));
                    else
                        view.setTitle(getString(R.string.titleLeaseDistributeStructor));
                    HistogramBarView hisView = (HistogramBarView) view;
                    if (info.summary != null)
                        hisView.setAssistPriceInfo(info.summary.price, info.summary.unitPrice, info.summary.unitPrice_max, info.summary.unitPrice_min);
                }
            }

            // The risk and trend graphs are skipped for one client build.
            if (Constants.app_client != Constants.client.lvdi) {

                // The risk data is sorted in place before it is added to layoutGraph.
                info.beta.sort();

                // 添加风险度控件
                view = layoutGraph.addDataSourceItem(info.beta);
                if (Util.flag == 1)
                    view.setTitle(getString(R.string.titleSaleBeta));
                else
                    view.setTitle(getString(R.string.titleLeaseBeta));

                ((BetaGraphView) view).setProductType(this.productType);

                // Note above the trend graph; it is shown with the title text only when some
                // section yields a polygon.
                TextView tv_note = (TextView) findViewById(R.id.trend_note);
                boolean shownote = false;
                if (info.fytDraw != null && info.fytDraw.sections != null && !info.fytDraw.isEmpty()) {
                    String name = "";
                    Vector<FytDrawSection> sections = info.fytDraw.sections;
                    FytDrawPoly poly = null;

                    // The title is picked by product type: 11 gives the residential title, 22 the
                    // shop title, and any other value the general property title, each with a 1000
                    // m nearby variant when isHAAround is set.
                    if (info.fytDraw.producttype == 11) {
                        if (info.fytDraw.isHAAround) {
                            name = "小区附近1000米住宅行情走势";
                        } else {
                            name = "同小区住宅行情走势";
                        }
                    } else if (info.fytDraw.producttype == 22) {
                        if (info.fytDraw.isHAAround) {
                            name = "附近1000米商铺房产行情走势";
                        } else {
                            name = "附近商铺房产行情走势";
                        }
                    } else {
                        if (info.fytDraw.isHAAround) {
                            name = "附近物业1000米行情走势";
                        } else {
                            name = "同物业行情走势";
                        }
                    }
                    // Sections with no items are skipped. Within a section the last FytDrawPoly
                    // found is the one used, and poly is reset for each section.
                    for (FytDrawSection section : sections) {
                        int count;
                        count = section.count();
                        if (section.count() == 0)
                            continue;
                        poly = null;
                        for (int i = 0; i < count; i++) {
                            XmlSerializer graph = section.getItemAt(i);
                            if (graph instanceof FytDrawPoly) {
                                poly = (FytDrawPoly) graph;
                            }
                        }
                        // One trend graph is added for each section that has a polygon, so several
                        // sections give several graphs that all share the one note text.
                        if (poly != null) {
                            // 添加走势控件
                            view = layoutGraph.addDataSourceItem(poly);
                            if (view != null) {
                                PolygonView polyView = (PolygonView) view;
                                // At least 13 points are kept valid: an 8-point polygon gives 13,
                                // and a 20-point one gives 20.
                                polyView.setLastValidPointCount(Math.max(poly.count(), 13));
                                polyView.setHorizontalSampleDistance(10);

                                polyView.setXTextClipIndex(2, 0);
                                if (Util.flag == 1)
                                    view.setTitle(getString(R.string.titleSaleTrend));
                                else
                                    view.setTitle(getString(R.string.titleLeaseTrend));
                            }
                            tv_note.setText(name);
                            tv_note.setVisibility(View.VISIBLE);
                            shownote = true;
                        }
                    }
                    // If no section held a polygon the note is hidden; when fytDraw is absent or
                    // empty, the note keeps its layout visibility.
                    if (!shownote)
                        tv_note.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void fail() {
        // 估价失败
    }
}
