/*
 * Shows one trade's details, loaded by the presenter from the trade id, city and sale-or-lease
 * flag carried by the starting intent. onCreate first clears the stored push entry for that trade
 * and broadcasts a list refresh, then requests the detail. The presenter answers through
 * showTradeInfo, which keeps the first item in mTradeItem and fills the views in setInfo. The
 * content container stays hidden until then. mTradeItem is then read by the call button and by the
 * sign and re-sign buttons, which hand it to TradeStatusChangeAcivity and close this screen.
 */
package com.ixrelia.innercity.agency.ui.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixrelia.innercity.agency.R;
import com.ixrelia.innercity.agency.app.CityApplication;
import com.ixrelia.innercity.agency.base.MVPBaseActivity;
import com.ixrelia.innercity.agency.controller.MapController;
import com.ixrelia.innercity.agency.entity.TradeItemEntity;
import com.ixrelia.innercity.agency.entity.TradeResultEntity;
import com.ixrelia.innercity.agency.presenter.TradePresenter;
import com.ixrelia.innercity.agency.ui.contact.TradeContact;
import com.aldelix.lib.choose.util.DevicesUtil;
import com.aldelix.lib.choose.util.Loger;
import com.aldelix.lib.choose.util.ResourceUtils;
import com.aldelix.lib.choose.util.VTStringUtils;
import com.lib.util.VTToastUtil;
import com.ixrelia.innercity.aldelix.utils.SharedPreferencesUtil;
import com.ixrelia.innercity.aldelix.utils.Util;

import java.util.List;

public class TradeDetailActivity extends MVPBaseActivity<TradeContact.ITradeView, TradePresenter> implements TradeContact.ITradeView{
    public static final String KEY_TRADEID = "tradeId";
    public static final String KEY_CITY = "city";
    public static final String KEY_IS_SALE = "isSale";
    private static final String TAG = TradeDetailActivity.class.getSimpleName();
    private String mTradeId;
    /**
     * Created with the activity and returned by createPresenter, so the base class and the fetch
     * in onCreate use this same instance.
     */
    private TradePresenter mPresenter = new TradePresenter();
    private String mCity;
    private boolean mIsSale;//是否买卖
    /**
     * Null until showTradeInfo receives a non-empty list; call, toSign and toUnSign read it.
     */
    private TradeItemEntity mTradeItem;

    @BindView(R.id.tx_trade_detail_ha)
    TextView mTx_Ha;//楼盘名称
    @BindView(R.id.tx_trade_detail_address)
    TextView mTx_Address;//楼盘地址
    @BindView(R.id.tx_trade_detail_floor)
    TextView mTx_Floor;//楼层
    @BindView(R.id.tx_trade_detail_area)
    TextView mTx_Area;//面积
    @BindView(R.id.tx_trade_detail_price)
    TextView mTx_Price;//挂牌价
    @BindView(R.id.tx_trade_detail_aplly_time)
    TextView mTx_ApplyTime;//申请时间
    @BindView(R.id.tx_trade_detail_name)
    TextView mTx_Seller;//客户名称
    @BindView(R.id.tx_trade_detail_tel)
    TextView mTx_Phone;//手机号
    @BindView(R.id.tx_sign)
    TextView mTx_Sign;//签约
    @BindView(R.id.tx_unsign)
    TextView mTx_UnSign;//改签
    @BindView(R.id.tx_unsign_reason)
    TextView mTX_Unsign_Reason;//关闭或拒绝原因
    @BindView(R.id.tx_trade_detail_code)
    TextView mTX_HouseCode;//房源编号
    @BindView(R.id.tx_trade_detail_sign_price)
    TextView mTX_SignedPrice;//签约价
    @BindView(R.id.linearLayout1)
    LinearLayout mLinear_Container;//容器
    @BindView(R.id.tx_trade_detail_lend_price)
    TextView mTX_LendPrice;//贷款金额

    @OnClick(R.id.img_back)
    void back(){
        finish();
    }
    @OnClick(R.id.btn_call)
    void call(){
        // From API 23 CALL_PHONE must be granted at run time. When it is not yet granted, the
        // answer arrives in onRequestPermissionsResult, which calls this method again once the
        // permission is granted.
        if (Build.VERSION.SDK_INT >= 23) {
            int permission = ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE);
            if (permission == PackageManager.PERMISSION_GRANTED) {
                DevicesUtil.call(getApplication(), mTradeItem.getCustomerTel());
            }else {
                requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, REQUEST_CODE);
            }
        }else{
            DevicesUtil.call(getApplication(), mTradeItem.getCustomerTel());
        }
    }

    @OnClick(R.id.tx_sign)
    void toSign(){
        // The trade goes as a Parcelable, and the target reads KEY_TYPE to choose the signing
        // panel. finish removes this screen from the back stack, so going back from the form does
        // not return here.
        Intent it = new Intent(this, TradeStatusChangeAcivity.class);
        it.putExtra(TradeStatusChangeAcivity.KEY_TYPE, TradeStatusChangeAcivity.TYPE_SIGNED);
        it.putExtra(TradeStatusChangeAcivity.KEY_INFO, mTradeItem);
        startActivity(it);
        finish();
    }

    @OnClick(R.id.tx_unsign)
    void toUnSign(){
        // Same hand-off as toSign, but TYPE_UNSIGN makes the target show only the reason box.
        Intent it = new Intent(this, TradeStatusChangeAcivity.class);
        it.putExtra(TradeStatusChangeAcivity.KEY_TYPE, TradeStatusChangeAcivity.TYPE_UNSIGN);
        it.putExtra(TradeStatusChangeAcivity.KEY_INFO, mTradeItem);
        startActivity(it);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        mTradeId = intent.getStringExtra(KEY_TRADEID);
        mCity = intent.getStringExtra(KEY_CITY);
        // Defaults to sale when the extra is absent, which selects "forsale" for the fetch and the
        // sale price formats in setInfo.
        mIsSale = intent.getBooleanExtra(KEY_IS_SALE, true);
        // The push entry is keyed by trade id, user id and configured city code, so it is only
        // looked up for a logged-in user with a non-empty trade id.
        if (!TextUtils.isEmpty(mTradeId) && CityApplication.getInstance().isLogin()) {
            String uid = CityApplication.getInstance().getUserEntity().getUid();
            String city = MapController.getInstance().getUserConfigCityCode();
            boolean isDeleteSuccess = SharedPreferencesUtil.deletePushId(this, mTradeId, uid, city);
            // The refresh broadcast goes out only when deletePushId reports success.
            if (isDeleteSuccess) {
                Intent intent_refresh = new Intent();
                intent_refresh.setAction("com.aldelix.trade.refrsh.list");
                sendBroadcast(intent_refresh);
            }
        }
        // showTradeInfo hides this dialog whether or not the answer holds an item.
        showProgressDialog();
        Loger.d(TAG, "mPresenter.fetchTradeDetail;" + mCity + "," + mTradeId);
        mPresenter.fetchTradeDetail(mCity, mTradeId, mIsSale ? "forsale" : "lease");
    }

    @Override
    protected TradePresenter createPresenter() {
        return mPresenter;
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_trade_detail);
        ButterKnife.bind(this);
        // Kept hidden until setInfo has an item, so the empty labels are not shown while loading.
        mLinear_Container.setVisibility(View.GONE);
    }

    @Override
    public View onCreateView(View parent, String name, @NonNull Context context, @NonNull AttributeSet attrs) {
        return super.onCreateView(parent, name, context, attrs);
    }


    //显示交易详情
    private void setInfo(){
        // A null item closes the screen instead of showing it.
        if(mTradeItem != null){
            mLinear_Container.setVisibility(View.VISIBLE);
            // With no deal code the code label keeps its layout text.
            if (!TextUtils.isEmpty(mTradeItem.getDealCode())) {
                mTX_HouseCode.setText(ResourceUtils.getFormatStr(R.string.trade_detail_code_format, mTradeItem.getDealCode()));
            }
            mTx_Ha.setText(ResourceUtils.getFormatStr(R.string.trade_detail_ha_format, mTradeItem.getHaName()));

            // A null street name becomes an empty string before it is passed to the address
            // format.
            String streetName = mTradeItem.getStreetName();
            if(streetName == null){
                streetName = "";
            }
            mTx_Address.setText(ResourceUtils.getFormatStr(R.string.trade_detail_address_format, mTradeItem.getDistName(),streetName));

            //楼层
            if (mTradeItem.getFloor() == 0 || mTradeItem.getHeight() == 0) {
                mTx_Floor.setVisibility(View.GONE);
            } else {
                mTx_Floor.setVisibility(View.VISIBLE);
                mTx_Floor.setText(ResourceUtils.getFormatStr(R.string.trade_detail_floor_format, mTradeItem.getFloor(), mTradeItem.getHeight()));
            }

            if(mTradeItem.getBldgArea() == 0){
                mTx_Area.setVisibility(View.GONE);
            }else{
                mTx_Area.setVisibility(View.VISIBLE);
                mTx_Area.setText(ResourceUtils.getFormatStr(R.string.trade_detail_area_format, Util.quzheng(mTradeItem.getBldgArea())));
            }

            // Sale prices get the "万元" suffix and rents the "元/月" suffix, each with its own format
            // string.
            if(mIsSale){
                mTx_Price.setText(ResourceUtils.getFormatStr(R.string.trade_detail_price_format, Util.quzheng(mTradeItem.getPrice())) + "万元" );
            }else{
                mTx_Price.setText(ResourceUtils.getFormatStr(R.string.trade_detail_price_format_rent, Util.quzheng(mTradeItem.getPrice())) + "元/月" );
            }

            int status = mTradeItem.getStatus();
            // The label before the update time depends on status; an unknown status gives
            // R.string.empty.
            int timeId = getStatusText(status);
            mTx_ApplyTime.setText(VTStringUtils.getSring(getString(timeId), " ", mTradeItem.getUpdateTime()));
            mTx_Seller.setText(ResourceUtils.getFormatStr(R.string.trade_detail_name_format, mTradeItem.getCustomerName()));
            mTx_Phone.setText(ResourceUtils.getFormatStr(R.string.trade_detail_tel_format, mTradeItem.getCustomerTel()));
            // Only status 0 keeps the sign and re-sign buttons; INVISIBLE keeps their space in the
            // layout.
            if(status != 0){//如果不是申请状态，则
                mTx_UnSign.setVisibility(View.INVISIBLE);//隐藏改签
                mTx_Sign.setVisibility(View.INVISIBLE);//隐藏签约
            }

            // Statuses 0 and 1 hide the signed price. Any other status shows it only when the
            // contract price is non-empty; for example, status 2 with a contract price shows it in
            // the sale or rent format.
            if(status == 0 || status == 1){//申请，关闭状态不显示签约金额
                mTX_SignedPrice.setVisibility(View.GONE);
            }else{
                mTX_SignedPrice.setVisibility(View.VISIBLE);
                if(Util.notEmpty(mTradeItem.getContractPrice())){
                    if(mIsSale) {
                        mTX_SignedPrice.setText(ResourceUtils.getFormatStr(R.string.trade_detail_sign_price_format, Util.quzheng(mTradeItem.getContractPrice())));
                    }else{
                        mTX_SignedPrice.setText(ResourceUtils.getFormatStr(R.string.trade_detail_sign_price_format2, Util.quzheng(mTradeItem.getContractPrice())));
                    }
                }else{
                    mTX_SignedPrice.setVisibility(View.GONE);
                }
            }

            // For any status other than 4 this label keeps its layout visibility. A Util.quzheng
            // result of "0" also hides it.
            if(status == 4){//放款的时候才显示贷款金额
                String loan  = Util.quzheng(mTradeItem.getLoanAmount());
                if(loan.equals("0")){
                    mTX_LendPrice.setVisibility(View.GONE);
                }else{
                    mTX_LendPrice.setVisibility(View.VISIBLE);
                    mTX_LendPrice.setText(ResourceUtils.getFormatStr(R.string.trade_detail_lend_price_format,loan));
                }
            }

            // The reason line is set only for status 1 with an agency note or status 5 with a bank
            // note; otherwise it keeps its layout visibility.
            if(status == 1 && !TextUtils.isEmpty(mTradeItem.getAgencyNote())){//如果是关闭状态，显示关闭原因
                mTX_Unsign_Reason.setVisibility(View.VISIBLE);
                mTX_Unsign_Reason.setText(ResourceUtils.getFormatStr(R.string.trade_unsign_reason_format, mTradeItem.getAgencyNote()));
            }else if(status == 5 && !TextUtils.isEmpty(mTradeItem.getBankNote())){
                mTX_Unsign_Reason.setVisibility(View.VISIBLE);
                mTX_Unsign_Reason.setText(ResourceUtils.getFormatStr(R.string.trade_resuse_lend_reason_format, mTradeItem.getBankNote()));
            }

            mLinear_Container.setVisibility(View.VISIBLE);
        }else{
            finish();
        }
    }

    /**
     * Ties the CALL_PHONE request made in call to its answer in onRequestPermissionsResult.
     */
    private static final int REQUEST_CODE = 10;
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CODE) {
            // An empty result array, as when the request is cancelled, counts as denied and shows
            // the toast.
            if (grantResults != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                call();
            } else {
                VTToastUtil.show(getString(R.string.please_grant_phone_permission));
            }
        }
    }

    /**
     * Maps a trade status code to the string resource shown before the update time.
     */
    public int getStatusText(int status){
        int timeStr_id = R.string.empty;
        switch (status) {
            case 0://申请
                timeStr_id = R.string.apply_time;
                break;
            // Status 1 and 7 share the close label, and 2 and 3 share the sign label.
            case 1:
                timeStr_id = R.string.close_time;
                break;
            case 2:
                timeStr_id = R.string.sign_time;
                break;
            case 3:
                timeStr_id = R.string.sign_time;
                break;
            case 4://放款
                timeStr_id = R.string.lend_time;
                break;
            case 5://不通过
                timeStr_id = R.string.refuse_time;
                break;
            case 6://已上报
                timeStr_id = R.string.submit_time;
                break;
            case 7:
                timeStr_id = R.string.close_time;
                break;
            case 8://已交房
                timeStr_id = R.string.get_house_time;
                break;
            default:
                break;
        }
        return timeStr_id;
    }
    @Override
    public void showTradeInfo(TradeResultEntity tradeResultEntity) {
        // Only the first item is used. A null or empty answer leaves the container hidden and the
        // screen open, but the progress dialog is still hidden.
        if(tradeResultEntity != null){
            List<TradeItemEntity> tradeList = tradeResultEntity.getItems();
            if(tradeList != null && tradeList.size() > 0){
                mTradeItem = tradeList.get(0);
                setInfo();
            }
        }
        hideProgressDialog();
    }

    @Override
    public void showChangeStatusResult(String msg) {
        hideProgressDialog();
    }
}
