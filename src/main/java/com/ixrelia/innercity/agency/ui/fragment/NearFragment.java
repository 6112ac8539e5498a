/*
 * When its view is created, this fragment reads the current location and city code from
 * MapController and makes two requests through NearTrendPresenter: the number of communities near
 * that point, and a price summary for it. The presenter answers through showHaCountNearBy,
 * showNearTrend or error, which fill three TextViews or show a toast. The presenter is created
 * with the field and returned from createPresenter, so the fragment's requests and the base class
 * refer to the same object.
 */
package com.ixrelia.innercity.agency.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixrelia.innercity.agency.R;
import com.ixrelia.innercity.agency.base.MVPBaseFragment;
import com.ixrelia.innercity.agency.controller.MapController;
import com.ixrelia.innercity.agency.presenter.NearTrendPresenter;
import com.ixrelia.innercity.agency.ui.contact.NearTrendContact;
import com.aldelix.lib.choose.util.VTStringUtils;
import com.lib.util.VTToastUtil;
import com.ixrelia.innercity.aldelix.entity.LocationInfo;
import com.ixrelia.innercity.aldelix.utils.Util;
import com.aldelix.fytperson.entity.PriceSummaryInfo;
import com.aldelix.fytperson.entity.SummaryInfo;

/**
 * 附近行情
 * Shows the number of communities within 500 m of the located position and their average price
 * and listing count.
 */
public class NearFragment extends MVPBaseFragment<NearTrendContact.INearTrendView, NearTrendPresenter>
        implements NearTrendContact.INearTrendView {

    /**
     * This is the same instance that createPresenter returns, so the requests sent in onCreateView
     * go through the presenter the base class holds.
     */
    private NearTrendPresenter mPresenter = new NearTrendPresenter();

    private TextView mTx_Title;
    private TextView mTx_Price;
    private TextView mTx_Count;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // With attachToRoot false, the container adds the returned view itself.
        View contentView = inflater.inflate(R.layout.fragment_near, container, false);
        mTx_Title = (TextView) contentView.findViewById(R.id.tx_near_title);
        mTx_Price = (TextView) contentView.findViewById(R.id.tx_near_price);
        mTx_Count = (TextView) contentView.findViewById(R.id.tx_near_count);

        // Without a located position there is nothing near to ask for.
        LocationInfo locationInfo = MapController.getInstance().getLocationInfo();
        // When locationInfo is null, no request is sent and the three text views keep the text
        // from the layout.
        if (locationInfo != null) {
            String cityCode = MapController.getInstance().getCurrCityCode();
            // "longitude,latitude" for the count and "latitude,longitude" for the price summary (as
            // CommunityFragment sends it), each with four decimals.
            String latlng = VTStringUtils.getSring(Util.get4XiaoShu(locationInfo.getLongitude()), ",",
                    Util.get4XiaoShu(locationInfo.getLatitude()));
            // The count request gets "longitude,latitude" and the trend request below gets the
            // reversed order; keep each order as it is when changing either call.
            mPresenter.getHaCountNearBy(cityCode, latlng);
            mPresenter.getNearTrend(cityCode, VTStringUtils.getSring(Util.get4XiaoShu(locationInfo.getLatitude()), ",",
                    Util.get4XiaoShu(locationInfo.getLongitude())));
        }
        return contentView;
    }

    @Override
    protected NearTrendPresenter createPresenter() {
        return mPresenter;
    }

    @Override
    public void error(String errorMsg) {
        // The message is only toasted, so the text views keep whatever they showed before.
        VTToastUtil.show(errorMsg);
    }

    @Override
    public void showHaCountNearBy(SummaryInfo summary) {
        // A zero count shows only the radius, without the number of communities.
        if (summary != null && summary.getHa() > 0) {
            // Example: a getHa() of 12 gives "附近500m共12个小区".
            mTx_Title.setText("附近500m共" + summary.getHa() + "个小区");
        } else {
            mTx_Title.setText("附近500m");
        }
    }

    @Override
    public void showNearTrend(PriceSummaryInfo summary) {
        // A null summary leaves both the price and the count as they were.
        if (summary == null) {
            return;
        }
        // Each figure is set only when Util.notEmpty passes. A missing monthly price therefore
        // leaves the price view untouched, while the count can still update.
        if (Util.notEmpty(summary.getMonth_mardata())) {
            // The fully qualified name is needed because the imported Util is the aldelix one. The
            // value goes through com.lib.util.Util.form, and then its unit is appended.
            mTx_Price.setText(VTStringUtils.getSring(com.lib.util.Util.form(summary.getMonth_mardata()), summary.getMonth_mardate_unit()));
        }
        if (Util.notEmpty(summary.getPropcount_mardata())) {
            mTx_Count.setText(VTStringUtils.getSring(com.lib.util.Util.form(summary.getPropcount_mardata()), summary.getPropcount_unit()));
        }
    }
}
