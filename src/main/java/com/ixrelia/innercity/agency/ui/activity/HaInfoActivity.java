/*
 * Shows details for one ServeHaItemEntity passed in the launching Intent. On creation it fills the
 * latest sale and rent average prices and their trend arrows straight from that item. If the item
 * is present, it also shows a progress dialog and asks the presenter for the full detail by the
 * item's code. The presenter answers through showHaInfo, which fills the counts and builds one
 * key/value row per recognised attribute, or through error; both close the dialog.
 */
package com.ixrelia.innercity.agency.ui.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixrelia.innercity.agency.R;
import com.ixrelia.innercity.agency.base.MVPBaseActivity;
import com.ixrelia.innercity.agency.entity.ServeHaItemEntity;
import com.ixrelia.innercity.agency.presenter.HaInfoPresenter;
import com.ixrelia.innercity.agency.ui.contact.IHaDetailContact;
import com.aldelix.lib.choose.util.ResourceUtils;
import com.aldelix.lib.choose.util.VTStringUtils;
import com.lib.util.VTToastUtil;
import com.aldelix.fytperson.entity.DetailHaEntity;
import com.aldelix.fytperson.entity.DetailHaItemEntity;

import java.util.ArrayList;

public class HaInfoActivity extends MVPBaseActivity<IHaDetailContact.IHaDetailView, HaInfoPresenter> implements IHaDetailContact.IHaDetailView {
    @BindView(R.id.ll_item)
    LinearLayout ll_item;
    @BindView(R.id.tx_sale_price)
    TextView mTx_SalePrice;
    @BindView(R.id.tx_lease_price)
    TextView mTx_LeasePrice;
    @BindView(R.id.tx_lease_trend)
    TextView mTx_LeaseTrend;
    @BindView(R.id.tx_sale_trend)
    TextView mTx_SaleTrend;
    @BindView(R.id.tx_sale_count)
    TextView mTx_SaleCount;
    @BindView(R.id.ll_container)
    LinearLayout ll_container;
    @BindView(R.id.tx_rent_count)
    TextView mTx_RentCount;

    /**
     * Item read from the "ha" Intent extra. It stays null when the extra is absent; then no
     * request is sent and the price and trend views keep their layout text.
     */
    private ServeHaItemEntity mHaItem = null;
    /**
     * Created with the activity and returned by createPresenter, so the request in onCreate and
     * createPresenter use the same instance.
     */
    private HaInfoPresenter mPresenter = new HaInfoPresenter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The TextViews are written below, so they must already be bound by the time
        // super.onCreate returns.
        super.onCreate(savedInstanceState);
        mHaItem = getIntent().getParcelableExtra("ha");

        if (mHaItem != null) {
            // The dialog is closed by showHaInfo or by error, whichever the presenter calls back.
            showProgressDialog();
            mPresenter.getHaInfo(mHaItem.getHaCode());
        }

        // 最新房价
        if (mHaItem != null) {
            mTx_SalePrice.setText(com.lib.util.Util.form(mHaItem.getSaleAvgPrice()));
            mTx_LeasePrice.setText(com.lib.util.Util.form(mHaItem.getRentAvgPrice()));
            // The sign of the percentage picks the arrow and colour. For example, 5 shows ▲ 5 % in
            // red, -3 is negated to ▼ 3 % in green, and 0 shows only 0 % with the colour left as
            // in the layout.
            if (mHaItem.getSalePercent()>0) {
                mTx_SaleTrend.setText(VTStringUtils.getSring("▲", mHaItem.getSalePercent(), "%"));
                mTx_SaleTrend.setTextColor(ResourceUtils.getColor(R.color.red));
            } else if (mHaItem.getSalePercent()==0) {
                mTx_SaleTrend.setText(VTStringUtils.getSring(mHaItem.getSalePercent(), "%"));
            } else {
                mTx_SaleTrend.setText(VTStringUtils.getSring("▼", mHaItem.getSalePercent() * -1, "%"));
                mTx_SaleTrend.setTextColor(ResourceUtils.getColor(R.color.green));
            }
            // The rent percentage follows the same three-way rule as the sale percentage.
            if (mHaItem.getRentPercent()>0) {
                mTx_LeaseTrend.setText(VTStringUtils.getSring("▲", mHaItem.getRentPercent(), "%"));
                mTx_LeaseTrend.setTextColor(ResourceUtils.getColor(R.color.red));
            } else if (mHaItem.getRentPercent() == 0) {
                mTx_LeaseTrend.setText(VTStringUtils.getSring(mHaItem.getRentPercent(), "%"));
            } else {
                mTx_LeaseTrend.setText(VTStringUtils.getSring("▼", mHaItem.getRentPercent()*-1, "%"));
                mTx_LeaseTrend.setTextColor(ResourceUtils.getColor(R.color.green));
            }
        }
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_ha_info);
        ButterKnife.bind(this);
        // The title comes from the "ha_name" extra, separately from the "ha" item read in
        // onCreate.
        initTop(getIntent().getStringExtra("ha_name"));
    }

    @Override
    protected HaInfoPresenter createPresenter() {
        return mPresenter;
    }

    /**
     * 显示小区信息
     */
    @Override
    public void showHaInfo(DetailHaEntity _HaInfo) {
        hideProgressDialog();
        // The list is used without a null check, so the entity must carry a list, though it may be
        // empty.
        ArrayList<DetailHaItemEntity> _Itemlist = _HaInfo.getmItemlist();
        LayoutInflater inflater = LayoutInflater.from(this);
        // Counts are written once, before the rows, so an empty item list still shows them.
        mTx_SaleCount.setText(com.lib.util.Util.form(_HaInfo.getmSalesum()));
        mTx_RentCount.setText(com.lib.util.Util.form(_HaInfo.getmLeasesum()));
        for (int i = 0; i < _Itemlist.size(); i++) {
            // flg marks a usable value and flg2 a recognised key. A row is added only when both
            // hold, so unrecognised keys and missing values are dropped.
            boolean flg = false;
            boolean flg2 = false;
            // Inflated without a parent; it is attached to ll_item only if it passes the checks
            // below.
            View view_tmp = inflater.inflate(R.layout.house_info_item, null);
            TextView tv_item_key_tmp = (TextView) view_tmp.findViewById(R.id.tv_item_key);
            TextView tv_item_value_tmp = (TextView) view_tmp.findViewById(R.id.tv_item_value);
            String _Key = _Itemlist.get(i).getmName();
            if (_Key != null && _Key.length() > 0) {
                // Known attribute names are swapped for space-padded, colon-ended labels so the
                // values line up. Any other name leaves flg2 false and the row is discarded.
                if (_Key.equals("用途")) {
                    _Key = "用途：    ";
                    flg2 = true;
                } else if (_Key.equals("主力户型")) {
                    _Key = "主力户型：";
                    flg2 = true;
                } else if (_Key.equals("类型")) {
                    _Key = "建筑：    ";
                    flg2 = true;
                } else if (_Key.equals("占地面积")) {
                    _Key = "占地面积：";
                    flg2 = true;
                } else if (_Key.equals("建筑面积")) {
                    _Key = "建筑面积：";
                    flg2 = true;
                } else if (_Key.equals("容积率")) {
                    _Key = "容积率：  ";
                    flg2 = true;
                } else if (_Key.equals("绿化率")) {
                    _Key = "绿化率：  ";
                    flg2 = true;
                } else if (_Key.equals("开发商")) {
                    _Key = "开发商：  ";
                    flg2 = true;
                } else if (_Key.equals("物业公司")) {
                    _Key = "物业公司：";
                    flg2 = true;
                } else if (_Key.equals("物业费")) {
                    _Key = "物业费:  ";
                    flg2 = true;
                } else if (_Key.equals("类型")) {
                    _Key = "类型   ：";
                    flg2 = true;
                } else if (_Key.equals("建筑年代")) {
                    _Key = "建筑年代：";
                    flg2 = true;
                }
                tv_item_key_tmp.setText(_Key);
                String _value = _Itemlist.get(i).getmValue();
                // A value counts as missing when it is null, blank after trimming, or starts with
                // "-" (for example "--"). Otherwise it is shown untrimmed, so " 2.5 " keeps its
                // spaces.
                if (_value != null && !_value.trim().startsWith("-") && !_value.trim().equals("")) {
                    flg = true;
                    tv_item_value_tmp.setText(_value);
                }
            }
            if (flg && flg2) {
                ll_item.addView(view_tmp);
                // The container is revealed once at least one row is kept; if none is kept, its
                // visibility stays as set in the layout.
                ll_container.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void error(String msg) {
        // Closes the dialog opened in onCreate and shows the presenter's message as a toast.
        hideProgressDialog();
        VTToastUtil.show(msg);
    }
}
