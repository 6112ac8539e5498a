/*
 * Builds a house-search Condition one filter category at a time, then passes it to
 * HouseListActivity or back to the calling activity. Clicking a category tab calls getTree, which
 * requests that category's options, plus a count and average price for the result header. Choosing
 * an option, in onRectLayoutGroupClick or the Custom_Dialog multi-select, writes condition, fills
 * the category chip and calls next_peroform. That method drops the category from the
 * textViews_list queue and clicks the next open tab. Tapping a chip clears its value and puts the
 * category back in fixed order through inSertRectType. initView must run first: it binds all views
 * and seeds condition and the queue.
 */
package com.aldelix.lib.choose.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.lankton.flowlayout.FlowLayout;

import com.aldelix.lib.choose.R;
import com.aldelix.lib.choose.acitivity.HouseListActivity;
import com.aldelix.lib.choose.adapter.SubConditionGridAdapter;
import com.aldelix.lib.choose.entity.SubConditionItem;
import com.aldelix.lib.choose.view.RectLayoutGroup;
import com.aldelix.lib.choose.view.TextViewLayoutGroup;
import com.belvetra.general.Data.DataType;
import com.lib.entity.CityInfo;
import com.lib.entity.Condition;
import com.lib.entity.DistrictInfo;
import com.lib.entity.ErrorInfo;
import com.lib.entity.RectInfo;
import com.lib.entity.RectListAllInfo;
import com.lib.entity.RectListInfo;
import com.lib.fragment.BasicFragment;
import com.lib.map.LocationManager;
import com.lib.net.Network;
import com.lib.util.ACache;
import com.lib.util.Constants;
import com.mivenia.module.net.LC;
import com.lib.util.ToastUtil;
import com.lib.util.Util;
import com.lib.view.ProgressView;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 选房条件筛选子页面
 */
public class ConditionFragment extends BasicFragment implements RectLayoutGroup.onRectLayoutGroupClickListenner, TextViewLayoutGroup.onTextViewLayoutGroupClickListenner {

    /**
     * Caller tag read from the arguments. tv_search compares it with "ChooseEntranceFragment" to
     * choose between starting HouseListActivity and returning a result. It is never null after
     * setArguments, which turns a missing value into an empty string.
     */
    private String from;
    private int sale_lease = 0;  //1：买房 2:租房

    /**
     * The filter being edited, shared by every handler. The click handlers and Custom_Dialog write
     * it, getTree reads it to build request parameters, and initTextViews reads it to decide which
     * tabs are still open. It comes from the "contion" argument, or initView creates it when that
     * argument is absent.
     */
    private Condition condition;

    /**
     * Inflates act_tiaojian and binds it through initView before returning, so every view field
     * and the tab queue are ready as soon as the view exists. No parent is passed to the inflater.
     */
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.act_tiaojian, null);
        initView(contentView);
        return contentView;
    }
    /**
     * Packs the three inputs into the argument bundle under "from", "sale_lease" and "contion".
     * setArguments below unpacks the same keys, so the key strings must match in both places. The
     * Condition travels through putSerializable, so it has to be Serializable.
     */
    public static ConditionFragment newInstance(String from , int sale_lease , Condition condition) {
        ConditionFragment fragment = new ConditionFragment();
        Bundle args = new Bundle();
        args.putString("from", from);
        args.putInt("sale_lease", sale_lease);
        args.putSerializable("contion" , condition);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Copies the arguments into fields as soon as they are set, so from, sale_lease and condition
     * are available before onCreateView runs. A missing sale_lease becomes 0, and a missing
     * condition stays null, which makes initView create a fresh one.
     */
    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        this.from = args.getString("from");
        if (this.from == null) {
            this.from = "";
        }
        this.sale_lease = args.getInt("sale_lease", 0);
        condition = (Condition) args.getSerializable("contion");

    }
    /**
     * Progress overlay. getTree starts it before each request and stops it on every path of the
     * callback and in its catch block.
     */
    private ProgressView mLoadingView;
    private View ll_back;
    private TextView tv_reset; //清空按钮
    private TextView tv_search;  //搜索按钮

    private TextView tv_yongtu;
    private ImageView iv_yongtu_top;
    private TextView tv_yongtu_top;
    private TextViewLayoutGroup tlg_prop;


    /**
     * Each filter category below follows the same layout. tv_x is the tab that opens the category;
     * ll_x_top, with tv_x_top and iv_x_top, is the chip showing the chosen value; rlg_x is the
     * group of options. While a value is set, the chip is shown and the tab is hidden, and
     * clearing the value reverses that.
     */
    private TextView tv_zongjia;
    private TextView tv_zongjia_top;
    private LinearLayout ll_zongjia_top;
    private ImageView iv_zongjia_top;
    private RectLayoutGroup rlg_totalprice;


    private TextView tv_location;
    private TextView tv_location_top;
    private LinearLayout ll_location_top;
    private ImageView iv_location_top;
    private RectLayoutGroup rlg_dist;

    private TextView tv_mianji;
    private TextView tv_mianji_top;
    private LinearLayout ll_mianji_top;
    private ImageView iv_mianji_top;
    private RectLayoutGroup rlg_area;

    private TextView tv_huxing;
    private TextView tv_huxing_top;
    private LinearLayout ll_huxing_top;
    private ImageView iv_huxing_top;
    private RectLayoutGroup rlg_br;

    private TextView tv_louceng;
    private TextView tv_louceng_top;
    private LinearLayout ll_louceng_top;
    private ImageView iv_louceng_top;
    private RectLayoutGroup rlg_floor;

    private TextView tv_face;
    private TextView tv_face_top;
    private LinearLayout ll_face_top;
    private ImageView iv_face_top;
    private RectLayoutGroup rlg_face;

    private TextView tv_deco;
    private TextView tv_deco_top;
    private LinearLayout ll_deco_top;
    private ImageView iv_deco_top;
    private RectLayoutGroup rlg_deco;

    private TextView tv_bldgType;
    private TextView tv_bldgType_top;
    private LinearLayout ll_bldgType_top;
    private ImageView iv_bldgType_top;
    private RectLayoutGroup rlg_bldgType;

    private TextView tv_strucode;
    private TextView tv_strucode_top;
    private LinearLayout ll_strucode_top;
    private ImageView iv_strucode_top;
    private RectLayoutGroup rlg_strucode;

    private TextView tv_rentcode;
    private TextView tv_rentcode_top;
    private LinearLayout ll_rentcode_top;
    private ImageView iv_rentcode_top;
    private RectLayoutGroup rlg_rentcode;

    private TextView tv_origincode;
    private TextView tv_origincode_top;
    private LinearLayout ll_origincode_top;
    private ImageView iv_origincode_top;
    private RectLayoutGroup rlg_origincode;

    /**
     * Result header. tv_result, tv_result_count and tv_result_unit form the count line, and the
     * three price fields form the average-price line. The setPriceTitle overloads are the only
     * code that writes them.
     */
    private TextView tv_result;
    private TextView tv_result_count;
    private TextView tv_result_unit;
    private TextView tv_result_price_title;
    private TextView tv_result_price;
    private TextView tv_result_price_unit;

    /**
     * Multi-select picker shown when the custom entry (value -1) is tapped for location, face,
     * strucode, deco or bldgType. Its grid lists every local choice for that category. Confirming
     * joins the chosen names and ids with commas, writes them to the outer condition and advances
     * the tab queue, just as a single choice does.
     */
    public class Custom_Dialog extends Dialog {
        private GridView gv_custom;
        private TextView tv_confirm;
        private ImageView iv_close;
        private  SubConditionGridAdapter adapter;
        /**
         * Grid items in display order. The positions in the adapter's multi-selection are read
         * back as indexes into this list when the confirm handler builds names and values.
         */
        final ArrayList<SubConditionItem> arrayList = new ArrayList<SubConditionItem>();
        private Constants.RectType rectType;

        /**
         * rectType stays null here, so init matches none of its branches and the grid starts
         * empty. The same holds for the protected constructor below.
         */
        public Custom_Dialog(Context context, int theme) {
            super(context, theme);
            init(context);
        }

        /**
         * Constructor used by onRectLayoutGroupClick. rectType is set before init runs, because
         * init picks the item source from it.
         */
        public Custom_Dialog(Context context, final Constants.RectType type) {
            super(context, R.style.dialog_noframe);
            this.rectType = type;
            init(context);
        }

        protected Custom_Dialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
            super(context, cancelable, cancelListener);
            init(context);
        }

        /**
         * Fills arrayList from the source for rectType, then wires the grid, the close icon and
         * the confirm button. Location items come from the current city's district list through
         * getDists. The other types pair a DataType name array and id array by index, so each name
         * array must not be longer than its id array.
         */
        private void init(Context context) {
            setContentView(R.layout.dialog_custom);
            // When the current city has no district list, the grid stays empty.
            if (rectType == Constants.RectType.location) {
                ArrayList<DistrictInfo> dists = getDists();
                if (dists != null) {
                    for (DistrictInfo d : dists) {
                        arrayList.add(new SubConditionItem(d.getName(), d.getId()));
                    }
                }
            } else if (rectType == Constants.RectType.face) {
                for (int i = 0; i < DataType.Face_names_choose.length; i++) {
                    arrayList.add(new SubConditionItem(DataType.Face_names_choose[i], DataType.Face_ids_choose[i]));
                }
            } else if (rectType == Constants.RectType.strucode) {
                for (int i = 0; i < DataType.JieGou_names_chooose.length; i++) {
                    arrayList.add(new SubConditionItem(DataType.JieGou_names_chooose[i], DataType.JieGou_ids_chooose[i]));
                }
            } else if (rectType == Constants.RectType.deco) {
                for (int i = 0; i < DataType.Deco_names_choose.length; i++) {
                    arrayList.add(new SubConditionItem(DataType.Deco_names_choose[i], DataType.Deco_ids_choose[i]));
                }
            } else if (rectType == Constants.RectType.bldgType) {
                for (int i = 0; i < DataType.bldgType_names_choose.length; i++) {
                    arrayList.add(new SubConditionItem(DataType.bldgType_names_choose[i], DataType.bldgType_ids_choose[i]));
                }
            }
            // Positions reported later by getMultiSelected are read as indexes into arrayList, the
            // same list handed to the adapter here.
            adapter = new SubConditionGridAdapter(arrayList,true);
            gv_custom = (GridView) findViewById(R.id.gv_custom);
            tv_confirm = (TextView) findViewById(R.id.tv_confirm);
            iv_close = (ImageView) findViewById(R.id.iv_close);
            gv_custom.setAdapter(adapter);
            // Tapping a cell hands its position to the adapter through notifyIndexClick, which
            // keeps the selection state. Nothing is written to condition until confirm is tapped.
            gv_custom.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    SubConditionGridAdapter adapter1 = (SubConditionGridAdapter) parent.getAdapter();
                    adapter1.notifyIndexClick(position);
                }
            });
            iv_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            tv_confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A null or empty selection only dismisses the dialog; condition, the chips
                    // and the queue are left unchanged.
                    Map<Integer, String> districts = adapter.getMultiSelected();
                    if (districts == null || districts.size() == 0) {
                        dismiss();
                    } else {
                        // Builds "name,name" and "id,id" in the map's key order. For example, two
                        // selected items named A and C with values a and c give "A,C" and "a,c"
                        // once the trailing comma is deleted below. That deletion is only reached
                        // with at least one key, so neither builder is empty at that point.
                        StringBuilder sb_names=new StringBuilder();
                        StringBuilder sb_ids=new StringBuilder();
                        for (int index:districts.keySet()){
                            sb_names.append(arrayList.get(index).getDisplayText()).append(",");
                            sb_ids.append(arrayList.get(index).getValue()).append(",");
                        }
                        sb_names.deleteCharAt(sb_names.length()-1);
                        sb_ids.deleteCharAt(sb_ids.length()-1);

                        // Each branch shows the category chip, stores ids and names in the
                        // matching Condition pair and calls next_peroform. That removes the
                        // category from the queue and clicks the next open tab.
                        if(rectType== Constants.RectType.location){
                            ll_location_top.setVisibility(View.VISIBLE);
                            tv_location_top.setText(sb_names.toString());

                            condition.setDistCode(sb_ids.toString());
                            condition.setDistName(sb_names.toString());
                            next_peroform(Constants.RectType.location);

                        }else if(rectType== Constants.RectType.face){
                            ll_face_top.setVisibility(View.VISIBLE);
                            tv_face_top.setText(sb_names.toString());

                            condition.setFace(sb_ids.toString());
                            condition.setFace_title(sb_names.toString());
                            next_peroform(Constants.RectType.face);

                        }else if(rectType== Constants.RectType.strucode){
                            ll_strucode_top.setVisibility(View.VISIBLE);
                            tv_strucode_top.setText(sb_names.toString());

                            condition.setIndostru_title(sb_names.toString());
                            condition.setIndostru(sb_ids.toString());
                            next_peroform(Constants.RectType.strucode);

                        }else if(rectType== Constants.RectType.deco){
                            ll_deco_top.setVisibility(View.VISIBLE);
                            tv_deco_top.setText(sb_names.toString());

                            condition.setIntdeco_title(sb_names.toString());
                            condition.setIntdeco(sb_ids.toString());
                            next_peroform(Constants.RectType.deco);

                        }else if(rectType== Constants.RectType.bldgType){
                            ll_bldgType_top.setVisibility(View.VISIBLE);
                            tv_bldgType_top.setText(sb_names.toString());

                            condition.setBldgType_title(sb_names.toString());
                            condition.setBldgType(sb_ids.toString());
                            next_peroform(Constants.RectType.bldgType);

                        }

                        // A multi-choice selection has no single option count, so the header falls
                        // back to the plain query label instead of showing numbers.
                        setPriceTitle();
                        dismiss();
                    }
                }
            });
        }
    }



    /**
     * Binds every view, applies defaults and decides the first screen. Empty city and district
     * selections fall back to the located city and district. rightwidth (screen width minus 110
     * dp) is the width that every option group is laid out in.
     */
    protected void initView(View v) {
        if (Util.isEmpty(LocationManager.mLocationInfo.getSelectCityCode_choose())) {
            LocationManager.mLocationInfo.setSelectCityCode_choose(LocationManager.mLocationInfo.getCityCode());
            LocationManager.mLocationInfo.setSelectCityName_choose(LocationManager.mLocationInfo.getCityName());
        }

        if (Util.isEmpty(LocationManager.mLocationInfo.getSelectDistCode_choose())) {
            LocationManager.mLocationInfo.setSelectDistCode_choose(LocationManager.mLocationInfo.getDistCode());
            LocationManager.mLocationInfo.setSelectDistName_choose(LocationManager.mLocationInfo.getDistName());
        }
        v.findViewById(R.id.rl_top).setVisibility(View.GONE);
        // ACache is initialised with the activity only while its cache is still null, so
        // re-creating the view does not initialise it again.
        if (ACache.cache == null) {
            ACache.init(getActivity());
        }
        syswidth = Util.getScreenWidth(getActivity());
        tv_reset = (TextView) v.findViewById(R.id.tv_reset);
        tv_reset.setOnClickListener(this);
        tv_result = (TextView) v.findViewById(R.id.tv_result);
        tv_result_count = (TextView) v.findViewById(R.id.tv_result_count);
        tv_result_unit = (TextView) v.findViewById(R.id.tv_result_unit);
        tv_result_price_title = (TextView) v.findViewById(R.id.tv_result_price_title);
        tv_result_price = (TextView) v.findViewById(R.id.tv_result_price);
        tv_result_price_unit = (TextView) v.findViewById(R.id.tv_result_price_unit);
        tv_search = (TextView) v.findViewById(R.id.tv_search);
        tv_search.setOnClickListener(this);

        //用途
        tv_yongtu = (TextView) v.findViewById(R.id.tv_yongtu);
        tv_yongtu_top = (TextView) v.findViewById(R.id.tv_yongtu_top);
        iv_yongtu_top = (ImageView) v.findViewById(R.id.iv_yongtu_top);
        tlg_prop = (TextViewLayoutGroup) v.findViewById(R.id.tlg_prop);
        tlg_prop.setTextViewLayoutListenner(this);
        tv_yongtu.setOnClickListener(this);
        //总价
        tv_zongjia = (TextView) v.findViewById(R.id.tv_zongjia);
        tv_zongjia_top = (TextView) v.findViewById(R.id.tv_zongjia_top);
        ll_zongjia_top = (LinearLayout) v.findViewById(R.id.ll_zongjia_top);
        iv_zongjia_top = (ImageView) v.findViewById(R.id.iv_zongjia_top);
        rlg_totalprice = (RectLayoutGroup) v.findViewById(R.id.rlg_totalprice);
        rlg_totalprice.setRectLayoutListenner(this);
        tv_zongjia.setOnClickListener(this);
        ll_zongjia_top.setOnClickListener(this);
        // 位置
        tv_location = (TextView) v.findViewById(R.id.tv_location);
        tv_location_top = (TextView) v.findViewById(R.id.tv_location_top);
        ll_location_top = (LinearLayout) v.findViewById(R.id.ll_location_top);
        iv_location_top = (ImageView) v.findViewById(R.id.iv_location_top);
        rlg_dist = (RectLayoutGroup) v.findViewById(R.id.rlg_dist);
        rlg_dist.setRectLayoutListenner(this);
        tv_location.setOnClickListener(this);
        ll_location_top.setOnClickListener(this);
        //面积
        tv_mianji = (TextView) v.findViewById(R.id.tv_mianji);
        tv_mianji_top = (TextView) v.findViewById(R.id.tv_mianji_top);
        ll_mianji_top = (LinearLayout) v.findViewById(R.id.ll_mianji_top);
        iv_mianji_top = (ImageView) v.findViewById(R.id.iv_mianji_top);
        rlg_area = (RectLayoutGroup) v.findViewById(R.id.rlg_area);
        rlg_area.setRectLayoutListenner(this);
        tv_mianji.setOnClickListener(this);
        ll_mianji_top.setOnClickListener(this);
        //户型
        tv_huxing = (TextView) v.findViewById(R.id.tv_huxing);
        tv_huxing_top = (TextView) v.findViewById(R.id.tv_huxing_top);
        ll_huxing_top = (LinearLayout) v.findViewById(R.id.ll_huxing_top);
        iv_huxing_top = (ImageView) v.findViewById(R.id.iv_huxing_top);
        rlg_br = (RectLayoutGroup) v.findViewById(R.id.rlg_br);
        rlg_br.setRectLayoutListenner(this);
        tv_huxing.setOnClickListener(this);
        ll_huxing_top.setOnClickListener(this);
        //楼层
        tv_louceng = (TextView) v.findViewById(R.id.tv_louceng);
        tv_louceng_top = (TextView) v.findViewById(R.id.tv_louceng_top);
        ll_louceng_top = (LinearLayout) v.findViewById(R.id.ll_louceng_top);
        iv_louceng_top = (ImageView) v.findViewById(R.id.iv_louceng_top);
        rlg_floor = (RectLayoutGroup) v.findViewById(R.id.rlg_floor);
        rlg_floor.setRectLayoutListenner(this);
        tv_louceng.setOnClickListener(this);
        ll_louceng_top.setOnClickListener(this);
        //朝向
        tv_face = (TextView) v.findViewById(R.id.tv_face);
        tv_face_top = (TextView) v.findViewById(R.id.tv_face_top);
        ll_face_top = (LinearLayout) v.findViewById(R.id.ll_face_top);
        iv_face_top = (ImageView) v.findViewById(R.id.iv_face_top);
        rlg_face = (RectLayoutGroup) v.findViewById(R.id.rlg_face);
        rlg_face.setRectLayoutListenner(this);
        tv_face.setOnClickListener(this);
        ll_face_top.setOnClickListener(this);
        //装修
        tv_deco = (TextView) v.findViewById(R.id.tv_deco);
        tv_deco_top = (TextView) v.findViewById(R.id.tv_deco_top);
        ll_deco_top = (LinearLayout) v.findViewById(R.id.ll_deco_top);
        iv_deco_top = (ImageView) v.findViewById(R.id.iv_deco_top);
        rlg_deco = (RectLayoutGroup) v.findViewById(R.id.rlg_deco);
        rlg_deco.setRectLayoutListenner(this);
        tv_deco.setOnClickListener(this);
        ll_deco_top.setOnClickListener(this);
        //建筑类型 （only）
        tv_bldgType = (TextView) v.findViewById(R.id.tv_bldgType);
        tv_bldgType_top = (TextView) v.findViewById(R.id.tv_bldgType_top);
        ll_bldgType_top = (LinearLayout) v.findViewById(R.id.ll_bldgType_top);
        iv_bldgType_top = (ImageView) v.findViewById(R.id.iv_bldgType_top);
        rlg_bldgType = (RectLayoutGroup) v.findViewById(R.id.rlg_bldgType);
        rlg_bldgType.setRectLayoutListenner(this);
        tv_bldgType.setOnClickListener(this);
        ll_bldgType_top.setOnClickListener(this);
        //结构 （only）
        tv_strucode = (TextView) v.findViewById(R.id.tv_strucode);
        tv_strucode_top = (TextView) v.findViewById(R.id.tv_strucode_top);
        ll_strucode_top = (LinearLayout) v.findViewById(R.id.ll_strucode_top);
        iv_strucode_top = (ImageView) v.findViewById(R.id.iv_strucode_top);
        rlg_strucode = (RectLayoutGroup) v.findViewById(R.id.rlg_strucode);
        rlg_strucode.setRectLayoutListenner(this);
        tv_strucode.setOnClickListener(this);
        ll_strucode_top.setOnClickListener(this);
        //出租方式 （only）
        tv_rentcode = (TextView) v.findViewById(R.id.tv_rentcode);
        tv_rentcode_top = (TextView) v.findViewById(R.id.tv_rentcode_top);
        ll_rentcode_top = (LinearLayout) v.findViewById(R.id.ll_rentcode_top);
        iv_rentcode_top = (ImageView) v.findViewById(R.id.iv_rentcode_top);
        rlg_rentcode = (RectLayoutGroup) v.findViewById(R.id.rlg_rentcode);
        rlg_rentcode.setRectLayoutListenner(this);
        tv_rentcode.setOnClickListener(this);
        ll_rentcode_top.setOnClickListener(this);
        //房源来源 （only）
        tv_origincode = (TextView) v.findViewById(R.id.tv_origincode);
        tv_origincode_top = (TextView) v.findViewById(R.id.tv_origincode_top);
        ll_origincode_top = (LinearLayout) v.findViewById(R.id.ll_origincode_top);
        iv_origincode_top = (ImageView) v.findViewById(R.id.iv_origincode_top);
        rlg_origincode = (RectLayoutGroup) v.findViewById(R.id.rlg_origincode);
        rlg_origincode.setRectLayoutListenner(this);
        ll_origincode_top.setOnClickListener(this);
        tv_origincode.setOnClickListener(this);

        mLoadingView = (ProgressView) v.findViewById(R.id.mLoadingView);
        flayout = (FlowLayout) v.findViewById(R.id.flayout);
        ll_back = v.findViewById(R.id.ll_back);
        ll_back.setOnClickListener(this);
        // Example: with syswidth 1080 px and dipToPix returning 330 px for 110 dp, each option
        // group gets 750 px.
        rightwidth = syswidth - Util.dipToPix(getActivity(), 110);

        // New filter. sale_lease 2 means lease and any other value means sale, and the city comes
        // from the chosen city. The type group is shown and getTree(null) asks for the overall
        // summary. initPropData then sets the default type, and initTextViews builds the queue of
        // open tabs.
        if (condition == null) {
            condition = new Condition();

            if(sale_lease == 2){
                condition.setSale(false);
            } else {
                condition.setSale(true);
            }

            condition.setCityCode(LocationManager.mLocationInfo.getSelectCityCode_choose());
            condition.setCityName(LocationManager.mLocationInfo.getSelectCityName_choose());
            resetView();
            tlg_prop.setVisibility(View.VISIBLE);
            resetbg();
            // The type tab gets the rect_bg highlight because the type group is the one being
            // shown.
            tv_yongtu.setBackgroundColor(getResources().getColor(R.color.rect_bg));
            getTree(null);  //获取所有热区
            initPropData();
            initTextViews();
        } else {

            // Existing filter. A sale_lease of 1 or 2 overrides its sale flag, while 0 keeps the
            // flag it already carries. initTextViews must run before next_peroform(prop), because
            // next_peroform clicks the first entry of the queue that initTextViews builds.
            if (sale_lease == 1) {
                condition.setSale(true);
            } else if (sale_lease == 2) {
                condition.setSale(false);
            }

            resetView();


            resetbg();
            initPropData();
            initTextViews();
            // With prop, next_peroform clicks the first open tab. When the queue is empty, it
            // clicks tv_yongtu instead.
            next_peroform(Constants.RectType.prop);
        }

        // BeginTime is fixed per mode: "6" for sale and "3" for lease. Sale hides the two
        // lease-only tabs and shows the bldgType and strucode tabs only while those values are
        // unset. Lease does the reverse, and an offer of "all" counts as unset.
        if (condition.isSale()) {
            condition.setBeginTime("6");
            tv_bldgType.setVisibility(Util.isEmptyZero(condition.getBldgType()) ? View.VISIBLE : View.GONE);
            tv_strucode.setVisibility(Util.isEmptyZero(condition.getIndostru()) ? View.VISIBLE : View.GONE);
            tv_rentcode.setVisibility(View.GONE);
            tv_origincode.setVisibility(View.GONE);
        } else {
            condition.setBeginTime("3");
            tv_bldgType.setVisibility(View.GONE);
            tv_strucode.setVisibility(View.GONE);
            String ha_code = condition.getChummage();
            if (Util.isEmptyZero(ha_code)) {
                tv_rentcode.setVisibility(View.VISIBLE);
            } else {
                tv_rentcode.setVisibility(View.GONE);
            }

            ha_code = condition.getOffer();
            if ((Util.isEmptyZero(ha_code)) || ha_code.equals("all")) {
                tv_origincode.setVisibility(View.VISIBLE);
            } else {
                tv_origincode.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Builds a range label from min, max and a unit. Both -1 gives the floor-not-provided text
     * whatever the unit. min above 0 with max 0 gives min plus unit plus 以上; min 0 with max above
     * 0 gives max plus unit plus 以下; both above 0 gives "min-max" plus the unit. Any other pair,
     * such as both 0, gives "". Example: 50, 90 and ㎡ give Util.form(50)-Util.form(90)㎡.
     */
    String getTitle(double min, double max, String danwei) {
        String s = "";
        if (min == -1 && max == -1) {
            s = "楼层未提供";
        } else if (min > 0 && max == 0) {
            s = Util.form(min) + danwei + "以上";
        } else if (min == 0 && max > 0) {
            s = Util.form(max) + danwei + "以下";
        } else if (min > 0 && max > 0) {
            s = Util.form(min) + "-" + Util.form(max) + danwei;
        }
        return s;
    }

    /**
     * Handles a tap on an option of any category. value is the option's index into the list
     * getTree last filled for that category, or -1 for the custom entry. min and max carry a typed
     * range for custom input. Each branch writes condition, updates the chip and header, and
     * usually calls next_peroform to move on.
     */
    @Override
    public void onRectLayoutGroupClick(int value, Constants.RectType rectType, double min, double max) {
        //如果是 prop 要重置 其他条件
        if (rectType == Constants.RectType.prop) {
            // The type code and title are written before the -2 check. When max is not -2, nothing
            // else changes and the queue is not advanced.
            tv_yongtu_top.setVisibility(View.VISIBLE);
            tv_yongtu_top.setText(propList.get(value).getTitle());
            condition.setPropType(propList.get(value).getCode());
            condition.setPropType_title(propList.get(value).getTitle());

            // The type code and title are written again after reset(), so they survive whatever
            // reset() clears. initTextViews then rebuilds the queue from the cleared condition
            // before next_peroform(prop) opens its first tab.
            if (max == -2) {  //去掉筛选
                condition.reset();
                ll_zongjia_top.setVisibility(View.GONE);
                ll_location_top.setVisibility(View.GONE);
                ll_mianji_top.setVisibility(View.GONE);
                ll_huxing_top.setVisibility(View.GONE);
                ll_louceng_top.setVisibility(View.GONE);
                ll_face_top.setVisibility(View.GONE);
                ll_deco_top.setVisibility(View.GONE);
                ll_rentcode_top.setVisibility(View.GONE);
                ll_origincode_top.setVisibility(View.GONE);
                ll_bldgType_top.setVisibility(View.GONE);
                ll_strucode_top.setVisibility(View.GONE);

                tv_yongtu_top.setVisibility(View.VISIBLE);
                tv_yongtu_top.setText(propList.get(value).getTitle());
                condition.setPropType(propList.get(value).getCode());
                condition.setPropType_title(propList.get(value).getTitle());
                initTextViews();
                next_peroform(rectType);
                return;
            }
        } else if (rectType == Constants.RectType.totalprice) {
            ll_zongjia_top.setVisibility(View.VISIBLE);
            String s = "";
            // Custom range: both bounds at 0 hide the chip and leave the title empty. Otherwise
            // the label uses 万 for sale and 元/月 for lease. The header is reset because a typed
            // range has no precomputed count, and the soft keyboard is closed using the focused
            // view's window token.
            if (value == -1) {  //自定义
                if(min==0&&max==0){
                    ll_zongjia_top.setVisibility(View.GONE);
                } else {
                    if (condition.isSale()) {
                        s = getTitle(min, max, "万");
                    } else {
                        s = getTitle(min, max, "元/月");
                    }
                }
                condition.setTotalPrice1(min);
                condition.setTotalPrice2(max);
                setPriceTitle();
                InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(getActivity().INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            } else {
                // A preset option copies its start and end into the price bounds and shows that
                // option's own count and average.
                s = totalpriceList.get(value).getTitle();
                condition.setTotalPrice1(totalpriceList.get(value).start);
                condition.setTotalPrice2(totalpriceList.get(value).end);
                setPriceTitle(totalpriceList.get(value));
            }

            // next_peroform runs before the title and chip text are set. The tab it clicks builds
            // its getTree request at once, and that request already carries the updated price
            // bounds.
            next_peroform(rectType);
            condition.setTotalPrice_title(s);
            tv_zongjia_top.setText(s);
        } else if (rectType == Constants.RectType.location) {
            // -1 opens the district multi-select. The dialog's confirm handler writes condition
            // and advances the queue, so this branch does not call next_peroform itself.
            if (value == -1) {
                Custom_Dialog custom_dialog = new Custom_Dialog(getActivity(), Constants.RectType.location);
                custom_dialog.show();
            } else {
                ll_location_top.setVisibility(View.VISIBLE);
                tv_location_top.setText(districtList.get(value).getTitle());
                condition.setDistCode(districtList.get(value).getCode());
                condition.setDistName(districtList.get(value).getTitle());
                setPriceTitle(districtList.get(value));
                next_peroform(rectType);
            }
        } else if (rectType == Constants.RectType.area) {
            ll_mianji_top.setVisibility(View.VISIBLE);
            String s = "";
            // Same custom-range handling as the price branch, with ㎡ as the unit and no sale or
            // lease distinction.
            if (value == -1) { //自定义
                if (min == 0 && max == 0) {
                    ll_mianji_top.setVisibility(View.GONE);
                } else {
                    s = getTitle(min, max, "㎡");
                }
                condition.setBldgArea1(min);
                condition.setBldgArea2(max);
                setPriceTitle();
                InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(getActivity().INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            } else {
                s = areaList.get(value).getTitle();
                condition.setBldgArea1(areaList.get(value).start);
                condition.setBldgArea2(areaList.get(value).end);
                setPriceTitle(areaList.get(value));
            }

            next_peroform(rectType);

            // An empty title or "不限" hides the chip and stores no title. Otherwise the chip shows
            // the title and the title is stored on condition.
            if (Util.isEmptyZero(s) || s.equals("不限")) {
                ll_mianji_top.setVisibility(View.GONE);
            } else {
                tv_mianji_top.setText(s);
                condition.setBldgArea_title(s);
                ll_mianji_top.setVisibility(View.VISIBLE);
            }


        } else if (rectType == Constants.RectType.br) {
            // Room-count option. An empty title hides the chip. "未提供" is widened to the
            // room-type-not-provided text, and that display text is also stored as the condition's
            // title. Code and header are updated whether or not the chip is shown.
            String s = brList.get(value).getTitle();
            ll_huxing_top.setVisibility(View.VISIBLE);
            if (Util.isEmptyZero(brList.get(value).getTitle())) {
                ll_huxing_top.setVisibility(View.GONE);
            } else {
                ll_huxing_top.setVisibility(View.VISIBLE);
                if (s.equalsIgnoreCase("未提供")) {
                    s = "户型未提供";
                }
                tv_huxing_top.setText(s);
            }
            condition.setBr(brList.get(value).getCode());
            condition.setBr_title(s);
            setPriceTitle(brList.get(value));
            next_peroform(rectType);
        } else if (rectType == Constants.RectType.floor) {  //获取楼层
            // Floor option. -1 stores the typed floor range, and a preset stores the option's
            // start and end. An empty title hides the chip, and "未提供" is widened before it is
            // displayed and stored.
            String s = "";
            if (value == -1) {  //自定义
                if (min == 0 && max == 0) {
                    ll_louceng_top.setVisibility(View.GONE);
                } else {
                    s = getTitle(min, max, "层");
                }

                condition.setFloor1(min);
                condition.setFloor2(max);
                setPriceTitle();
                InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(getActivity().INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            } else {
                s = floorList.get(value).getTitle();
                condition.setFloor1(floorList.get(value).getStart());
                condition.setFloor2(floorList.get(value).getEnd());
                setPriceTitle(floorList.get(value));
            }

            if (Util.isEmptyZero(s)) {
                ll_louceng_top.setVisibility(View.GONE);
            } else {
                ll_louceng_top.setVisibility(View.VISIBLE);
                if (s.equals("未提供")) {
                    s = "楼层未提供";
                }
                tv_louceng_top.setText(s);
                condition.setFloor_title(s);
            }
            next_peroform(rectType);
        } else if (rectType == Constants.RectType.face) {
            String s = "";
            // Face, deco, bldgType and strucode share one pattern. -1 opens the matching
            // Custom_Dialog. A preset hides the chip for an empty title (and, in the last three,
            // also for "不限"), widens "未提供" to a category-specific text, stores code and title, and
            // advances. When the chip is hidden, s stays "" and an empty title is stored.
            if (value == -1) {  //自定义
                Custom_Dialog custom_dialog = new Custom_Dialog(getActivity(), Constants.RectType.face);
                custom_dialog.show();
            } else {
                ll_face_top.setVisibility(View.VISIBLE);
                if (Util.isEmptyZero(faceList.get(value).getTitle())) {
                    ll_face_top.setVisibility(View.GONE);
                } else {
                    ll_face_top.setVisibility(View.VISIBLE);
                    s = faceList.get(value).getTitle();
                    if (s.equals("未提供")) {
                        s = "朝向未提供";
                    }
                    tv_face_top.setText(s);
                }
                condition.setFace(faceList.get(value).getCode());
                condition.setFace_title(s);
                setPriceTitle(faceList.get(value));
                next_peroform(rectType);
            }
        } else if (rectType == Constants.RectType.deco) {
            String s = "";
            if (value == -1) {  //自定义
                Custom_Dialog custom_dialog = new Custom_Dialog(getActivity(), Constants.RectType.deco);
                custom_dialog.show();
            } else {
                ll_deco_top.setVisibility(View.VISIBLE);
                if (Util.isEmptyZero(decoList.get(value).getTitle()) || decoList.get(value).getTitle().equals("不限")) {
                    ll_deco_top.setVisibility(View.GONE);
                } else {
                    ll_deco_top.setVisibility(View.VISIBLE);
                    s = decoList.get(value).getTitle();
                    if (s.equals("未提供")) {
                        s = "装修未提供";
                    }
                    tv_deco_top.setText(s);
                }
                condition.setIntdeco(decoList.get(value).getCode());
                condition.setIntdeco_title(s);
                setPriceTitle(decoList.get(value));
                next_peroform(rectType);
            }
        } else if (rectType == Constants.RectType.bldgType) {

            String s = "";
            if (value == -1) {  //自定义
                Custom_Dialog custom_dialog = new Custom_Dialog(getActivity(), Constants.RectType.bldgType);
                custom_dialog.show();
            } else {
                ll_bldgType_top.setVisibility(View.VISIBLE);
                if (Util.isEmptyZero(bldgTypeList.get(value).getTitle()) || bldgTypeList.get(value).getTitle().equals("不限")) {
                    ll_bldgType_top.setVisibility(View.GONE);
                } else {
                    ll_bldgType_top.setVisibility(View.VISIBLE);
                    s = bldgTypeList.get(value).getTitle();
                    if (s.equals("未提供")) {
                        s = "建筑类型未提供";
                    }
                    tv_bldgType_top.setText(s);
                }

                condition.setBldgType(bldgTypeList.get(value).getCode());
                condition.setBldgType_title(s);
                setPriceTitle(bldgTypeList.get(value));
                next_peroform(rectType);
            }
        } else if (rectType == Constants.RectType.strucode) {
            String s = "";
            if (value == -1) {  //自定义
                Custom_Dialog custom_dialog = new Custom_Dialog(getActivity(), Constants.RectType.strucode);
                custom_dialog.show();
            } else {
                ll_strucode_top.setVisibility(View.VISIBLE);
                if (Util.isEmptyZero(strucodeList.get(value).getTitle()) || strucodeList.get(value).getTitle().equals("不限")) {
                    ll_strucode_top.setVisibility(View.GONE);
                } else {
                    ll_strucode_top.setVisibility(View.VISIBLE);
                    s = strucodeList.get(value).getTitle();
                    if (s.equals("未提供")) {
                        s = "室内结构未提供";
                    }
                    tv_strucode_top.setText(s);
                }

                condition.setIndostru(strucodeList.get(value).getCode());
                condition.setIndostru_title(s);
                setPriceTitle(strucodeList.get(value));
                next_peroform(rectType);
            }


        } else if (rectType == Constants.RectType.rentcode) {
            String s = "";

            // The lease-only categories read value directly as an index into their lists; there is
            // no custom branch. An empty title or "不限" hides the chip and stores an empty title,
            // while "未提供" is widened as in the other categories.
            ll_rentcode_top.setVisibility(View.VISIBLE);
            if (Util.isEmptyZero(rentcodeList.get(value).getTitle()) || rentcodeList.get(value).getTitle().equals("不限")) {
                ll_rentcode_top.setVisibility(View.GONE);
            } else {
                ll_rentcode_top.setVisibility(View.VISIBLE);
                s = rentcodeList.get(value).getTitle();
                if (s.equals("未提供")) {
                    s = "方式未提供";
                }
                tv_rentcode_top.setText(s);
            }
            condition.setChummage(rentcodeList.get(value).getCode());
            condition.setChummage_title(s);
            setPriceTitle(rentcodeList.get(value));
            next_peroform(rectType);
        } else if (rectType == Constants.RectType.origincode) {
            String s = "";

            ll_origincode_top.setVisibility(View.VISIBLE);
            if (Util.isEmptyZero(origincodeList.get(value).getTitle()) || origincodeList.get(value).getTitle().equals("不限")) {
                ll_origincode_top.setVisibility(View.GONE);
            } else {
                ll_origincode_top.setVisibility(View.VISIBLE);
                s = origincodeList.get(value).getTitle();
                if (s.equals("未提供")) {
                    s = "来源未提供";
                }
                tv_origincode_top.setText(s);
            }
            condition.setOffer(origincodeList.get(value).getCode());
            condition.setOffer_title(s);
            setPriceTitle(origincodeList.get(value));
            next_peroform(rectType);
        }
    }

    //得到默认的用途
    private ArrayList<RectInfo> propList = new ArrayList<RectInfo>();
    /**
     * Defaults used until initView replaces them with the measured screen width and the derived
     * option width.
     */
    private int syswidth = 700;
    private double rightwidth = 600;

    /**
     * Rebuilds the six fixed property types and passes them to tlg_prop with the current type
     * preselected. An unset type defaults to "11", which getPosition_code maps to index 0.
     */
    void initPropData() {
        propList.clear();
        propList.add(new RectInfo("11", "住宅"));
        propList.add(new RectInfo("22", "商铺"));
        propList.add(new RectInfo("21", "办公"));
        propList.add(new RectInfo("12", "普通公寓"));
        propList.add(new RectInfo("16", "酒店式公寓"));
        propList.add(new RectInfo("13", "商住"));
        if (Util.isEmptyZero(condition.getPropType()))
            condition.setPropType("11");

        tlg_prop.setData(propList, rightwidth, Constants.RectType.prop, false, getPosition_code(propList, condition.getPropType()));
    }

    /**
     * Rebuilds the open-tab queue from condition. Each unset category gets its tab shown, an entry
     * in textViews_cur and a place in textViews_list. Each set category instead gets its chip
     * filled from the stored codes or ranges. The order is price, location, area, rooms, floor,
     * face, deco, then bldgType and strucode for sale or rentcode and origincode for lease.
     * inSertRectType keeps the same order.
     */
    void initTextViews() {
        textViews_cur.clear();
        textViews_list.clear();
        double d_1 = condition.getTotalPrice1();
        double d_2 = condition.getTotalPrice2();
        String str = "";
        // A range counts as unset only when both bounds are 0, so a one-sided range such as 0 to
        // 200 keeps its chip.
        if (d_1 == 0 && d_2 == 0) {
            ll_zongjia_top.setVisibility(View.GONE);
            tv_zongjia.setVisibility(View.VISIBLE);
            textViews_cur.put(Constants.RectType.totalprice, tv_zongjia);
            textViews_list.add(Constants.RectType.totalprice);
        } else {
            ll_zongjia_top.setVisibility(View.VISIBLE);
            tv_zongjia.setVisibility(View.GONE);
            if (condition.isSale()) {
                str = getTitle(d_1, d_2, "万");
            } else {
                str = getTitle(d_1, d_2, "元/月");
            }
            tv_zongjia_top.setText(str);
        }

        // A code counts as unset when Util.isEmptyZero holds. Set district codes are turned back
        // into names through getDistNames and the current city's district list.
        if (Util.isEmptyZero(condition.getDistCode())) {
            ll_location_top.setVisibility(View.GONE);
            tv_location.setVisibility(View.VISIBLE);
            textViews_cur.put(Constants.RectType.location, tv_location);
            textViews_list.add(Constants.RectType.location);
        } else {
            ll_location_top.setVisibility(View.VISIBLE);
            tv_location.setVisibility(View.GONE);
            str = getDistNames(condition.getDistCode());
            tv_location_top.setText(str);
        }

        d_1 = condition.getBldgArea1();
        d_2 = condition.getBldgArea2();
        if (d_1 == 0 && d_2 == 0) {
            ll_mianji_top.setVisibility(View.GONE);
            tv_mianji.setVisibility(View.VISIBLE);
            textViews_cur.put(Constants.RectType.area, tv_mianji);
            textViews_list.add(Constants.RectType.area);
        } else {
            ll_mianji_top.setVisibility(View.VISIBLE);
            tv_mianji.setVisibility(View.GONE);
            str = getTitle(d_1, d_2, "㎡");
            tv_mianji_top.setText(str);
        }

        String ha_code = condition.getBr();
        if (Util.isEmptyZero(ha_code)) {
            textViews_cur.put(Constants.RectType.br, tv_huxing);
            textViews_list.add(Constants.RectType.br);
            tv_huxing.setVisibility(View.VISIBLE);
            ll_huxing_top.setVisibility(View.GONE);
        } else {
            ll_huxing_top.setVisibility(View.VISIBLE);
            tv_huxing.setVisibility(View.GONE);
            // Property types "21" and "22" label room counts with 间; every other type uses 室.
            if (condition.getPropType().equals("21") || condition.getPropType().equals("22")) {
                str = getTitle(ha_code, "间");
            } else {
                str = getTitle(ha_code, "室");
            }

            tv_huxing_top.setText(str);
        }

        //楼层
        d_1 = condition.getFloor1();
        d_2 = condition.getFloor2();
        if (d_1 == 0 && d_2 == 0) {
            tv_louceng.setVisibility(View.VISIBLE);
            ll_louceng_top.setVisibility(View.GONE);
            textViews_cur.put(Constants.RectType.floor, tv_louceng);
            textViews_list.add(Constants.RectType.floor);
        } else {
            ll_louceng_top.setVisibility(View.VISIBLE);
            tv_louceng.setVisibility(View.GONE);
            str = getTitle(d_1, d_2, "层");
            tv_louceng_top.setText(str);
        }

        //朝向
        ha_code = condition.getFace();
        if (Util.isEmptyZero(ha_code)) {
            tv_face.setVisibility(View.VISIBLE);
            ll_face_top.setVisibility(View.GONE);
            textViews_cur.put(Constants.RectType.face, tv_face);
            textViews_list.add(Constants.RectType.face);
        } else {
            ll_face_top.setVisibility(View.VISIBLE);
            tv_face.setVisibility(View.GONE);
            str = getTitle(ha_code, DataType.Face_names_choose, DataType.Face_ids_choose, "朝向");
            tv_face_top.setText(str);
        }
        //装修
        ha_code = condition.getIntdeco();
        if (Util.isEmptyZero(ha_code)) {
            tv_deco.setVisibility(View.VISIBLE);
            ll_deco_top.setVisibility(View.GONE);
            textViews_cur.put(Constants.RectType.deco, tv_deco);
            textViews_list.add(Constants.RectType.deco);
        } else {
            ll_deco_top.setVisibility(View.VISIBLE);
            tv_deco.setVisibility(View.GONE);
            str = getTitle(ha_code, DataType.Deco_names_choose, DataType.Deco_ids_choose, "装修");
            tv_deco_top.setText(str);
        }
        //只卖房
        if (condition.isSale()) {  //买房

            // Only the current mode's two extra categories join the queue, so next_peroform never
            // clicks a tab that the other mode hides.
            ha_code = condition.getBldgType();
            if (Util.isEmptyZero(ha_code)) {
                tv_bldgType.setVisibility(View.VISIBLE);
                ll_bldgType_top.setVisibility(View.GONE);
                textViews_cur.put(Constants.RectType.bldgType, tv_bldgType);
                textViews_list.add(Constants.RectType.bldgType);
            } else {
                ll_bldgType_top.setVisibility(View.VISIBLE);
                tv_bldgType.setVisibility(View.GONE);
                str = getTitle(ha_code, DataType.bldgType_names_choose, DataType.bldgType_ids_choose, "建筑类型");
                tv_bldgType_top.setText(str);
            }
            ha_code = condition.getIndostru();
            if (Util.isEmptyZero(ha_code)) {
                tv_strucode.setVisibility(View.VISIBLE);

                ll_strucode_top.setVisibility(View.GONE);
                textViews_cur.put(Constants.RectType.strucode, tv_strucode);
                textViews_list.add(Constants.RectType.strucode);
            } else {
                ll_strucode_top.setVisibility(View.VISIBLE);
                tv_strucode.setVisibility(View.GONE);
                str = getTitle(ha_code, DataType.JieGou_names_chooose, DataType.JieGou_ids_chooose, "房屋结构");

                tv_strucode_top.setText(str);
            }

        } else { //租房

            ha_code = condition.getChummage();
            if (Util.isEmptyZero(ha_code)) {
                tv_rentcode.setVisibility(View.VISIBLE);
                ll_rentcode_top.setVisibility(View.GONE);
                textViews_cur.put(Constants.RectType.rentcode, tv_rentcode);
                textViews_list.add(Constants.RectType.rentcode);
            } else {
                ll_rentcode_top.setVisibility(View.VISIBLE);
                tv_rentcode.setVisibility(View.GONE);
                str = getTitle(ha_code, DataType.ChummageStr, DataType.ChummageStr_ids, "方式");
                tv_rentcode_top.setText(str);
                tv_rentcode.setVisibility(View.GONE);
            }
            ha_code = condition.getOffer();
            // An offer of "all" is treated as unset, here and in initView.
            if ((Util.isEmptyZero(ha_code)) || ha_code.equals("all")) {
                tv_origincode.setVisibility(View.VISIBLE);
                ll_origincode_top.setVisibility(View.GONE);
                textViews_cur.put(Constants.RectType.origincode, tv_origincode);
                textViews_list.add(Constants.RectType.origincode);
            } else {
                ll_origincode_top.setVisibility(View.VISIBLE);
                tv_origincode.setVisibility(View.GONE);
                str = getTitle(ha_code, DataType.offer_names, DataType.offer_ids, "来源");
                tv_origincode_top.setText(str);
                tv_origincode.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Room-count label. It returns "" unless the unit is 室 or 间. A code of "0" gives the
     * not-provided text; any other code string gets the unit appended, so "2,3" with 室 gives
     * "2,3室".
     */
    String getTitle(String str_codes, String danwei) {
        String s = "";
        if (danwei.equals("室") || danwei.equals("间")) {
            if (str_codes.equals("0")) {
                s = "户型未提供";
            } else {
                s += str_codes + danwei;
            }

        }
        return s;
    }

    /**
     * Turns a comma-separated code list into comma-separated names by looking each code up in the
     * paired arrays through getName_from_title. Example: with ids {"a","b"} and names {"A","B"},
     * "b,00" gives "B," followed by the prefix and 未提供. An unknown code contributes an empty piece
     * and leaves only its comma.
     */
    String getTitle(String str_codes, String[] str_names, String[] str_codes_local, String prefix) {
        String s = "";
        String[] codes = str_codes.split(",");
        if (codes == null) {
            s = "";
        } else {
            for (int i = 0; i < codes.length; i++) {
                if (i == codes.length - 1) {
                    s += getName_from_title(codes[i], str_names, str_codes_local, prefix);
                } else {
                    s += getName_from_title(codes[i], str_names, str_codes_local, prefix) + ",";
                }
            }
        }
        return s;
    }

    /**
     * "00" maps to the prefix plus 未提供 without consulting the arrays. Otherwise the first index
     * whose id equals the code selects the name at that index, and no match yields "".
     */
    String getName_from_title(String id, String[] str_names, String[] str_codes_local, String prefix) {
        String str = "";
        if (id.equals("00")) {
            str += prefix + "未提供";
        } else {
            for (int i = 0; i < str_codes_local.length; i++) {
                if (str_codes_local[i].equals(id)) {
                    str = str_names[i];
                    break;
                }
            }
        }

        return str;
    }

    /**
     * 根据逗号分隔的区域编码获取对应的区域名称
     *
     * @param distcode
     * @return
     */
    String getDistNames(String distcode) {
        // Uses the same joining scheme as the array-based getTitle, but takes names from the
        // current city's district list. An id missing from that list, or a city with no list,
        // contributes an empty piece.
        String[] disttitles = distcode.split(",");
        String s = "";
        if (disttitles == null) {
            s = "";
        } else {
            for (int i = 0; i < disttitles.length; i++) {
                if (i == disttitles.length - 1) {
                    s += getDistName(disttitles[i]);
                } else {
                    s += getDistName(disttitles[i]) + ",";
                }
            }
        }
        return s;
    }

    /**
     * Matches ids ignoring case and takes the first hit. It returns "" when the city has no
     * district list.
     */
    String getDistName(String disttitle) {
        String str = "";
        ArrayList<DistrictInfo> districtInfoList = getDists(condition.getCityCode());
        if (districtInfoList != null) {
            for (int i = 0; i < districtInfoList.size(); i++) {
                if (disttitle.equalsIgnoreCase(districtInfoList.get(i).getId())) {
                    str = districtInfoList.get(i).getName();
                    break;
                }
            }
        }

        return str;

    }

    /**
     * Walks every province in Util.provincelist and every city in each province. It returns the
     * district list of the first city whose getJm matches condition's city code, ignoring case. It
     * returns null when the city code is empty or zero, when provincelist is null or holds at most
     * one entry, or when no city matches. Callers treat null as having no districts.
     */
    ArrayList<DistrictInfo> getDists(String citytitle) {
        if (Util.isEmptyZero(condition.getCityCode())) {

            return null;
        }
        if (Util.provincelist != null && Util.provincelist.size() > 1) {
            for (int i = 0; i < Util.provincelist.size(); i++) {
                ArrayList<CityInfo> cityInfoList = Util.provincelist.get(i).getCityList();
                for (int j = 0; j < cityInfoList.size(); j++) {
                    if (cityInfoList.get(j).getJm().equalsIgnoreCase(condition.getCityCode())) {
                        return cityInfoList.get(j).getDistlist();
                    }
                }
            }
        }
        return null;
    }

    /**
     * Returns the first index whose code equals code, ignoring case. It returns 0 when code is
     * empty or zero, or when nothing matches. For example, "13" in propList gives 5.
     */
    private int getPosition_code(ArrayList<RectInfo> rectInfos, String code) {
        if (!Util.isEmptyZero(code)) {
            for (int j = 0; j < rectInfos.size(); j++) {
                if (rectInfos.get(j).getCode().equalsIgnoreCase(code)) {
                    return j;
                }
            }
        }

        return 0;
    }

    /**
     * Options that getTree last returned for each category. onRectLayoutGroupClick reads them by
     * the tapped index, so each list must match what its option group displays. Each getTree
     * response clears and refills only the list for its own category.
     */
    private ArrayList<RectInfo> totalpriceList = new ArrayList<RectInfo>();
    private ArrayList<RectInfo> districtList = new ArrayList<RectInfo>();
    private ArrayList<RectInfo> areaList = new ArrayList<RectInfo>();
    private ArrayList<RectInfo> brList = new ArrayList<RectInfo>();
    private ArrayList<RectInfo> floorList = new ArrayList<RectInfo>();
    private ArrayList<RectInfo> faceList = new ArrayList<RectInfo>();
    private ArrayList<RectInfo> decoList = new ArrayList<RectInfo>();
    private ArrayList<RectInfo> bldgTypeList = new ArrayList<RectInfo>();
    private ArrayList<RectInfo> rentcodeList = new ArrayList<RectInfo>();
    private ArrayList<RectInfo> origincodeList = new ArrayList<RectInfo>();
    private ArrayList<RectInfo> strucodeList = new ArrayList<RectInfo>();

    /**
     * 根据参数请求热区组
     *
     * @param rectType 为 null 时获取所有热区
     */
    void getTree(final Constants.RectType rectType) {
        // Builds a request from condition and sends it. Without rectType, only the overall summary
        // is used; with a rectType, Constants.getCategory adds the category parameter that selects
        // that category's options. Any exception while building or sending is logged through LC
        // and stops the progress view.
        try {
            if (condition != null) {

                mLoadingView.startProgress("正在请求数据");

                // Only filled filters are sent. Ranges go only when a bound is above 0, and most
                // codes only when not empty or zero. bldgcode and strucode go only for sale;
                // rentcode and origincode only for lease, with an offer of "all" left out.
                // rentcode is checked with TextUtils.isEmpty, so a "0" there is still sent. Floor
                // bounds are always sent and truncated to int, so 5.7 becomes 5.
                RequestParams params = new RequestParams();
                params.put("apiKey", Util.getAppKey());
                params.put("citycode", condition.getCityCode());
                params.put("proptype", condition.getPropType());
                if (!condition.isSale()) {
                    params.put("saleOrLease", "lease");
                } else {
                    params.put("saleOrLease", "forsale");
                }

                if (rectType != null)
                    params.put("category", Constants.getCategory(rectType));
                if (condition.getTotalPrice1() > 0)  //第一个月租/价
                {
                    params.put("price1", condition.getTotalPrice1());
                }
                if (condition.getTotalPrice2() > 0)  //第二个月租/价
                {
                    params.put("price2", condition.getTotalPrice2());
                }

                if (condition.getBldgArea1() > 0)  // 面积min
                {
                    params.put("bldgarea1", condition.getBldgArea1());
                }
                if (condition.getBldgArea2() > 0)  //面积max
                {
                    params.put("bldgarea2", condition.getBldgArea2());
                }

                if (Util.notEmptyZero(condition.getBr())) { //户型
                    params.put("br", condition.getBr());
                }


                if (Util.notEmptyZero(condition.getDistCode()))  //区域
                {
                    params.put("distcode", condition.getDistCode());
                }


                if (Util.notEmptyZero(condition.getFace())) { //朝向
                    params.put("facecode", condition.getFace());
                }

                if (condition.isSale()) {
                    if (Util.notEmptyZero(condition.getBldgType())) {   //建筑类型
                        params.put("bldgcode", condition.getBldgType());
                    }
                    if (Util.notEmptyZero(condition.getIndostru())) {  //室内结构
                        params.put("strucode", condition.getIndostru());
                    }
                } else {

                    if (!TextUtils.isEmpty(condition.getChummage())) {  //出租方式
                        params.put("rentcode", condition.getChummage());
                    }
                    if (!condition.getOffer().equals("all")) {   //房源来源
                        params.put("origincode", condition.getOffer());
                    }


                }

                if (Util.notEmptyZero(condition.getIntdeco())) {  //装修情况
                    params.put("int_deco", condition.getIntdeco());
                }

                params.put("floor1", (int) condition.getFloor1()); //楼层
                params.put("floor2", (int) condition.getFloor2());

                // The callback treats any code from 200 to 299 as success carrying a
                // RectListAllInfo, which may be null. Anything else carries an ErrorInfo, whose
                // detail is shown in a toast when present. Both paths stop the progress view.
                Network.getData(params, Network.RequestID.decisiontree, new Network.IData_Code_Listener() {
                    @Override
                    public void onAchieved(int result, Object obj) {
                        if (result >= 200 && result <= 299) {
                            RectListAllInfo rectListAllInfo = (RectListAllInfo) obj;
                            RectListInfo rectListInfo = null;

                            // Summary requests use only the brief block, which feeds the header.
                            // Requests for prop leave rectListInfo null, so the header shows the
                            // plain query label.
                            if (rectType == null) {
                                if (rectListAllInfo != null)
                                    rectListInfo = rectListAllInfo.getBrief();
                            } else {
                                // Each case clears its list, then shows the option group only when
                                // the response, its category block and that block's items are all
                                // present. Otherwise the group is hidden and the list stays empty.
                                // The bottom kind passed to setData matches how the handler treats
                                // value -1: input groups report a typed range, and custom groups
                                // open Custom_Dialog.
                                switch (rectType) {
                                    case prop:
                                        break;
                                    case totalprice:
                                        totalpriceList.clear();
                                        if (rectListAllInfo == null) {
                                            rlg_totalprice.setVisibility(View.GONE);
                                        } else {
                                            rectListInfo = rectListAllInfo.getPrice();
                                            if (rectListInfo == null) {
                                                rlg_totalprice.setVisibility(View.GONE);
                                            } else {
                                                if (Util.notListEmpty(rectListInfo.getItems())) {
                                                    totalpriceList.addAll(rectListInfo.getItems());
                                                    rlg_totalprice.setVisibility(View.VISIBLE);
                                                    // Only the price group receives the sale flag. The
                                                    // handler labels custom price ranges with 万 for sale
                                                    // and 元/月 for lease.
                                                    rlg_totalprice.setData(totalpriceList, rightwidth, Constants.RectType.totalprice, Constants.RectBottom.input, -1, condition.isSale());
                                                } else {
                                                    rlg_totalprice.setVisibility(View.GONE);
                                                }
                                            }
                                        }
                                        break;
                                    case location:
                                        districtList.clear();
                                        if (rectListAllInfo == null) {
                                            rlg_dist.setVisibility(View.GONE);
                                        } else {
                                            rectListInfo = rectListAllInfo.getDistcode_();
                                            if (rectListInfo == null) {
                                                rlg_dist.setVisibility(View.GONE);
                                            } else {
                                                if (Util.notListEmpty(rectListInfo.getItems())) {
                                                    rlg_dist.setVisibility(View.VISIBLE);
                                                    districtList.addAll(rectListInfo.getItems());
                                                    rlg_dist.setData(districtList, rightwidth, Constants.RectType.location, Constants.RectBottom.custom, -1);
                                                } else {
                                                    rlg_dist.setVisibility(View.GONE);
                                                }
                                            }
                                        }
                                        break;
                                    case area:
                                        areaList.clear();
                                        if (rectListAllInfo == null) {
                                            rlg_area.setVisibility(View.GONE);
                                        } else {
                                            rectListInfo = rectListAllInfo.getBldgarea();
                                            if (rectListInfo == null) {
                                                rlg_area.setVisibility(View.GONE);
                                            } else {
                                                if (Util.notListEmpty(rectListInfo.getItems())) {
                                                    areaList.addAll(rectListInfo.getItems());
                                                    rlg_area.setData(areaList, rightwidth, Constants.RectType.area, Constants.RectBottom.input, -1);
                                                    rlg_area.setVisibility(View.VISIBLE);
                                                } else {
                                                    rlg_area.setVisibility(View.GONE);
                                                }
                                            }
                                        }
                                        break;
                                    case br:
                                        brList.clear();
                                        if (rectListAllInfo == null) {
                                            rlg_br.setVisibility(View.GONE);
                                        } else {
                                            rectListInfo = rectListAllInfo.getBr_();
                                            if (rectListInfo == null) {
                                                rlg_br.setVisibility(View.GONE);
                                            } else {
                                                if (Util.notListEmpty(rectListInfo.getItems())) {
                                                    brList.addAll(rectListInfo.getItems());
                                                    rlg_br.setData(brList, rightwidth, Constants.RectType.br, Constants.RectBottom.nobottom, -1);
                                                    rlg_br.setVisibility(View.VISIBLE);
                                                } else {
                                                    rlg_br.setVisibility(View.GONE);
                                                }
                                            }
                                        }
                                        break;
                                    case bldgType:
                                        bldgTypeList.clear();
                                        if (rectListAllInfo == null) {
                                            rlg_bldgType.setVisibility(View.GONE);
                                        } else {
                                            rectListInfo = rectListAllInfo.getBldgcode_();
                                            if (rectListInfo == null) {
                                                rlg_bldgType.setVisibility(View.GONE);
                                            } else {
                                                if (Util.notListEmpty(rectListInfo.getItems())) {
                                                    bldgTypeList.addAll(rectListInfo.getItems());
                                                    rlg_bldgType.setData(bldgTypeList, rightwidth, Constants.RectType.bldgType, Constants.RectBottom.custom, -1);
                                                    rlg_bldgType.setVisibility(View.VISIBLE);
                                                } else {
                                                    rlg_bldgType.setVisibility(View.GONE);
                                                }
                                            }
                                        }
                                        break;

                                    case floor:
                                        floorList.clear();
                                        if (rectListAllInfo == null) {
                                            rlg_floor.setVisibility(View.GONE);
                                        } else {
                                            rectListInfo = rectListAllInfo.getFloor_();
                                            if (rectListInfo == null) {
                                                rlg_floor.setVisibility(View.GONE);
                                            } else {
                                                if (Util.notListEmpty(rectListInfo.getItems())) {
                                                    floorList.addAll(rectListInfo.getItems());
                                                    rlg_floor.setData(floorList, rightwidth, Constants.RectType.floor, Constants.RectBottom.nobottom, -1);
                                                    rlg_floor.setVisibility(View.VISIBLE);
                                                } else {
                                                    rlg_floor.setVisibility(View.GONE);
                                                }
                                            }
                                        }
                                        break;
                                    case deco:
                                        decoList.clear();
                                        if (rectListAllInfo == null) {
                                            rlg_deco.setVisibility(View.GONE);
                                        } else {
                                            rectListInfo = rectListAllInfo.getInt_deco_();
                                            if (rectListInfo == null) {
                                                rlg_deco.setVisibility(View.GONE);
                                            } else {
                                                if (Util.notListEmpty(rectListInfo.getItems())) {
                                                    decoList.addAll(rectListInfo.getItems());
                                                    rlg_deco.setData(decoList, rightwidth, Constants.RectType.deco, Constants.RectBottom.custom, -1);
                                                    rlg_deco.setVisibility(View.VISIBLE);
                                                } else {
                                                    rlg_deco.setVisibility(View.GONE);
                                                }
                                            }
                                        }
                                        break;
                                    case strucode:
                                        strucodeList.clear();
                                        if (rectListAllInfo == null) {
                                            rlg_strucode.setVisibility(View.GONE);
                                        } else {
                                            rectListInfo = rectListAllInfo.getStrucode_();
                                            if (rectListInfo == null) {
                                                rlg_strucode.setVisibility(View.GONE);
                                            } else {
                                                if (Util.notListEmpty(rectListInfo.getItems())) {
                                                    strucodeList.addAll(rectListInfo.getItems());
                                                    rlg_strucode.setData(strucodeList, rightwidth, Constants.RectType.strucode, Constants.RectBottom.custom, -1);
                                                    rlg_strucode.setVisibility(View.VISIBLE);
                                                } else {
                                                    rlg_strucode.setVisibility(View.GONE);
                                                }
                                            }
                                        }
                                        break;
                                    case rentcode:
                                        rentcodeList.clear();
                                        if (rectListAllInfo == null) {
                                            rlg_rentcode.setVisibility(View.GONE);
                                        } else {
                                            rectListInfo = rectListAllInfo.getLeasecode_();
                                            if (rectListInfo == null) {
                                                rlg_rentcode.setVisibility(View.GONE);
                                            } else {
                                                if (Util.notListEmpty(rectListInfo.getItems())) {
                                                    rentcodeList.addAll(rectListInfo.getItems());
                                                    rlg_rentcode.setData(rentcodeList, rightwidth, Constants.RectType.rentcode, Constants.RectBottom.nobottom, -1);
                                                    rlg_rentcode.setVisibility(View.VISIBLE);
                                                } else {
                                                    rlg_rentcode.setVisibility(View.GONE);
                                                }
                                            }
                                        }
                                        break;
                                    case origincode:
                                        origincodeList.clear();
                                        if (rectListAllInfo == null) {
                                            rlg_origincode.setVisibility(View.GONE);
                                        } else {
                                            rectListInfo = rectListAllInfo.getOffercls_();
                                            if (rectListInfo == null) {
                                                rlg_origincode.setVisibility(View.GONE);
                                            } else {
                                                if (Util.notListEmpty(rectListInfo.getItems())) {
                                                    origincodeList.addAll(rectListInfo.getItems());
                                                    rlg_origincode.setData(origincodeList, rightwidth, Constants.RectType.origincode, Constants.RectBottom.nobottom, -1);
                                                    rlg_origincode.setVisibility(View.VISIBLE);
                                                } else {
                                                    rlg_origincode.setVisibility(View.GONE);
                                                }
                                            }
                                        }
                                        break;
                                    case face:
                                        faceList.clear();
                                        if (rectListAllInfo == null) {
                                            rlg_face.setVisibility(View.GONE);
                                        } else {
                                            rectListInfo = rectListAllInfo.getFacecode_();
                                            if (rectListInfo == null) {
                                                rlg_face.setVisibility(View.GONE);
                                            } else {
                                                if (Util.notListEmpty(rectListInfo.getItems())) {
                                                    faceList.addAll(rectListInfo.getItems());
                                                    rlg_face.setData(faceList, rightwidth, Constants.RectType.face, Constants.RectBottom.custom, -1);
                                                    rlg_face.setVisibility(View.VISIBLE);
                                                } else {
                                                    rlg_face.setVisibility(View.GONE);
                                                }
                                            }
                                        }
                                        break;
                                }
                            }
                            // Runs for every successful response, including category requests, so
                            // the header reflects the block just loaded, or falls back to the
                            // plain label when that block is null.
                            setPriceTitle(rectListInfo);
                            mLoadingView.stopProgress();
                        } else {
                            ErrorInfo errorInfo = (ErrorInfo) obj;
                            if (errorInfo != null) {
                                ToastUtil.show(errorInfo.getDetail());
                            }
                            mLoadingView.stopProgress();
                        }
                    }
                });

            }
        } catch (Exception e) {
            // The progress view is stopped here too, so a failure before the network call does not
            // leave the overlay spinning.
            e.printStackTrace();
            LC.e(e);
            mLoadingView.stopProgress();
        }

    }

    /**
     * Plain header used when no count applies, such as after a typed range or a multi-select.
     */
    void setPriceTitle() {
        tv_result.setText("查询条件");
        tv_result_count.setText("");
        tv_result_unit.setText("");
        tv_result_price_title.setText("");
        tv_result_price.setText("");
        tv_result_price_unit.setText("");
    }

    /**
     * null behaves like the no-argument version. Otherwise a positive total shows 共 N 套 and the
     * average price, with 元/m² for sale and 元/月/m² for lease. A total of zero or less blanks all
     * six fields, including the query label. Example: total 120 and average 35000 on a sale filter
     * show 共 Util.form(120) 套, then 均价 Util.form(35000) 元/m².
     */
    void setPriceTitle(RectListInfo rectListInfo) {
        if (rectListInfo == null) {
            tv_result.setText("查询条件");
            tv_result_count.setText("");
            tv_result_unit.setText("");
            tv_result_price_title.setText("");
            tv_result_price.setText("");
            tv_result_price_unit.setText("");
        } else {
            double avgPrice = rectListInfo.getAvgPrice();
            double totalcount = rectListInfo.getTotalCount();

            if (totalcount > 0) {
                tv_result.setText("共");
                tv_result_count.setText("" + Util.form(totalcount));
                tv_result_unit.setText("套");
            } else {
                tv_result.setText("");
                tv_result_count.setText("");
                tv_result_unit.setText("");
            }
            if (totalcount > 0) {
                tv_result_price_title.setText("    均价");
                tv_result_price.setText(Util.form(avgPrice) + "");
                String danwei = "元/m²";
                if (!condition.isSale()) {
                    danwei = "元/月/m²";
                }
                tv_result_price_unit.setText(danwei);
            } else {
                tv_result_price_title.setText("");
                tv_result_price.setText("");
                tv_result_price_unit.setText("");
            }
        }
    }

    /**
     * Same layout as the RectListInfo version, but fed from one option's getCount and getAvgprice,
     * so tapping a preset shows numbers for that option alone.
     */
    void setPriceTitle(RectInfo rectInfo) {
        if (rectInfo == null) {
            tv_result.setText("查询条件");
            tv_result_count.setText("");
            tv_result_unit.setText("");
            tv_result_price_title.setText("");
            tv_result_price.setText("");
            tv_result_price_unit.setText("");
        } else {
            double avgPrice = rectInfo.getAvgprice();
            double totalcount = rectInfo.getCount();

            if (totalcount > 0) {
                tv_result.setText("共");
                tv_result_count.setText("" + Util.form(totalcount));
                tv_result_unit.setText("套");
            } else {
                tv_result.setText("");
                tv_result_count.setText("");
                tv_result_unit.setText("");
            }
            if (totalcount > 0) {
                tv_result_price_title.setText("    均价");
                tv_result_price.setText(Util.form(avgPrice) + "");
                String danwei = "元/m²";
                if (!condition.isSale()) {
                    danwei = "元/月/m²";
                }
                tv_result_price_unit.setText(danwei);
            } else {
                tv_result_price_title.setText("");
                tv_result_price.setText("");
                tv_result_price_unit.setText("");
            }
        }
    }

    /**
     * textViews_cur maps each still-open category to its tab, and textViews_list holds the same
     * categories in tab order. next_peroform removes entries from both, and the chip handlers add
     * them back through inSertRectType, so the two must change together.
     */
    HashMap<Constants.RectType, TextView> textViews_cur = new HashMap<Constants.RectType, TextView>();
    ArrayList<Constants.RectType> textViews_list = new ArrayList<Constants.RectType>();

    /**
     * Returns the entry after cur, wrapping round to the first. Example: for the queue [location,
     * area, floor] with cur floor, it returns location. A cur that is not in the queue returns
     * prop.
     */
    Constants.RectType get_Next_RectType(Constants.RectType cur) {
        int size = textViews_list.size();
        for (int i = 0; i < size; i++) {
            if (textViews_list.get(i) == cur) {
                if (i == size - 1) {
                    return textViews_list.get(0);
                } else {
                    return textViews_list.get(i + 1);
                }
            } else {
                continue;
            }
        }
        return Constants.RectType.prop;
    }

    /**
     * Moves on after a value has been chosen for cur. An empty queue clicks tv_yongtu. For prop,
     * the first queued tab is clicked. For any other category, the following tab is clicked when
     * other entries exist, and then cur's tab is hidden and removed from both structures. The
     * click comes before the removal so that get_Next_RectType can still find cur's position.
     */
    void next_peroform(Constants.RectType cur) {

        if ((textViews_list == null) || textViews_list.size() == 0) {
            tv_yongtu.performClick();  //跳回用途
            return;
        }
        if (cur == Constants.RectType.prop) {
            TextView tv = textViews_cur.get(textViews_list.get(0));
            tv.performClick();
        } else {
            int size = textViews_list.size();
            if (size != 1) {
                Constants.RectType next = get_Next_RectType(cur);
                TextView tv = textViews_cur.get(next);
                tv.performClick();
            }
        }
        if (cur != Constants.RectType.prop) {
            TextView this_tv = textViews_cur.get(cur); //自己置为不可见即可
            this_tv.setVisibility(View.GONE);
            textViews_cur.remove(cur);
            textViews_list.remove(cur);
        }
        // Once every category is set, the screen returns to the property-type group and reloads
        // the summary.
        if (textViews_list.size() == 0) { //除去用途，热区全为空。
            resetbg();
            resetView();
            tlg_prop.setVisibility(View.VISIBLE);
            tv_yongtu.setBackgroundColor(getResources().getColor(R.color.rect_bg));
            getTree(null);  //获取所有热区
        }
    }

    /**
     * Same lookup as the one-argument getDists. A null result leaves Custom_Dialog's grid empty.
     */
    ArrayList<DistrictInfo> getDists() {
        if (Util.isEmptyZero(condition.getCityCode())) {
            return null;
        }
        if (Util.provincelist != null && Util.provincelist.size() > 1) {
            for (int i = 0; i < Util.provincelist.size(); i++) {
                ArrayList<CityInfo> cityInfoList = Util.provincelist.get(i).getCityList();

                for (int j = 0; j < cityInfoList.size(); j++) {
                    if (cityInfoList.get(j).getJm().equalsIgnoreCase(condition.getCityCode())) {
                        return cityInfoList.get(j).getDistlist();
                    }

                }
            }
        }
        return null;
    }

    /**
     * Clears the highlight on every tab. Callers then set rect_bg on the active tab, so only that
     * tab stays highlighted.
     */
    void resetbg() {
        tv_yongtu.setBackgroundColor(Color.TRANSPARENT);
        tv_zongjia.setBackgroundColor(Color.TRANSPARENT);
        tv_location.setBackgroundColor(Color.TRANSPARENT);
        tv_mianji.setBackgroundColor(Color.TRANSPARENT);
        tv_huxing.setBackgroundColor(Color.TRANSPARENT);
        tv_louceng.setBackgroundColor(Color.TRANSPARENT);
        tv_face.setBackgroundColor(Color.TRANSPARENT);
        tv_deco.setBackgroundColor(Color.TRANSPARENT);
        tv_bldgType.setBackgroundColor(Color.TRANSPARENT);
        tv_strucode.setBackgroundColor(Color.TRANSPARENT);
        tv_rentcode.setBackgroundColor(Color.TRANSPARENT);
        tv_origincode.setBackgroundColor(Color.TRANSPARENT);
    }

    private FlowLayout flayout;

    /**
     * Hides every option group. Callers show the group for the active tab straight afterwards.
     */
    private void resetView() {
        tlg_prop.setVisibility(View.GONE);
        rlg_totalprice.setVisibility(View.GONE);
        rlg_dist.setVisibility(View.GONE);
        rlg_area.setVisibility(View.GONE);
        rlg_br.setVisibility(View.GONE);
        rlg_floor.setVisibility(View.GONE);
        rlg_face.setVisibility(View.GONE);
        rlg_deco.setVisibility(View.GONE);
        rlg_bldgType.setVisibility(View.GONE);
        rlg_strucode.setVisibility(View.GONE);
        rlg_rentcode.setVisibility(View.GONE);
        rlg_origincode.setVisibility(View.GONE);
    }

    /**
     * Puts a category back into textViews_list in fixed tab order. Price always goes first. Every
     * other category goes right after its nearest queued predecessor, found by walking back
     * through the chain of insert methods below. prop and unlisted types are not inserted.
     */
    void inSertRectType(Constants.RectType cur) {
        if (cur == Constants.RectType.totalprice) {
            textViews_list.add(0, cur);
        } else if (cur == Constants.RectType.location) {
            insertLocation(cur);
        } else if (cur == Constants.RectType.area) {
            insertArea(cur);
        } else if (cur == Constants.RectType.br) {
            insertBr(cur);
        } else if (cur == Constants.RectType.floor) {
            insertFloor(cur);
        } else if (cur == Constants.RectType.face) {
            insertFace(cur);
        } else if (cur == Constants.RectType.deco) {
            insertDeco(cur);
        } else if (cur == Constants.RectType.bldgType) {
            insertBldgType(cur);
        } else if (cur == Constants.RectType.strucode) {
            insertStrucode(cur);
        } else if (cur == Constants.RectType.rentcode) {
            insertRentcode(cur);
        } else if (cur == Constants.RectType.origincode) {
            insertOrigincode(cur);
        }
    }

    /**
     * origincode goes right after rentcode, or further back through insertRentcode when rentcode
     * is not queued.
     */
    void insertOrigincode(Constants.RectType cur) {
        if (textViews_list.indexOf(Constants.RectType.rentcode) == -1) {
            insertRentcode(cur);
        } else {
            textViews_list.add(textViews_list.indexOf(Constants.RectType.rentcode) + 1, cur);
        }
    }

    /**
     * rentcode goes right after deco. When deco is absent, the lookup continues through
     * insertDeco, so the entry lands after the nearest queued category before it.
     */
    void insertRentcode(Constants.RectType cur) {
        if (textViews_list.indexOf(Constants.RectType.deco) == -1) {
            insertDeco(cur);
        } else {
            textViews_list.add(textViews_list.indexOf(Constants.RectType.deco) + 1, cur);
        }
    }

    /**
     * strucode goes right after bldgType. When bldgType is not queued, insertBldgType continues
     * the search further back.
     */
    void insertStrucode(Constants.RectType cur) {
        if (textViews_list.indexOf(Constants.RectType.bldgType) == -1) {
            insertBldgType(cur);
        } else {
            textViews_list.add(textViews_list.indexOf(Constants.RectType.bldgType) + 1, cur);
        }

    }

    /**
     * bldgType goes right after deco. When deco is not queued, insertDeco continues the walk back
     * towards price.
     */
    void insertBldgType(Constants.RectType cur) {
        if (textViews_list.indexOf(Constants.RectType.deco) == -1) {
            insertDeco(cur);
        } else {
            textViews_list.add(textViews_list.indexOf(Constants.RectType.deco) + 1, cur);
        }

    }

    /**
     * deco goes right after face, or falls back through insertFace when face is not queued.
     */
    void insertDeco(Constants.RectType cur) {
        if (textViews_list.indexOf(Constants.RectType.face) == -1) {
            insertFace(cur);
        } else {
            textViews_list.add(textViews_list.indexOf(Constants.RectType.face) + 1, cur);
        }

    }

    /**
     * face goes right after floor, or falls back through insertFloor.
     */
    void insertFace(Constants.RectType cur) {
        if (textViews_list.indexOf(Constants.RectType.floor) == -1) {
            insertFloor(cur);
        } else {
            textViews_list.add(textViews_list.indexOf(Constants.RectType.floor) + 1, cur);
        }

    }

    /**
     * Example of the chain: with the queue [area, face], inserting floor finds no br, so insertBr
     * places it right after area, giving [area, floor, face].
     */
    void insertFloor(Constants.RectType cur) {
        if (textViews_list.indexOf(Constants.RectType.br) == -1) {
            insertBr(cur);
        } else {
            textViews_list.add(textViews_list.indexOf(Constants.RectType.br) + 1, cur);
        }

    }

    /**
     * br goes right after area, or falls back through insertArea.
     */
    void insertBr(Constants.RectType cur) {
        if (textViews_list.indexOf(Constants.RectType.area) == -1) {
            insertArea(cur);
        } else {
            textViews_list.add(textViews_list.indexOf(Constants.RectType.area) + 1, cur);
        }

    }

    /**
     * area goes right after location, or falls back through insertLocation.
     */
    void insertArea(Constants.RectType cur) {
        if (textViews_list.indexOf(Constants.RectType.location) == -1) {
            insertLocation(cur);
        } else {
            textViews_list.add(textViews_list.indexOf(Constants.RectType.location) + 1, cur);
        }

    }

    /**
     * End of the chain. location goes after price, or at the front when price is not queued, so
     * every walk through the chain ends with an insert.
     */
    void insertLocation(Constants.RectType cur) {
        if (textViews_list.indexOf(Constants.RectType.totalprice) == -1) {
            textViews_list.add(0, cur);
        } else {
            textViews_list.add(textViews_list.indexOf(Constants.RectType.totalprice) + 1, cur);
        }
    }

    int getIndex(Constants.RectType cur) {
        return -1;
    }

    /**
     * Closes the soft keyboard whenever a list's scroll state changes, using the window token of
     * the view that has focus.
     */
    AbsListView.OnScrollListener onScrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            //隐藏软键盘
            ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        }
    };

    /**
     * Routes every click registered in initView. A tab click hides all groups, shows and
     * highlights that tab's group and requests its options through getTree. A chip click clears
     * that value on condition, shows and clicks the tab so its options reload, then records the
     * tab in textViews_cur and reinserts the category with inSertRectType.
     */
    @Override
    public void onClick(View v) {
        // BasicFragment's own click handling runs before the routing below.
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.tv_yongtu) {
            resetView();
            tlg_prop.setVisibility(View.VISIBLE);
            resetbg();
            tv_yongtu.setBackgroundColor(getResources().getColor(R.color.rect_bg));
            getTree(null);  //获取所有热区
        } else if (id == R.id.tv_zongjia) {
            resetView();
            rlg_totalprice.setVisibility(View.VISIBLE);
            resetbg();
            tv_zongjia.setBackgroundColor(getResources().getColor(R.color.rect_bg));
            getTree(Constants.RectType.totalprice);
        } else if (id == R.id.ll_zongjia_top) {
            resetView();
            rlg_totalprice.setVisibility(View.VISIBLE);

            resetbg();
            tv_zongjia.setVisibility(View.VISIBLE);
            tv_zongjia.setBackgroundColor(getResources().getColor(R.color.rect_bg));
            ll_zongjia_top.setVisibility(View.GONE);
            condition.setTotalPrice1(0);
            condition.setTotalPrice2(0);
            // This click runs the tv_zongjia branch above, so the getTree request already has both
            // price bounds cleared.
            tv_zongjia.performClick();

            textViews_cur.put(Constants.RectType.totalprice, tv_zongjia);
            inSertRectType(Constants.RectType.totalprice);
        } else if (id == R.id.tv_location) {
            resetView();
            rlg_dist.setVisibility(View.VISIBLE);
            resetbg();
            tv_location.setBackgroundColor(getResources().getColor(R.color.rect_bg));
            getTree(Constants.RectType.location);

        } else if (id == R.id.ll_location_top) {
            resetView();
            rlg_dist.setVisibility(View.VISIBLE);
            tv_location.setVisibility(View.VISIBLE);
            ll_location_top.setVisibility(View.GONE);
            resetbg();
            tv_location.setBackgroundColor(getResources().getColor(R.color.rect_bg));
            condition.setDistCode("");
            condition.setDistName("");
            tv_location.performClick();

            textViews_cur.put(Constants.RectType.location, tv_location);
            inSertRectType(Constants.RectType.location);
        } else if (id == R.id.tv_mianji) {
            resetView();
            rlg_area.setVisibility(View.VISIBLE);
            resetbg();
            tv_mianji.setBackgroundColor(getResources().getColor(R.color.rect_bg));
            getTree(Constants.RectType.area);
        } else if (id == R.id.ll_mianji_top) {
            ll_mianji_top.setVisibility(View.GONE);
            tv_mianji.setVisibility(View.VISIBLE);
            resetView();
            rlg_area.setVisibility(View.VISIBLE);
            resetbg();
            tv_mianji.setBackgroundColor(getResources().getColor(R.color.rect_bg));
            condition.setBldgArea1(0);
            condition.setBldgArea2(0);
            tv_mianji.performClick();

            textViews_cur.put(Constants.RectType.area, tv_mianji);
            inSertRectType(Constants.RectType.area);
        } else if (id == R.id.tv_huxing) {
            resetView();
            rlg_br.setVisibility(View.VISIBLE);
            resetbg();
            tv_huxing.setBackgroundColor(getResources().getColor(R.color.rect_bg));
            getTree(Constants.RectType.br);
        } else if (id == R.id.ll_huxing_top) {
            ll_huxing_top.setVisibility(View.GONE);
            tv_huxing.setVisibility(View.VISIBLE);
            resetView();
            rlg_br.setVisibility(View.VISIBLE);
            resetbg();
            tv_huxing.setBackgroundColor(getResources().getColor(R.color.rect_bg));
            condition.setBr("");

            tv_huxing.performClick();

            textViews_cur.put(Constants.RectType.br, tv_huxing);
            inSertRectType(Constants.RectType.br);
        } else if (id == R.id.tv_louceng) {
            resetView();
            rlg_floor.setVisibility(View.VISIBLE);
            resetbg();
            tv_louceng.setBackgroundColor(getResources().getColor(R.color.rect_bg));
            getTree(Constants.RectType.floor);
        } else if (id == R.id.ll_louceng_top) {
            ll_louceng_top.setVisibility(View.GONE);
            tv_louceng.setVisibility(View.VISIBLE);
            resetView();
            rlg_floor.setVisibility(View.VISIBLE);
            resetbg();
            tv_louceng.setBackgroundColor(getResources().getColor(R.color.rect_bg));
            condition.setFloor1(0);
            condition.setFloor2(0);
            tv_louceng.performClick();

            textViews_cur.put(Constants.RectType.floor, tv_louceng);
            inSertRectType(Constants.RectType.floor);
        } else if (id == R.id.tv_face) {
            resetView();
            rlg_face.setVisibility(View.VISIBLE);
            resetbg();
            tv_face.setBackgroundColor(getResources().getColor(R.color.rect_bg));
            getTree(Constants.RectType.face);
        } else if (id == R.id.ll_face_top) {
            ll_face_top.setVisibility(View.GONE);
            resetView();
            rlg_face.setVisibility(View.VISIBLE);
            tv_face.setVisibility(View.VISIBLE);
            resetbg();
            tv_face.setBackgroundColor(getResources().getColor(R.color.rect_bg));
            condition.setFace("");
            tv_face.performClick();

            textViews_cur.put(Constants.RectType.face, tv_face);
            inSertRectType(Constants.RectType.face);
        } else if (id == R.id.tv_deco) {
            resetView();
            rlg_deco.setVisibility(View.VISIBLE);
            resetbg();
            tv_deco.setBackgroundColor(getResources().getColor(R.color.rect_bg));
            getTree(Constants.RectType.deco);
        } else if (id == R.id.ll_deco_top) {
            ll_deco_top.setVisibility(View.GONE);
            resetView();
            rlg_deco.setVisibility(View.VISIBLE);
            tv_deco.setVisibility(View.VISIBLE);
            resetbg();
            tv_deco.setBackgroundColor(getResources().getColor(R.color.rect_bg));
            condition.setIntdeco("");
            tv_deco.performClick();

            textViews_cur.put(Constants.RectType.deco, tv_deco);
            inSertRectType(Constants.RectType.deco);
        } else if (id == R.id.tv_bldgType) { //建筑类型
            resetView();
            rlg_bldgType.setVisibility(View.VISIBLE);
            resetbg();
            tv_bldgType.setBackgroundColor(getResources().getColor(R.color.rect_bg));
            getTree(Constants.RectType.bldgType);
        } else if (id == R.id.ll_bldgType_top) {  //建筑类型
            ll_bldgType_top.setVisibility(View.GONE);
            resetView();
            rlg_bldgType.setVisibility(View.VISIBLE);
            tv_bldgType.setVisibility(View.VISIBLE);
            resetbg();
            tv_bldgType.setBackgroundColor(getResources().getColor(R.color.rect_bg));
            condition.setBldgType("");
            tv_bldgType.performClick();

            textViews_cur.put(Constants.RectType.bldgType, tv_bldgType);
            inSertRectType(Constants.RectType.bldgType);
        } else if (id == R.id.tv_strucode) {  //室内结构
            resetView();
            rlg_strucode.setVisibility(View.VISIBLE);
            resetbg();
            tv_strucode.setBackgroundColor(getResources().getColor(R.color.rect_bg));
            getTree(Constants.RectType.strucode);
        } else if (id == R.id.ll_strucode_top) {  //室内结构
            ll_strucode_top.setVisibility(View.GONE);
            resetView();
            rlg_strucode.setVisibility(View.VISIBLE);
            tv_strucode.setVisibility(View.VISIBLE);
            resetbg();
            tv_strucode.setBackgroundColor(getResources().getColor(R.color.rect_bg));
            condition.setIndostru("");
            tv_strucode.performClick();

            textViews_cur.put(Constants.RectType.strucode, tv_strucode);
            inSertRectType(Constants.RectType.strucode);
        } else if (id == R.id.tv_rentcode) {  //出租方式
            resetView();
            rlg_rentcode.setVisibility(View.VISIBLE);
            resetbg();
            tv_rentcode.setBackgroundColor(getResources().getColor(R.color.rect_bg));
            getTree(Constants.RectType.rentcode);
        } else if (id == R.id.ll_rentcode_top) {  //出租方式
            ll_rentcode_top.setVisibility(View.GONE);
            resetView();
            rlg_rentcode.setVisibility(View.VISIBLE);
            tv_rentcode.setVisibility(View.VISIBLE);
            resetbg();
            tv_rentcode.setBackgroundColor(getResources().getColor(R.color.rect_bg));
            condition.setChummage("");
            tv_rentcode.performClick();

            textViews_cur.put(Constants.RectType.rentcode, tv_rentcode);
            inSertRectType(Constants.RectType.rentcode);
        } else if (id == R.id.tv_origincode) {  //房源来源
            resetView();
            rlg_origincode.setVisibility(View.VISIBLE);
            resetbg();
            tv_origincode.setBackgroundColor(getResources().getColor(R.color.rect_bg));
            getTree(Constants.RectType.origincode);
        } else if (id == R.id.ll_origincode_top) {  //房源来源
            ll_origincode_top.setVisibility(View.GONE);
            resetView();
            rlg_origincode.setVisibility(View.VISIBLE);
            tv_origincode.setVisibility(View.VISIBLE);
            resetbg();
            tv_origincode.setBackgroundColor(getResources().getColor(R.color.rect_bg));
            condition.setOffer("");
            tv_origincode.performClick();

            textViews_cur.put(Constants.RectType.origincode, tv_origincode);
            inSertRectType(Constants.RectType.origincode);
        } else if (id == R.id.ll_back) {
            // Back finishes the host activity without setting a result in this branch.
            getActivity().finish();
        } else if (id == R.id.tv_reset) {
            // Reset asks for confirmation first; cancelling only dismisses the dialog.
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setMessage("确定要将条件重置为初始条件吗？");
            builder.setTitle("清空");
            //添加AlertDialog.Builder对象的setPositiveButton()方法
            builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // Clears condition and sets the type label back to 住宅, matching the default
                    // "11" that initPropData then applies. It hides every chip and rebuilds the
                    // type group and the queue. tv_yongtu's click shows the type group and
                    // requests the summary before the header is reset.
                    condition.reset();
                    tv_yongtu_top.setText("住宅");
                    ll_zongjia_top.setVisibility(View.GONE);
                    ll_location_top.setVisibility(View.GONE);
                    ll_mianji_top.setVisibility(View.GONE);
                    ll_huxing_top.setVisibility(View.GONE);
                    ll_louceng_top.setVisibility(View.GONE);
                    ll_face_top.setVisibility(View.GONE);
                    ll_deco_top.setVisibility(View.GONE);
                    ll_rentcode_top.setVisibility(View.GONE);
                    ll_origincode_top.setVisibility(View.GONE);
                    ll_bldgType_top.setVisibility(View.GONE);
                    ll_strucode_top.setVisibility(View.GONE);
                    initPropData();
                    initTextViews();
                    tv_yongtu.performClick();
                    setPriceTitle();
                    getTree(null);

                }
            });
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.create().show();
        } else if (id == R.id.tv_search) {  //搜索
            // Records a search event with the analytics SDK, then clears the estate name, code and
            // coordinates on condition before passing it on.
            MobclickAgent.onEvent(getActivity(),"chakanfangyuan");
            condition.setHaName("");
            condition.setHaCode("");
            condition.setLatitude(0);
            condition.setLongitude(0);
            // When the screen was opened from ChooseEntranceFragment (compared ignoring case), a
            // new HouseListActivity receives condition. Otherwise condition is returned to the
            // calling activity as result RST_CONTION and this activity finishes. Both paths set
            // the source page to ConditionActivity.
            if(from.equalsIgnoreCase("ChooseEntranceFragment")){
                Intent intent = new Intent(getActivity(), HouseListActivity.class);
                condition.setFrom_page("ConditionActivity");
                intent.putExtra("condition", condition);
                startActivity(intent);
            }else{
                condition.setFrom_page("ConditionActivity");
                getActivity().setResult(HouseListActivity.RST_CONTION, new Intent().putExtra("condition", condition));
                getActivity().finish();
            }
        }
    }

    /**
     * Returns the int under key_name. It returns 0 when the object is null, the key is missing or
     * the value cannot be read as an int.
     */
    static int getInt(JSONObject jObject, String key_name) {
        try {
            if (jObject != null && jObject.has(key_name)) {
                return jObject.getInt(key_name);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;

    }

    /**
     * Returns the nested object under key_name, or null when the object is null, the key is
     * missing or the value is not an object.
     */
    static JSONObject getJSONObject(JSONObject jObject, String key_name) {
        try {
            if (jObject != null && jObject.has(key_name)) {
                return jObject.getJSONObject(key_name);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;

    }

    /**
     * Works like getJSONObject, but for arrays: it returns null on a null object, a missing key or
     * a value that is not an array.
     */
    static JSONArray getJSONArray(JSONObject jObject, String key_name) {
        try {
            if (jObject != null && jObject.has(key_name)) {
                return jObject.getJSONArray(key_name);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;

    }

    /**
     * Returns the string under key_name, or "" when the object is null, the key is missing or
     * reading fails.
     */
    static String getString(JSONObject jObject, String key_name) {
        try {
            if (jObject != null && jObject.has(key_name)) {
                return jObject.getString(key_name);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Returns true when some loaded price option has exactly this title, and false when none does
     * or the list is empty.
     */
    boolean getPrice(String title) {
        for (int i = 0; i < totalpriceList.size(); i++) {
            if (totalpriceList.get(i).getTitle().equals(title)) {
                return true;
            }
        }
        return false;
    }


    /**
     * Starts the analytics page and session. onPause ends the same page name, so the two strings
     * must stay equal.
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("二手房智能选房");
        MobclickAgent.onResume(getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("二手房智能选房");
        MobclickAgent.onPause(getActivity());
    }
}
