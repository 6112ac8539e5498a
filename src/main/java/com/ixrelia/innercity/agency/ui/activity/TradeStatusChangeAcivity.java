/*
 * Collects a status change for one trade and submits it through the presenter. The starting intent
 * carries the trade as a Parcelable and a type. TYPE_SIGNED shows the signing panel with a date, a
 * price and a full-pay or loan choice, while TYPE_UNSIGN shows only a reason box. Both confirm
 * buttons end in confirmClick, which builds the status code, date and price and calls
 * changeTradeStatus. The answer comes back through showChangeStatusResult, which closes the screen
 * on success.
 */
package com.ixrelia.innercity.agency.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.aigestudio.wheelpicker.widgets.WheelDatePicker;
import com.ixrelia.innercity.agency.R;
import com.ixrelia.innercity.agency.base.MVPBaseActivity;
import com.ixrelia.innercity.agency.controller.MapController;
import com.ixrelia.innercity.agency.entity.TradeItemEntity;
import com.ixrelia.innercity.agency.entity.TradeResultEntity;
import com.ixrelia.innercity.agency.presenter.TradePresenter;
import com.ixrelia.innercity.agency.ui.contact.TradeContact;
import com.aldelix.lib.choose.util.ResourceUtils;
import com.ixrelia.innercity.agency.utils.VTTimeUtils;
import com.lib.util.VTToastUtil;

import java.text.SimpleDateFormat;

public class TradeStatusChangeAcivity extends MVPBaseActivity<TradeContact.ITradeView, TradePresenter> implements TradeContact.ITradeView {
    private final String TAG = TradeStatusChangeAcivity.class.getSimpleName();
    public final static String KEY_TYPE = "type";
    public final static String KEY_INFO = "info";

    @BindView(R.id.linear_wheel_parent)
    LinearLayout mLinear_WheelParent;//时间控件容器
    @BindView(R.id.tx_change_trade_status_time)
    TextView mTx_time;
    @BindView(R.id.wheel_date)
    WheelDatePicker mDatePicker;//日期选择器
    @BindView(R.id.edt_change_trade_staus_price)
    EditText mEdt_Price;
    @BindView(R.id.edt_unsign_reason)
    EditText mEdt_UsignReason;

    @BindView(R.id.linear_signed)
    LinearLayout mLinear_Signed;//已签框
    @BindView(R.id.linear_unsign)
    LinearLayout mLinear_UnSign;//改签框
    @BindView(R.id.rb_fullpay)
    RadioButton mRb_FullPay;//全款
    @BindView(R.id.rb_lend)
    RadioButton mRb_Lend;//贷款

    public static final int TYPE_SIGNED = 1;//签约
    public static final int TYPE_UNSIGN = 2;//改签
    /**
     * Set from KEY_INFO in onCreate; confirmClick reads its trade id.
     */
    public TradeItemEntity mTradeItemEntity = null;

    private TradePresenter mTradePresenter = new TradePresenter();
    /**
     * Replaced in onCreate by KEY_TYPE, with TYPE_SIGNED when the extra is absent.
     */
    private int mType = TYPE_SIGNED;
    private static final int FULL_PAY = 1;//全款
    private static final int LEND = 2;//贷款
    /**
     * Updated by the radio listeners set in onCreate.
     */
    private int mType_PAY = LEND;

    /**
     * The city of the trade: the user's city, as in the trade list.
     */
    private String mCity = "qd";
    /**
     * Reason text; only unsignConfirmClick sets it, so a signing submit sends an empty note.
     */
    private String mNote = "";

    @OnClick(R.id.img_back)
    void onBack(){
        finish();
    }

    @OnClick(R.id.tx_change_trade_status_time)
    void showWheelTime(){
        // The wheel stays visible until tx_wheel_confirm hides it and copies its date.
        mLinear_WheelParent.setVisibility(View.VISIBLE);
    }
    @OnClick(R.id.tx_confirm_change_trade_status)
    void confirmClick(){//操作提交
        String time;
        String price;
        int  type;

        if(mType == TYPE_SIGNED){
            // This is today's date set in onCreate, or the date last confirmed on the wheel.
            time = mTx_time.getText().toString();

            price = mEdt_Price.getText().toString();
            if(TextUtils.isEmpty(price)){
                VTToastUtil.show(R.string.please_input_signed_price);
                return;
            }else{
                // Text that does not parse leaves signedPrice at 0, so it is rejected like zero or
                // negatives: "abc" and "-5" fail, "120.5" passes.
                float signedPrice = 0;
                try {
                    signedPrice = Float.parseFloat(price);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if(signedPrice <= 0){
                    VTToastUtil.show(R.string.please_input_correct_signed_price);
                    return;
                }
            }

            // Status codes sent to the presenter: 3 for full pay, 2 for loan, and 1 for re-sign
            // below.
            type =  mRb_FullPay.isChecked() ? 3 : 2;//签约类型
        }else{
            type = 1;//改签类型
            // A re-sign sends today's date and a price of 0.
            time = VTTimeUtils.getCurrentDate(FORMAT_DATE);
            price = "0";
        }

        showProgressDialog();
        if (mNote == null)
            mNote = "";
        // The price is parsed again here. For signing it already passed the check above, and for
        // re-sign it is "0".
        mTradePresenter.changeTradeStatus(mCity, String.valueOf(mTradeItemEntity.getTradeId()), type, time, mNote, Float.parseFloat(price));
    }
    @OnClick(R.id.tx_confirm_unsign)
    void unsignConfirmClick(){
        // The reason is trimmed, and an empty reason is still submitted.
        mNote = mEdt_UsignReason.getText().toString().trim();
        confirmClick();
    }

    @OnClick(R.id.tx_wheel_confirm)
    void hideWheelDatePicker(){
        mLinear_WheelParent.setVisibility(View.INVISIBLE);
        // Uses the same pattern as the default date set in onCreate, so both dates are sent in one
        // format.
        SimpleDateFormat sdf = new SimpleDateFormat(FORMAT_DATE);
        String dateStr = sdf.format(mDatePicker.getCurrentDate());
        mTx_time.setText(dateStr);//显示签约时间
    }

    /**
     * Year-month-day pattern for both the shown and the submitted date.
     */
    private static final String FORMAT_DATE = "yyyy-MM-dd";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mTradeItemEntity = getIntent().getParcelableExtra(KEY_INFO);
        // Replaces the "qd" default with the configured city code.
        mCity = MapController.getInstance().getUserConfigCityCode();
        mType = getIntent().getIntExtra(KEY_TYPE, TYPE_SIGNED);

        // The two panels are switched by INVISIBLE, so both keep their space.
        if(mType == TYPE_SIGNED){//签约
            mLinear_Signed.setVisibility(View.VISIBLE);
            mLinear_UnSign.setVisibility(View.INVISIBLE);

            mRb_Lend.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    mType_PAY = LEND;
                }
            });
            mRb_FullPay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    mType_PAY = FULL_PAY;
                }
            });

            // Starts at today's date, so a signing can be submitted without opening the wheel.
            mTx_time.setText(VTTimeUtils.getCurrentDate(FORMAT_DATE));
            mLinear_WheelParent.setVisibility(View.INVISIBLE);
        }else{//改签 只显示理由框和提交按钮
            mLinear_Signed.setVisibility(View.INVISIBLE);
            mLinear_UnSign.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected TradePresenter createPresenter() {
        return mTradePresenter;
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_trade_status_change_acivity);
        ButterKnife.bind(this);
    }

    @Override
    public void showTradeInfo(TradeResultEntity tradeResultEntity) {
    }

    @Override
    public void showChangeStatusResult(String msg) {
        hideProgressDialog();
        // An empty message means success: toast and close. Otherwise the message is shown and the
        // form stays open for another try.
        if (TextUtils.isEmpty(msg)) {
            VTToastUtil.show(ResourceUtils.getString(R.string.setting_success));
            finish();//成功后结束view
        } else {
            VTToastUtil.show(msg);
        }
    }
}
