/*
 * Drives a property-entry form whose location comes from a housing-area search, a locate screen or
 * a location broadcast. Choosing a location registers a suit through the presenter. The returned
 * suit code then triggers parallel sale and rent market requests, whose results fill a market
 * panel and are saved once both have answered. The release and evaluate buttons validate the form
 * and send the rebuilt query JSON with the stored suit code. The presenter answers through
 * updateSuitSuccess, which opens the next screen for the recorded option. State is shared through
 * fields: the area object or the GPS fields, the suit code, the market flags and the term and
 * house objects rebuilt by every jsonfromHouseInfo call.
 */
package com.ixrelia.innercity.agency.ui.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixrelia.innercity.agency.Manifest;
import com.ixrelia.innercity.agency.R;
import com.ixrelia.innercity.agency.app.CityApplication;
import com.ixrelia.innercity.agency.base.MVPBaseFragment;
import com.lib.util.Constants;
import com.ixrelia.innercity.agency.presenter.HouseSourcePresenter;
import com.ixrelia.innercity.agency.ui.activity.EvaluateActivity;
import com.ixrelia.innercity.agency.ui.activity.LocateHaActivity;
import com.ixrelia.innercity.agency.ui.activity.ReleaseReadyActivity;
import com.ixrelia.innercity.agency.ui.activity.ReleasedHouseActivity;
import com.ixrelia.innercity.agency.ui.activity.SearchHaActivity;
import com.ixrelia.innercity.agency.ui.contact.HouseSourceContact;
import com.aldelix.lib.choose.util.Loger;
import com.aldelix.lib.choose.util.ResourceUtils;
import com.aldelix.lib.choose.util.VTStringUtils;
import com.lib.util.VTToastUtil;
import com.ixrelia.innercity.aldelix.entity.HaInfo;
import com.ixrelia.innercity.aldelix.entity.HouseInfo;
import com.aldelix.fytperson.widget.BuildingTypeSpinner;
import com.aldelix.fytperson.widget.Deco_csfc_Spinner;
import com.aldelix.fytperson.widget.FaceSpanner;
import com.aldelix.fytperson.widget.JieGouSpinner;
import com.aldelix.fytperson.widget.PurposeSpinner;
import com.aldelix.fytperson.widget.QuanShu_csfc_Spinner;
import com.aldelix.fytperson.widget.YearSpinner;
import com.belvetra.general.Data.DataType;
import com.lib.entity.AssessParam;
import com.lib.entity.EstateInfo;
import com.lib.toolkit.StringToolkit;
import com.ixrelia.innercity.aldelix.utils.Util;
import com.lib.widgets.FloatNumberEdit;
import com.lib.widgets.NumberEdit;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * View side of the house-source contract. The presenter reports back through addSuitSuccess,
 * updateSuitSuccess, error, the four market callbacks, setSaveHqState and clearSuitInfo, so UI
 * updates follow the order in which those answers arrive.
 */
public class HouseSourceFragment extends MVPBaseFragment<HouseSourceContact.IHouseSourceView, HouseSourcePresenter>
        implements HouseSourceContact.IHouseSourceView {

    /**
     * Created with the field and returned by createPresenter, so the base class and every call in
     * this fragment use the same presenter object.
     */
    private HouseSourcePresenter mPresenter = new HouseSourcePresenter();

    /**
     * Request codes that tell apart the SearchHaActivity and LocateHaActivity results in
     * onActivityResult; the locate code is also replayed by mReceiver.
     */
    private static final int REQUEST_SEARCH_HA = 68;
    private static final int REQUEST_LOCATE_HA = 78;

    @BindView(R.id.purposespinner)
    PurposeSpinner purposeSpinner;

    @BindView(R.id.spinnerFace)
    FaceSpanner spinnerFace;

    @BindView(R.id.spinnerZhuangXiu)
    Deco_csfc_Spinner zhuangXiuSpinner;

    @BindView(R.id.spinnerquanshu)
    QuanShu_csfc_Spinner quanShuSpinner;

    @BindView(R.id.spinnerBuildingYear)
    YearSpinner spinnerYear;

    @BindView(R.id.ll_quanshu)
    LinearLayout ll_quanshu;

    @BindView(R.id.view_quanshu)
    View view_quanshu;

    @BindView(R.id.spinnerBuildingType)
    BuildingTypeSpinner buildingTypeSpinner;

    @BindView(R.id.spinnerjiegou)
    JieGouSpinner jieGouSpinner;

    @BindView(R.id.tx_purpose_tip)
    TextView mTx_PurposeTip;

    @BindView(R.id.tx_suit_loaction_tip)
    TextView mTx_LocationTip;

    @BindView(R.id.tx_area_tip)
    TextView mTx_AreaTip;

    @BindView(R.id.huxingTitle)
    TextView mTx_huxingTitle;

    @BindView(R.id.editFloor)
    NumberEdit editFloor;
    @BindView(R.id.editFloorTotal)
    NumberEdit editFloorTotal;
    @BindView(R.id.editRoomNum)
    EditText editRoom;

    @BindView(R.id.editBathNum)
    EditText editBathNum;
    @BindView(R.id.editHallNum)
    EditText editHall;

    @BindView(R.id.et_buildno)
    EditText et_buildno;

    @BindView(R.id.et_unit)
    EditText et_unit;

    @BindView(R.id.et_roomno)
    EditText et_roomno;

    @BindView(R.id.editCommName)
    EditText editCommName;

    @BindView(R.id.editSize)
    FloatNumberEdit editSize;

    @BindView(R.id.cityText)
    EditText cityText;

    @BindView(R.id.btn_release)
    Button btnRelease;
    @BindView(R.id.btn_lease_estate)
    Button btnLeaseEstate;

    @BindView(R.id.btn_sale_estate)
    Button btnSaleEstate;

    @BindView(R.id.tv_louceng)
    TextView tv_louceng;

    @BindView(R.id.ll_buildingtype)
    LinearLayout ll_buildingtype;

    @BindView(R.id.view_buildingtype)
    View view_buildingtype;

    @BindView(R.id.ll_jiegou)
    LinearLayout ll_jiegou;

    @BindView(R.id.view_jiegou)
    View view_jiegou;

    @BindView(R.id.ll_rent_hq)
    LinearLayout ll_rent_hq;

    @BindView(R.id.tv_rent_time_hq)
    TextView tv_rent_time_hq;

    @BindView(R.id.tv_rent_value_hq)
    TextView tv_rent_value_hq;

    @BindView(R.id.tv_rent_pg_nodata_hq)
    TextView tv_rent_pg_nodata_hq;

    @BindView(R.id.ll_sale_hq)
    LinearLayout ll_sale_hq;

    @BindView(R.id.tv_sale_time_hq)
    TextView tv_sale_time_hq;

    @BindView(R.id.tv_sale_value_hq)
    TextView tv_sale_value_hq;

    @BindView(R.id.tv_sale_pg_nodata_hq)
    TextView tv_sale_pg_nodata_hq;

    @BindView(R.id.rl_center)
    RelativeLayout rl_center;

    @BindView(R.id.tv_quanshu)
    TextView tv_quanshu;

    @BindView(R.id.tv_zhuangxiu_title)
    TextView tv_zhuangxiu_title;

    @BindView(R.id.tv_face_title)
    TextView tv_face_title;

    @BindView(R.id.tv_roomunit1)
    TextView tv_roomunit1;
    @BindView(R.id.tv_roomunit2)
    TextView tv_roomunit2;

    @BindView(R.id.tv_roomunit3)
    TextView tv_roomunit3;

    @BindView(R.id.tv_div)
    TextView tv_div;

    @BindView(R.id.ll_hangqing)
    LinearLayout ll_hangqing;

    @BindView(R.id.iv_rent_hq)
    ImageView iv_rent_hq;

    @BindView(R.id.iv_sale_hq)
    ImageView iv_sale_hq;

    /**
     * Shared by the spinners: it closes the soft keyboard on touch and returns false, so the
     * spinner still handles the touch and opens its list.
     */
    View.OnTouchListener spinnerTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            Util.hideInputKeyboard(v);
            return false;
        }
    };
    /**
     * Shared instance handed out by newInstance, so every caller gets the same fragment and its
     * form state until that fragment is destroyed.
     */
    private static HouseSourceFragment INSTANCE = null;
    /**
     * A non-null value means the location is a chosen housing area; null is the GPS case, which
     * jsonfromHouseInfo and the purpose listener use to pick their branch.
     */
    private HaInfo haInfo;
    private String rent_hq_time;
    private String rent_hq_value_one;
    private String sale_hq_time;
    private String sale_hq_value_one;
    /**
     * Set by each button handler just before updateSuitInfo and read by updateSuitSuccess to
     * decide which screen to open.
     */
    private OptionType mOptionType;
    /**
     * Property type code from the purpose spinner: position 0 gives 11, position 1 gives 22 and
     * position 2 gives 21. The default of 11 matches position 0. It is sent as "proptype" and in
     * both market requests.
     */
    int ptype = 11;
    private boolean pSecFlg = true;
    private int distance = 500;
    /**
     * Null until addSuitSuccess stores the presenter's code, and reset on every new location or
     * clearData. checkInputInfo blocks all three buttons while it is empty.
     */
    private String mSuitCode;
    /**
     * True from the addASuit request until success or error, so checkInputInfo can ask the user to
     * wait instead of asking for a location.
     */
    private boolean mIsRequestingSuitId = false;

    /**
     * These flags mean that the sale or rent answer has arrived, with or without data, not that a
     * price exists. addSuitSuccess resets both, and saveHq acts only when both are true.
     */
    boolean mIs_SaleHq = false;
    boolean mIs_RentHq = false;

    //GPS定位相关
    private boolean mIsGps = false;
    /**
     * Reported by the presenter through setSaveHqState; while true, saveHq sends nothing.
     * addSuitSuccess clears it for each new suit.
     */
    private boolean mIs_SaveHq = false;

    /**
     * Replaced by every jsonfromHouseInfo call and by each location change; it is handed to the
     * next screens as the "house" extra.
     */
    private HouseInfo mHouseInfo = new HouseInfo();

    /**
     * Zero in the housing-area case; set from the locate result in GPS mode and used for the suit
     * code, market location and gps field.
     */
    private double mLatitude = 0;
    private double mLongitude = 0;
    private String mSteetName = null;
    private String mGpsDistrict = null;
    private String location;
    private EstateInfo estateInfo;
    private Intent intentdata;
    /**
     * City code taken from the "city" extra of each location result; it goes into every presenter
     * call and the "city" JSON field.
     */
    private String mLocateCityCode;
    private int result;
    private String mSalePrice;
    private String mRentPrice;
    /**
     * Rebuilt together with mHouseInfo by jsonfromHouseInfo and set to null when the location
     * changes; it is passed on as the "term" extra.
     */
    private AssessParam term;
    /**
     * The three button handlers share one pattern: validate, show progress, rebuild the query
     * (which also refreshes term and mHouseInfo), record the option, then send updateSuitInfo with
     * the current suit code.
     */
    @OnClick( R.id.btn_release )
    public void releaseClick(){
        if (checkInputInfo())
        {
            showProgressDialog();
            String reportquery = jsonfromHouseInfo();
            // The option must be recorded before the asynchronous update, because
            // updateSuitSuccess switches on it when the answer comes back.
            mOptionType =  OptionType.release;
            mPresenter.updateSuitInfo(mSuitCode,reportquery);
        }
    }

    @OnClick( R.id.btn_sale_estate )
    public void evaluateSellClick(){
        if (checkInputInfo())
        {
            showProgressDialog();
            String reportquery = jsonfromHouseInfo();
            mOptionType =  OptionType.evaluate_sell;
            mPresenter.updateSuitInfo(mSuitCode,reportquery);
        }
    }

    @OnClick( R.id.btn_lease_estate )
    public void evaluateRentClick(){
        if (checkInputInfo())
        {
            showProgressDialog();
            String reportquery = jsonfromHouseInfo();
            mOptionType =  OptionType.evaluate_rent;
            mPresenter.updateSuitInfo(mSuitCode,reportquery);
        }
    }
    /**
     * Opens the area search and passes the current property type as the string extra "type", for
     * example "11".
     */
    @OnClick( R.id.cityText )
    void goToSearhHa() {
        Intent intent = new Intent(getAct(), SearchHaActivity.class);
        intent.putExtra("type", String.valueOf(ptype));
        startActivityForResult(intent, REQUEST_SEARCH_HA);
    }

    /**
     * Opens the locate screen; its result comes back under REQUEST_LOCATE_HA as either a housing
     * area or a GPS point.
     */
    @OnClick(R.id.editCommName)
    void goToLocation() {
        Intent intent = new Intent(getAct(), LocateHaActivity.class);
        startActivityForResult(intent, REQUEST_LOCATE_HA);
    }
    @OnClick(R.id.tv_rent_pg_nodata_hq)
    void goToReleasedList() {
        jumpTo(ReleasedHouseActivity.class);
    }
    /**
     * Views are bound before initView runs, because initView registers listeners and sets text on
     * the bound fields.
     */
    @Override
    public @Nullable View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_house_source, container, false);
        ButterKnife.bind(this,contentView);

        initView();
        return contentView;
    }

    private void initView() {
        // This action is the one mReceiver checks for; the receiver stays registered until
        // onDestroy unregisters it.
        IntentFilter intentFilter = new IntentFilter("com.aldelix.push.search.to.location.done");
        //注册定位完成广播
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // From API 33 the receiver is registered as not exported, so only broadcasts from
            // inside the app reach it.
            getActivity().registerReceiver(mReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            // Older versions have no export flag: only senders holding JPUSH_MESSAGE, as this app
            // does, can deliver the action.
            getActivity().registerReceiver(mReceiver, intentFilter, Manifest.permission.JPUSH_MESSAGE, null);
        }

        // The star resource strings hold HTML; from API 24 the flag-taking overload of
        // Html.fromHtml is used, and before that the single-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
            mTx_PurposeTip.setText(Html.fromHtml(ResourceUtils.getString(R.string.star_purpose),Html.FROM_HTML_MODE_LEGACY));
            mTx_LocationTip.setText(Html.fromHtml(ResourceUtils.getString(R.string.star_suit_location),Html.FROM_HTML_MODE_LEGACY));
            mTx_AreaTip.setText(Html.fromHtml(ResourceUtils.getString(R.string.star_area),Html.FROM_HTML_MODE_LEGACY));
            tv_louceng.setText(Html.fromHtml(ResourceUtils.getString(R.string.star_floor),Html.FROM_HTML_MODE_LEGACY));
            mTx_huxingTitle.setText(Html.fromHtml(ResourceUtils.getString(R.string.star_huxing),Html.FROM_HTML_MODE_LEGACY));
        }else{
            mTx_PurposeTip.setText(Html.fromHtml(ResourceUtils.getString(R.string.star_purpose)));
            mTx_LocationTip.setText(Html.fromHtml(ResourceUtils.getString(R.string.star_suit_location)));
            mTx_AreaTip.setText(Html.fromHtml(ResourceUtils.getString(R.string.star_area)));
            tv_louceng.setText(Html.fromHtml(ResourceUtils.getString(R.string.star_floor)));
        }
        mTx_huxingTitle.setText(Html.fromHtml(ResourceUtils.getString(R.string.star_huxing)));
        // The market panel stays hidden until a sale or rent callback shows it.
        ll_hangqing.setVisibility(View.GONE);
        // Maps the purpose position to ptype and the unit labels. For positions 1 and 2 the bath
        // field is hidden, and the hall field's number is later sent as "ba" instead of "lr".
        purposeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) {
                    ptype = 11;
                    tv_roomunit1.setText("室");
                    tv_roomunit2.setText("厅");

                    editBathNum.setVisibility(View.VISIBLE);
                    tv_roomunit3.setVisibility(View.VISIBLE);
                } else if (position == 1) {
                    ptype = 22;
                    tv_roomunit1.setText("间");
                    tv_roomunit2.setText("卫");

                    editBathNum.setVisibility(View.GONE);
                    tv_roomunit3.setVisibility(View.GONE);
                } else if (position == 2) {
                    ptype = 21;
                    tv_roomunit1.setText("间");
                    tv_roomunit2.setText("卫");

                    editBathNum.setVisibility(View.GONE);
                    tv_roomunit3.setVisibility(View.GONE);
                }
                //判断是否已经请求过SuitCode
                if (!TextUtils.isEmpty(mSuitCode)) {
                    // A stored area takes the area path; otherwise the GPS path is used with the
                    // street name and coordinates saved from the last locate result.
                    if (haInfo != null) {
                        addSuit(haInfo);
                    } else {
                        addSuit(mSteetName, mLatitude, mLongitude);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        spinnerFace.setOnTouchListener(spinnerTouchListener);
        zhuangXiuSpinner.setOnTouchListener(spinnerTouchListener);
        quanShuSpinner.setOnTouchListener(spinnerTouchListener);
        spinnerYear.setOnTouchListener(spinnerTouchListener);
        buildingTypeSpinner.setOnTouchListener(spinnerTouchListener);
        jieGouSpinner.setOnTouchListener(spinnerTouchListener);
        // For ptype 11, the area value fills in default room and hall counts. The bounds are
        // strict: 100 is above 90 and gives 3 rooms and 2 halls, while exactly 90 gives 2 and 1. A
        // value of 30 gives 1 room and clears the hall field. 21 or less clears both fields.
        editSize.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Other property types leave the room and hall fields as the user typed them.
                if (ptype == 11) {
                    float size = editSize.getNumber();
                    if (size > 220) {
                        editRoom.setText("5");
                        editHall.setText("2");
                    } else if (size > 150) {
                        editRoom.setText("4");
                        editHall.setText("2");
                    } else if (size > 90) {
                        editRoom.setText("3");
                        editHall.setText("2");
                    } else if (size > 60) {
                        editRoom.setText("2");
                        editHall.setText("1");
                    } else if (size > 40) {
                        editRoom.setText("1");
                        editHall.setText("1");
                    } else if (size > 21) {
                        editRoom.setText("1");
                        editHall.setText("");
                    } else {
                        editRoom.setText("");
                        editHall.setText("");
                    }
                }
            }
        });

    }


    /**
     * Creates the fragment when none is held; later calls return the same object until it is
     * destroyed.
     */
    public static HouseSourceFragment newInstance()
    {
        if (INSTANCE == null)
            INSTANCE = new HouseSourceFragment();
        return INSTANCE;
    }


    /**
     * Only RESULT_OK is handled. Both branches clear the suit code, term and house info before
     * registering again, so a code from the old location is never reused. mReceiver also calls
     * this directly with REQUEST_LOCATE_HA.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_SEARCH_HA) {
                mHouseInfo = new HouseInfo();
                // A search result is always a housing area, so GPS mode is turned off and the
                // stored coordinates are zeroed; the area carries its own coordinates.
                mLocateCityCode = data.getStringExtra("city");
                haInfo = (HaInfo) data.getSerializableExtra("ha");
                editCommName.setText(haInfo.getName());
                mSuitCode = null;
                term = null;
                addSuit(haInfo);
                mIsGps = false;
                mLongitude = 0.0;mLatitude = 0.0;
            } else if (requestCode == REQUEST_LOCATE_HA) {
                mSuitCode = null;
                term = null;
                mHouseInfo = new HouseInfo();
                // The "type" extra "ha" selects the area branch; any other value is treated as a
                // GPS point.
                String type = data.getStringExtra("type");
                if (type.equals("ha")) {
                    haInfo = (HaInfo) data.getSerializableExtra("ha");
                    editCommName.setText(haInfo.getName());
                    mLocateCityCode = data.getStringExtra("city");
                    mIsGps = false;
                    mLatitude = 0; mLongitude = 0;mGpsDistrict = "";mSteetName = "";
                    addSuit(haInfo);
                } else {//type为gps
                    // Clearing haInfo is what switches jsonfromHouseInfo, addSuitSuccess and
                    // saveHq to their GPS branches.
                    haInfo = null;
                    mIsGps = true;
                    mSteetName = data.getStringExtra("street_name");
                    editCommName.setText(mSteetName);
                    mLatitude = data.getDoubleExtra("latitude", 0);
                    mLongitude = data.getDoubleExtra("longitude", 0);
                    mGpsDistrict = data.getStringExtra("district");
                    mLocateCityCode = data.getStringExtra("city");
                    addSuit(mSteetName, mLatitude, mLongitude);
                }

            }
        }
    }

    /**
     * Registers a suit for a GPS point. It stores the coordinates, then builds the code as
     * "(longitude,latitude)"; for example, 121.5 and 31.2 give "(121.5,31.2)".
     */
    private void addSuit(String mSteetName,double latitude,double longitude) {
        showProgressDialog();
        String buyId = CityApplication.getInstance().getUserEntity().getUid();
        String reportquery = jsonfromHouseInfo();
        String name = mSteetName;
        mLongitude = longitude;mLatitude = latitude;
        String code = "("+mLongitude +"," + mLatitude+")";
        showProgressDialog();
        // Set before the request so that a button press during the wait shows the "please try
        // later" message.
        mIsRequestingSuitId = true;
        mPresenter.addASuit(mLocateCityCode,buyId,reportquery,name,code);
    }

    /**
     * Registers a suit for a housing area. The area id is the code when present; otherwise the
     * area's own coordinates form "(longitude,latitude)", as in the GPS variant.
     */
    private void addSuit (HaInfo haInfo)
    {
        showProgressDialog();
        String buyId = CityApplication.getInstance().getUserEntity().getUid();
        String reportquery = jsonfromHouseInfo();
        String code;

        if (!Util.isEmpty(haInfo.getId()))
            code = haInfo.getId();
        else
            code = "("+haInfo.getLongitude() +"," + haInfo.getLatitude()+")";

        String name = haInfo.getName();

        showProgressDialog();
        mIsRequestingSuitId = true;
        mPresenter.addASuit(mLocateCityCode,buyId,reportquery,name,code);
    }

    @Override
    protected HouseSourcePresenter createPresenter() {
        return mPresenter;
    }

    /**
     * Stores the new code and resets the per-suit market state, so saveHq waits for fresh sale and
     * rent answers. It then requests both markets. GPS mode sends the location
     * "longitude|latitude|500" with no area id and no region. Area mode sends the area id, no
     * location and the area's district as the region. For example, 121.5 and 31.2 give
     * "121.5|31.2|500".
     */
    @Override
    public void addSuitSuccess(String suitCode) {
        hideProgressDialog();
        mIs_SaveHq = false;
        mIsRequestingSuitId = false;
        mSuitCode = suitCode;
        mIs_SaleHq = false;
        mSalePrice = "";
        mIs_RentHq = false;
        mRentPrice = "";
        String region = "";
        if (!mIsGps) {
            region = haInfo.getDistrict();
        }
        if (mIsGps) {
            String location = mLongitude + "|" + mLatitude + "|" + 500;
            mPresenter.getSellMarket(mLocateCityCode,String.valueOf(ptype),"",location,region);
            mPresenter.getRentMarket(mLocateCityCode,String.valueOf(ptype),"",location,region);
        } else {
            mPresenter.getSellMarket(mLocateCityCode,String.valueOf(ptype),haInfo.getId(),"",region);
            mPresenter.getRentMarket(mLocateCityCode,String.valueOf(ptype),haInfo.getId(),"",region);
        }
    }

    /**
     * Opens the screen for the recorded option; with unknow nothing happens. Both evaluate cases
     * start EvaluateActivity only when the rebuilt query is not "{}". They differ in the
     * sale-or-lease value and in isMarket, which is false for rent and true for sale. The release
     * case always starts ReleaseReadyActivity.
     */
    @Override
    public void updateSuitSuccess(String suitcode) {
        hideProgressDialog();
        switch (mOptionType)
        {
            case evaluate_rent:
            {
                mHouseInfo.setSaleOrLease("lease");
                Intent intent = new Intent(getAct(), EvaluateActivity.class);
                if (mIsGps)
                {
                    intent.putExtra("isGps", true);
                    intent.putExtra("district", mGpsDistrict);
                    intent.putExtra("street_name", mSteetName);
                } else {
                    intent.putExtra("isGps", false);
                    intent.putExtra("ha", haInfo);
                }
                intent.putExtra("house", mHouseInfo);
                intent.putExtra("isMarket", false);
                intent.putExtra("suitcode", suitcode);
                String reportquery = jsonfromHouseInfo();

                if (!reportquery.equals("{}")) {
                    intent.putExtra("reportquery", reportquery);
                    intent.putExtra("term", term);
                    intent.putExtra("city", mLocateCityCode);
                    startActivity(intent);
                }
                break;
            }
            case evaluate_sell:
            {
                Intent intent = new Intent(getAct(), EvaluateActivity.class);
                mHouseInfo.setSaleOrLease("forsale");
                if (mIsGps)
                {
                    intent.putExtra("isGps", true);
                    intent.putExtra("district", mGpsDistrict);
                    intent.putExtra("street_name", mSteetName);
                } else {
                    intent.putExtra("isGps", false);
                    intent.putExtra("ha", haInfo);
                }
                intent.putExtra("house", mHouseInfo);
                intent.putExtra("isMarket", true);

                String reportquery = jsonfromHouseInfo();
                if (!reportquery.equals("{}")) {
                    intent.putExtra("reportquery", reportquery);
                    intent.putExtra("suitcode", suitcode);
                    intent.putExtra("term", term);
                    intent.putExtra("city", mLocateCityCode);
                    startActivity(intent);
                }
                break;
            }
            case release:
            {
                Intent intent = new Intent(getAct(), ReleaseReadyActivity.class);
                String reportquery = jsonfromHouseInfo();
                if (mIsGps) {
                    intent.putExtra("isGps", true);
                    intent.putExtra("district", mGpsDistrict);
                    intent.putExtra("street_name", mSteetName);
                } else {
                    intent.putExtra("isGps", false);
                    intent.putExtra("ha", haInfo);
                }
                intent.putExtra("city", mLocateCityCode);
                intent.putExtra("house", mHouseInfo);
                intent.putExtra("reportquery",reportquery);
                startActivity(intent);
                break;
            }
        }
    }

    /**
     * Clearing the requesting flag makes a later button press ask for a location again instead of
     * asking the user to wait.
     */
    @Override
    public void error(String tip) {
        hideProgressDialog();
        VTToastUtil.show(tip);
        mIsRequestingSuitId = false;
    }

    /**
     * Records the sale price for saveHq and shows it per square metre. Whichever of the sale and
     * rent callbacks arrives second triggers saveHq, because each one checks the other's flag.
     */
    @Override
    public void setSaleHq(String month,String price) {
        hideProgressDialog();
        mSalePrice = price;
        tv_sale_pg_nodata_hq.setVisibility(View.INVISIBLE);
        ll_hangqing.setVisibility(View.VISIBLE);
        tv_sale_time_hq.setVisibility(View.VISIBLE);
        tv_sale_time_hq.setText(month);
        tv_sale_value_hq.setVisibility(View.VISIBLE);
        tv_sale_value_hq.setText(com.lib.util.Util.form(price) + "元/m²");

        mIs_SaleHq = true;
        if (mIs_RentHq) {
            saveHq();
        }
    }

    /**
     * Mirror of setSaleHq for rent, shown per month per square metre; it also triggers saveHq when
     * the sale answer is already in.
     */
    @Override
    public void setRentHq(String month, String price) {
        mRentPrice = price;
        hideProgressDialog();
        tv_rent_pg_nodata_hq.setVisibility(View.INVISIBLE);
        ll_hangqing.setVisibility(View.VISIBLE);
        tv_rent_time_hq.setVisibility(View.VISIBLE);
        tv_rent_time_hq.setText(month);
        tv_rent_value_hq.setVisibility(View.VISIBLE);
        tv_rent_value_hq.setText(com.lib.util.Util.form(price) + "元/月/m²");

        mIs_RentHq = true;
        if (mIs_SaleHq) {
            saveHq();
        }
    }

    /**
     * A "no data" answer still counts as arrived, with an empty price. The panel is hidden only if
     * rent is also empty, and in that case saveHq sends nothing because both prices are empty.
     */
    @Override
    public void hideSaleHq() {
        hideProgressDialog();
        tv_sale_pg_nodata_hq.setVisibility(View.VISIBLE);
        tv_sale_time_hq.setVisibility(View.INVISIBLE);
        tv_sale_value_hq.setVisibility(View.INVISIBLE);
        mSalePrice = "";
        mIs_SaleHq = true;
        if (mIs_RentHq) {
            if (TextUtils.isEmpty(mRentPrice)) {
                ll_hangqing.setVisibility(View.GONE);
            }
            saveHq();
        }
    }

    /**
     * Mirror of hideSaleHq: the rent answer counts as arrived with an empty price, and the panel
     * is hidden when the sale price is empty too.
     */
    @Override
    public void hideRentHq() {
        hideProgressDialog();
        tv_rent_pg_nodata_hq.setVisibility(View.VISIBLE);
        tv_rent_time_hq.setVisibility(View.INVISIBLE);
        tv_rent_value_hq.setVisibility(View.INVISIBLE);
        mIs_RentHq = true;
        mRentPrice = "";
        if (mIs_SaleHq) {
            if (TextUtils.isEmpty(mSalePrice)) {
                ll_hangqing.setVisibility(View.GONE);
            }
            saveHq();
        }
    }

    /**
     * A true value blocks further saveHq calls until the next addSuitSuccess resets it.
     */
    @Override
    public void setSaveHqState(boolean saveHqState) {
        mIs_SaveHq = saveHqState;
    }


    @Override
    public void clearSuitInfo() {
           clearData();
    }

    /**
     * Builds the query JSON. As a side effect it replaces term and mHouseInfo with newly filled
     * objects. Zero, empty and unselected values are left out. The return in finally also
     * swallows any unchecked exception thrown above, so the caller gets whatever fields were
     * written so far.
     */
    protected String jsonfromHouseInfo() {

        // Reads the city, area, GPS fields and every form view, so it must run after the views are
        // bound.
        String citycode = mLocateCityCode;

        JSONObject jsonObj = new JSONObject();

        // Fresh objects on each call; any reference taken earlier, such as an extra already placed
        // in an intent, keeps the old object.
        term = new AssessParam();
        mHouseInfo = new HouseInfo();

        try {
            if (!Util.isEmpty(citycode)) {
                jsonObj.put("city", citycode);
                term.setCity(citycode);
                mHouseInfo.setCity(citycode);
            }

            // The area name is written only when the area id is present as well.
            if (haInfo != null) {
                if (!Util.isEmpty(haInfo.getId())) {
                    jsonObj.put("hacode", haInfo.getId());
                    term.setHacode(haInfo.getId());
                    mHouseInfo.setHaCode(haInfo.getId());

                    if (!Util.isEmpty(haInfo.getName())) {
                        jsonObj.put("haname", haInfo.getName());
                        term.setHaname(haInfo.getName());
                        mHouseInfo.setHa(haInfo.getName());
                    }
                }
            } else {
                // GPS mode sets gps from longitude, a comma and latitude; the gps step near the
                // end overwrites it with the same coordinates.
                String gps = VTStringUtils.getSring(new Serializable[]{mLongitude, ",", mLatitude});
                term.setGps(gps);
                mHouseInfo.setGps(gps);
            }

            // The district comes from the area when one is chosen, otherwise from the locate
            // result.
            String dist = haInfo != null ? haInfo.getDistrict() : mGpsDistrict;

            // For an area without a district the address is used as is. With a district, the
            // client constant decides whether the district is put in front of the address.
            if (haInfo != null) {
                if (Util.isEmpty(haInfo.getDistrict())) {
                    if (!Util.isEmpty(haInfo.getAddress())) {
                        jsonObj.put("location", haInfo.getAddress());
                        term.setLocation(haInfo.getAddress());
                        mHouseInfo.setAddress(haInfo.getAddress());
                    }
                } else if (!Util.isEmpty(haInfo.getAddress())) {
                    if (Constants.app_client != Constants.client.lvdi) {
                        jsonObj.put("location", haInfo.getAddress());
                        term.setLocation(haInfo.getAddress());
                        mHouseInfo.setAddress(haInfo.getAddress());
                    } else {
                        jsonObj.put("location", dist + " " + haInfo.getAddress());
                        term.setLocation(dist + " " + haInfo.getAddress());
                        mHouseInfo.setAddress(dist + haInfo.getAddress());
                    }
                }
            } else {
                // GPS mode joins the district and street name with a space, and the house address
                // copies the same text.
                jsonObj.put("location",dist+" "+mSteetName);
                term.setLocation(dist+" "+mSteetName);
                mHouseInfo.setAddress(term.getLocation());
            }

            // When no location text was set, the area name is used instead; otherwise the location
            // is written again with the value already in term.
            if (Util.isEmpty(term.getLocation())) {
                //没有街道小区数据
                jsonObj.put("location",haInfo.getName());
                term.setLocation(haInfo.getName());
                mHouseInfo.setAddress(term.getLocation());
            } else {
                jsonObj.put("location",term.getLocation());
            }

            if (haInfo != null) {
                if (!Util.isEmpty(haInfo.getDistrictid())) {
                    jsonObj.put("dist_code", haInfo.getDistrictid());
                    term.setDist_code(haInfo.getDistrictid());
                    mHouseInfo.setDist(haInfo.getDistrictid());
                }
            }

            // ptype holds 11, 22 or 21 from the purpose listener, so this branch runs for every
            // type it assigns.
            if (ptype > 0) {
                jsonObj.put("proptype", "" + ptype);
                term.setProptype(ptype);
                mHouseInfo.setPropTyp(""+ptype);
            }

            // bldgarea
            if (editSize.getNumber() > 0) {
                jsonObj.put("bldgarea", "" + editSize.getNumber());
                term.setBldgarea(editSize.getNumber());
                mHouseInfo.setBldgArea(editSize.getNumber());
            }

            // 楼层
            if (editFloor.getNumber() > 0) {
                jsonObj.put("floor", "" + editFloor.getNumber());
                term.setFloor(editFloor.getNumber());
                mHouseInfo.setFloor(editFloor.getNumber());
            }

            // 总楼层
            if (editFloorTotal.getNumber() > 0) {
                jsonObj.put("height", "" + editFloorTotal.getNumber());
                term.setHeight(editFloorTotal.getNumber());
                mHouseInfo.setBheight(editFloorTotal.getNumber());
            }

            //楼号
            if (!Util.isEmpty(et_buildno.getText().toString())) {
                jsonObj.put("buildno",et_buildno.getText().toString());
                term.setBuildno(et_buildno.getText().toString());
                mHouseInfo.setBuildNo(et_buildno.getText().toString());
            }

            //单元号
            if (!Util.isEmpty(et_unit.getText().toString())) {
                jsonObj.put("unit",et_unit.getText().toString());
                term.setUnit(et_unit.getText().toString());
                mHouseInfo.setUnit(et_unit.getText().toString());
            }

            //房号
            if (!Util.isEmpty(et_roomno.getText().toString())) {
                jsonObj.put("roomno",et_roomno.getText().toString());
                term.setRoomno(et_roomno.getText().toString());
                mHouseInfo.setRoomno(et_roomno.getText().toString());
            }
            //户型：朝向 FaceSpanner
            DataType.EFace face = spinnerFace.getFaceAt(spinnerFace
                    .getSelectedItemPosition());
            // A face code of -1 is left out of the JSON and term, but the face value itself is
            // still stored on the house info.
            int facecode = DataType.getFaceNumber(face);
            if (facecode != -1) {
                jsonObj.put("facecode", facecode + "");
                term.setFacecode(facecode);
                mHouseInfo.setFac(facecode+"");
            }
            mHouseInfo.setFace(face);

            // 装修
            DataType.EDecoration deco = zhuangXiuSpinner.getCurrentSel();
            int int_deco = DataType.getDecoNumber(deco);
            if (int_deco != -1) {
                jsonObj.put("int_deco", int_deco + "");
                term.setInt_deco(int_deco + "");
                mHouseInfo.setIntdeco(int_deco + "");
            }
            mHouseInfo.setDecoration(deco);

            //建筑类型
            final DataType.EBuildingType buildType = buildingTypeSpinner
                    .getBuildTypeAt(buildingTypeSpinner
                            .getSelectedItemPosition());

            int bldgtype = DataType.getBuildingTypeCode(buildType);

            // The JSON and house info get the building type text from the string table, while term
            // gets the numeric code.
            if (bldgtype != -1) {
                jsonObj.put("bldgtype", DataType.builddingTypeStr[DataType.getBuildingTypeStrIndex(buildType)]);
                term.setBldgtype(bldgtype);
                mHouseInfo.setBldgType(DataType.builddingTypeStr[DataType.getBuildingTypeStrIndex(buildType)]);
            }
            mHouseInfo.setBuildType(buildType);

            // 权属
            int proprt = quanShuSpinner.getCurrentSel();
            // Values 0 and -1 are both left out; otherwise both the number and the selected text
            // are written.
            if (proprt != -1 && proprt != 0) {
                jsonObj.put("proprt", proprt + "");
                jsonObj.put("propRight", quanShuSpinner.getCurrentText());
                term.setProprt(proprt);
                mHouseInfo.setPropRigh(quanShuSpinner.getCurrentText());
            }
            mHouseInfo.setPropType(DataType.getPropType(ptype));
            // 结构
            int strucode = jieGouSpinner.getCurrentSel();
            if (strucode != -1 && strucode != 0) {
                jsonObj.put("strucode", strucode + "");
                term.setStrucode(strucode);
            }

            // The structure text is stored only when it is non-empty and differs from the
            // placeholder string compared here.
            if (!TextUtils.isEmpty(jieGouSpinner.getCurrentText()) &&
                    !jieGouSpinner.getCurrentText().equals("请选择"))
                mHouseInfo.setIndostru(jieGouSpinner.getCurrentText());

            // A result of 0 is treated as no entry, so empty or 0 room counts are left out.
            int roomNum = StringToolkit.getIntegerFromString(editRoom.getText().toString(), 10, 0);

            if (roomNum != 0) {
                jsonObj.put("br", roomNum + "");
                term.setBr(roomNum);
                mHouseInfo.setBr(roomNum);
            }
            int lr =  StringToolkit.getIntegerFromString(editHall.getText().toString(), 10, 0);

            // The hall field's meaning depends on ptype. For 11 it is the hall count "lr"; for
            // other types it is sent as "ba", as a number rather than a string, since the bath
            // field is hidden there.
            if (lr != 0) {

                if (ptype == 11) {
                    jsonObj.put("lr", lr + "");
                    term.setLr(lr);
                    mHouseInfo.setLr(lr);
                }
                else {
                    mHouseInfo.setBa(lr);
                    term.setBa(lr);
                    jsonObj.put("ba", lr);
                }
            }

            int bathNum = StringToolkit.getIntegerFromString(editBathNum.getText().toString(), 10, 0);

            // The bath field counts only for ptype 11; for other types it is ignored even if it
            // still holds text.
            if (bathNum != 0 && ptype == 11) {
                mHouseInfo.setBa(bathNum);
                jsonObj.put("ba", bathNum + "");
                term.setBa(bathNum);
            }

            int year = spinnerYear.getSelectedYear(spinnerYear
                    .getSelectedItemPosition());
            if (year != 0) {
                jsonObj.put("buildyear", year + "");
                term.setBuildyear(year);
                mHouseInfo.setBuildYear(year+"");
            }


            // An area uses its location text, replaced by "longitude,latitude" when both of its
            // coordinates are positive. GPS mode uses the stored fields, for example "121.5,31.2".
            // The result overwrites any gps set earlier in this method.
            String gps = haInfo != null ? haInfo.getLocation(): mLongitude + "," + mLatitude;
            if (haInfo != null) {
                if (haInfo.getLongitude() > 0 && haInfo.getLatitude() > 0) {
                    gps = haInfo.getLongitude() + "," + haInfo.getLatitude();
                }
            }

            if (!Util.isEmpty(gps)) {
                jsonObj.put("gps", gps);
                term.setGps(gps);
                mHouseInfo.setGps(gps);
            }

            jsonObj.put("test-update", "1");

        } catch (JSONException e) {
            e.printStackTrace();
            Loger.e(TAG, e.getMessage());
        } finally {
            return jsonObj.toString();
        }

    }
    /**
     * Treats a location broadcast as a locate result, so the intent must carry the same extras
     * LocateHaActivity returns: "type", "city" and either "ha" or the street, coordinates and
     * district.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.aldelix.push.search.to.location.done")) {

                HouseSourceFragment.this.onActivityResult(REQUEST_LOCATE_HA,Activity.RESULT_OK,intent);
            }

        }
    };
    /**
     * Checks run in a fixed order, and only the first failure is shown before false is returned.
     * The suit code comes first, then the network, then a limit of 16 characters each for
     * building, unit and room number, then an area of at least 1. The checks after that are
     * required rooms (and halls for ptype 11), the floor, the total and the network again. Only
     * the last else returns true.
     */
    private boolean checkInputInfo() {

        if (Constants.app_client == Constants.client.lvdi) {

        }

        if (Util.isEmpty(mSuitCode)) {
            if (mIsRequestingSuitId) {
                VTToastUtil.show("请稍后再试");
            } else {
                VTToastUtil.show("请填写房产位置");
            }

        } else if (!Util.checkNetwork(getAct())) {
            VTToastUtil.show(R.string.no_active_network);

        } else if (!Util.isEmpty(et_buildno.getText().toString()) && et_buildno.getText().toString().length() > 16) {

                VTToastUtil.show("输入正确信息！");

        } else if (!Util.isEmpty(et_unit.getText().toString()) && et_unit.getText().toString().length() > 16) {

            VTToastUtil.show("输入正确信息！");
        } else if (!Util.isEmpty(et_roomno.getText().toString()) && et_roomno.getText().toString().length() > 16) {

            VTToastUtil.show("输入正确信息！");

        } else if (editSize.getNumber() < 1) {
            VTToastUtil.show("请正确填写房产面积");
        } else {
            if (ptype == 11) {
                if (Util.isEmpty(editRoom.getText().toString())) {
                    VTToastUtil.show("*为必填项");
                    return false;
                } else if (Util.isEmpty(editHall.getText().toString())) {
                    VTToastUtil.show("*为必填项");
                    return false;
                }
            } else {
                if (Util.isEmpty(editRoom.getText().toString())) {
                    VTToastUtil.show("*为必填项");
                    return false;
                }
            }

            // The floor must be at least 1 only while its field is visible. A total that is given
            // must not be below the floor: floor 12 with total 10 is rejected, and a total of 0
            // skips the check.
            if (editFloor.getNumber() < 1 && editFloor.getVisibility() == View.VISIBLE) {
                VTToastUtil.show("请正确填写楼层");
            } else if (editFloorTotal.getNumber() > 0
                    && editFloorTotal.getNumber() < editFloor.getNumber()) {
                VTToastUtil.show("请正确填写楼层数");
            }
             else if (!Util.checkNetwork(getAct())) {
                VTToastUtil.show(R.string.no_active_network);
            }
            else
                return true;
        }
        return false;
    }

    /**
     * Resets the form to its defaults and drops the suit code, area, term and house info. Setting
     * the option to unknow makes a late updateSuitSuccess do nothing.
     */
    public void clearData() {
        purposeSpinner.setSelection(0);
        ll_hangqing.setVisibility(View.GONE);
        mSuitCode = null;
        mOptionType = OptionType.unknow;
        haInfo = null;
        editSize.setNumber(0);
        editFloor.setNumber(0);
        editFloorTotal.setNumber(0);

        editRoom.setText("");
        editBathNum.setText("");
        editHall.setText("");
        et_buildno.setText("");
        et_unit.setText("");
        et_roomno.setText("");
        editBathNum.setText("");
        spinnerFace.setSelection(0);
        zhuangXiuSpinner.setSelection(0);
        buildingTypeSpinner.setSelection(0);
        quanShuSpinner.setSelection(0);
        jieGouSpinner.setSelection(0);

        editHall.setText("");
        spinnerYear.setSelection(0);

        editCommName.setText(getString(R.string.please_input));
        term = null;
        mHouseInfo = new HouseInfo();

    }

    /**
     * Runs only after both market answers have arrived and before a save has been reported. It
     * sends nothing when both prices are empty; otherwise it saves by coordinates in GPS mode or
     * by area code.
     */
    private void saveHq () {

        if (mIs_SaleHq && mIs_RentHq) {
            if (!mIs_SaveHq) {
                String reportquery = jsonfromHouseInfo();
                if (!TextUtils.isEmpty(mSalePrice) || !TextUtils.isEmpty(mRentPrice)) {
                    String suitName;
                    if (mIsGps) {
                        suitName = mSteetName;
                        mPresenter.saveHqByGPS(suitName,reportquery,mLongitude+"",mLatitude+"",mSalePrice,mRentPrice,mSuitCode);
                    } else {
                        suitName = haInfo.getName();
                        String haCode = haInfo.getId();
                        mPresenter.saveHqByHacode(suitName,reportquery,haCode,mSalePrice,mRentPrice,mSuitCode);
                    }
                }
            }
        }
    }

    /**
     * Unregisters the receiver from initView. The shared instance is cleared only when it is this
     * fragment, so the next newInstance creates a new one.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        getAct().unregisterReceiver(mReceiver);
        if (INSTANCE == this)
            INSTANCE = null;
    }

    /**
     * The three action values are set by the release, sale and rent buttons; unknow is the value
     * clearData sets, for which updateSuitSuccess opens nothing.
     */
    enum OptionType
    {
        unknow, evaluate_sell, evaluate_rent, release;
    }
}
