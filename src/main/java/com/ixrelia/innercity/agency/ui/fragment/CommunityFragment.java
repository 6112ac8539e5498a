/*
 * Shows one of two screens for a logged-in user, chosen by UserEntity.isHa(): a paged,
 * pull-to-refresh list of ServeHaItemEntity rows with per-row photo upload, or a nearby-market
 * panel of price figures and a trend chart. The panel runs as a chain: startLocation registers
 * CityBroadCastReceiver, its location broadcast triggers requestData_pricesummary, and
 * showPriceSummary then requests the HA count and chart data that arrive in showHaCount and
 * showHqInfo. The receiver and the refresh listener share isRequset so a new location request
 * starts only after the last one was answered. Photo upload carries mUpPhotoHaId and
 * mPhotoCacheFileName from the dialog into onActivityResult.
 */
package com.ixrelia.innercity.agency.ui.fragment;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixrelia.innercity.agency.R;
import com.ixrelia.innercity.agency.adapter.ServeHaAdapter;
import com.ixrelia.innercity.agency.app.CityApplication;
import com.ixrelia.innercity.agency.base.MVPBaseFragment;
import com.ixrelia.innercity.agency.controller.MapController;
import com.ixrelia.innercity.agency.entity.ServeHaItemEntity;
import com.ixrelia.innercity.agency.entity.UserEntity;
import com.ixrelia.innercity.agency.presenter.ServeHaPresenter;
import com.ixrelia.innercity.agency.ui.activity.HaInfoActivity;
import com.ixrelia.innercity.agency.ui.activity.MeActivity;
import com.ixrelia.innercity.agency.ui.contact.ServeHaContact;
import com.aldelix.lib.choose.util.ResourceUtils;
import com.aldelix.lib.choose.util.VTStringUtils;
import com.lib.view.RecyclerViewDivider;
import com.ixrelia.innercity.aldelix.entity.CoordsPoint;
import com.ixrelia.innercity.aldelix.entity.LocationInfo;
import com.ixrelia.innercity.aldelix.utils.Util;
import com.aldelix.fytperson.classes.Mylayout;
import com.aldelix.fytperson.entity.DrawDataEntity;
import com.aldelix.fytperson.entity.DrawSectionEntity;
import com.aldelix.fytperson.entity.PriceSummaryInfo;
import com.aldelix.fytperson.entity.SummaryInfo;
import com.belvetra.housekeeper.widget.HousingTrendingSeriesDatasetFactory;
import com.lib.toolkit.StringToolkit;
import com.mivenia.module.net.LC;
import com.lib.util.StringUtils;
import com.lib.util.VTToastUtil;

import id.zelory.compressor.Compressor;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.achartengine.GraphicalView;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

/**
 * Serves as the view of its own presenter: createPresenter returns the field mPresenter, and the
 * presenter reports back through showCommunityList, showPriceSummary, showHaCount, showHqInfo,
 * error and uploadHaPhotoSuccess.
 */
public class CommunityFragment extends MVPBaseFragment<ServeHaContact.IServeHaContactView, ServeHaPresenter> implements
        ServeHaContact.IServeHaContactView {

    private static final String TAG = CommunityFragment.class.getSimpleName();

    private static CommunityFragment INSTANCE = null;
    @BindView(R.id.rcl_trade)
    RecyclerView mRecyclerView;
    @BindView(R.id.tx_emptycontent)
    View mEmptyView;
    @BindView(R.id.srl_container)
    SwipeRefreshLayout mSrl_Container;
    @BindView(R.id.linear_near_container)
    LinearLayout mLinear_NearMarket;
    @BindView(R.id.rl_one)
    RelativeLayout rl_one;

    @BindView(R.id.ll_big_price)
    LinearLayout ll_big_price;
    @BindView(R.id.tv_address)
    TextView tv_address;
    @BindView(R.id.iv_address)
    ImageView iv_address;

    @BindView(R.id.rl_loading)
    RelativeLayout rl_loading;
    @BindView(R.id.pb_loading)
    ProgressBar pb_loading;
    @BindView(R.id.tv_loading)
    TextView tv_loading;
    @BindView(R.id.tx_av_price_title)
    TextView tx_av_price_title;
    @BindView(R.id.v_diver)
    View v_diver;
    @BindView(R.id.tv_nodata)
    TextView tv_nodata;
    @BindView(R.id.tv_one_price)
    TextView tv_one_price;
    @BindView(R.id.tv_price_title)
    TextView tv_price_title;
    @BindView(R.id.tv_tongbi)
    TextView tv_tongbi;
    @BindView(R.id.swipe_near_page)
    SwipeRefreshLayout mSwipe_NearPage;
    @BindView(R.id.tv_tongbi_one)
    TextView tv_tongbi_one;
    @BindView(R.id.tv_ha)
    TextView tv_ha;
    @BindView(R.id.tv_big_price)
    TextView tv_big_price;
    @BindView(R.id.tv_big_price_unit)
    TextView tv_big_price_unit;

    @BindView(R.id.tv_sale_suit_one)
    TextView tv_sale_suit_one;
    @BindView(R.id.tv_sale_suit)
    TextView tv_sale_suit;

    @BindView(R.id.tv_sale_suit_unit)
    TextView tv_sale_suit_unit;

    @BindView(R.id.tv_sale_price_range)
    TextView tv_sale_price_range;

    @BindView(R.id.tv_sale_price_unit)
    TextView tv_sale_price_unit;

    @BindView(R.id.tv_lease_suit_one)
    TextView tv_lease_suit_one;
    @BindView(R.id.tv_lease_suit)
    TextView tv_lease_suit;
    @BindView(R.id.tv_lease_suit_unit)
    TextView tv_lease_suit_unit;
    @BindView(R.id.tv_lease_prce_range)
    TextView tv_lease_price_range;

    @BindView(R.id.tv_lease_price_unit)
    TextView tv_lease_price_unit;
    @BindView(R.id.tx_title)
    TextView tx_title;

    /**
     * Built in initView's HA branch only, so the list callbacks that use it run only for HA users.
     */
    private ServeHaAdapter mAdpter;
    /**
     * Cached in initNearData; requestData_pricesummary reads its user token, so it must be set
     * before any price summary request.
     */
    private UserEntity userinfo;
    private LinearLayoutManager mLayoutManager;
    /**
     * Updated on every scroll event and read when scrolling stops, to tell whether the last
     * adapter row is on screen.
     */
    private int mLastVisibleItem;
    private ServeHaPresenter mPresenter = new ServeHaPresenter();
    /**
     * City code from the user's configured city, read in reload; used for list paging and for
     * photo upload.
     */
    private String mCity;
    /**
     * Set when the location broadcast is handled and read by showPriceSummary.
     */
    private LocationInfo locationInfo;
    /**
     * The coordinates last sent with a price summary request; showPriceSummary stamps them onto
     * the returned info.
     */
    private String gps;
    /**
     * Current position as "latitude,longitude", built in CityBroadCastReceiver and later passed to
     * requestCharData.
     */
    private String gps_cur;
    /**
     * Radius in metres last sent with a price summary request, stamped onto the returned info.
     */
    private int distance;
    /**
     * True while a location result is awaited. The receiver acts only while it is true and then
     * clears it, and the refresh listener restarts location only when it is false, so at most one
     * location cycle is handled at a time.
     */
    private boolean isRequset = true;
    /**
     * Directory for photo files, set in reload; getFileName builds every photo path under it.
     */
    private String mPhotosCacheDir;

    private static final int REQUEST_CODE_PHOTO = 100;
    private static final int REQUEST_CODE_GALLERY = 101;

    /**
     * Static, so the path is shared by every instance of this fragment; getFileName overwrites it
     * and onActivityResult reads it back.
     */
    public static String mPhotoCacheFileName = ""; // 拍照的图片的的路劲和名字

    private static final int REQUEST_CAMEAR_PERMISSION = 98;

    /**
     * Code of the HA whose camera icon was tapped; kept until the camera or gallery result comes
     * back and is then sent with the upload.
     */
    private String mUpPhotoHaId = null;

    /**
     * The adapter is given this same list object, so clearing or appending here and then notifying
     * the adapter changes the rows, and adapter click positions index straight into it.
     */
    private List<ServeHaItemEntity> mHaList = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_ha, container, false);
        ButterKnife.bind(this, contentView);

        // reload must run after ButterKnife.bind because initView configures the bound views.
        reload();
        return contentView;
    }

    @OnClick(R.id.head_layout)
    void OpenMe() {
        jumpTo(MeActivity.class);
    }

    /**
     * The receiver is registered before location starts so the finish broadcast cannot arrive with
     * nothing listening; isRequset is set so that broadcast will be acted on.
     */
    private void startLocation() {
        initNearData();
        isRequset = true;
        MapController.getInstance().startLocation();
    }

    /**
     * Does nothing when no user is logged in, leaving both containers in their layout state.
     */
    private void initView() {

        if (CityApplication.getInstance().isLogin()) {
            // Non-HA users get the nearby-market panel, with the list container hidden and
            // location started at once.
            if (!(CityApplication.getInstance().getUserEntity().isHa())) {
                mLinear_NearMarket.setVisibility(View.VISIBLE);
                tx_title.setText("附近行情");

                startLocation();

                mSrl_Container.setVisibility(View.GONE);

                mSwipe_NearPage.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // The swipe spinner stops at once; progress is shown by the rl_loading
                        // overlay instead, which the receiver hides when the location arrives.
                        mSwipe_NearPage.setRefreshing(false);
                        // A pull while the previous location is still awaited is ignored, so only
                        // one cycle is ever in flight.
                        if (!isRequset) {
                            rl_loading.setVisibility(View.VISIBLE);
                            isRequset = true;
                            // showHqInfo adds a new chart view each time, so the old one is
                            // removed before the next cycle adds its own.
                            rl_one.removeAllViews();
                            startLocation();
                        }
                    }
                });

            } else {
                tx_title.setText(getString(R.string.serve_ha));
                mSrl_Container.setVisibility(View.VISIBLE);
                mRecyclerView.setVisibility(View.VISIBLE);
                mLinear_NearMarket.setVisibility(View.GONE);

                // HA users get the list: vertical layout, one-pixel dividers in divider_color, and
                // an adapter over mHaList.
                mLayoutManager = new LinearLayoutManager(getContext());
                mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                mRecyclerView.setLayoutManager(mLayoutManager);
                int color = ContextCompat.getColor(getAct(), R.color.divider_color);
                mRecyclerView.addItemDecoration(new RecyclerViewDivider(getActivity(), LinearLayoutManager.HORIZONTAL, 1, color));
                mRecyclerView.setHasFixedSize(true);
                mAdpter = new ServeHaAdapter(mHaList);
                mRecyclerView.setAdapter(mAdpter);


                mSrl_Container.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // The list is emptied first because showCommunityList appends; the
                        // load-more path passes false instead of true.
                        mHaList.clear();
                        mPresenter.getServeHaList(mCity, true);
                    }


                });

                mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                        super.onScrollStateChanged(recyclerView, newState);
                        // Loads the next page once scrolling stops with the last adapter row
                        // visible and row 0 not visible. For example with 20 rows,
                        // mLastVisibleItem 19 gives 19 + 1 == 20, so a request with false follows.
                        // A list short enough to show row 0 while scrolled to the end never
                        // triggers it.
                        if (newState == RecyclerView.SCROLL_STATE_IDLE && mLayoutManager.findFirstVisibleItemPosition() != 0) {
                            if (mLastVisibleItem + 1 == mAdpter.getItemCount()) {

                                // The spinner is turned on here because this load starts from a
                                // scroll, not a pull; showCommunityList or error turns it off.
                                mSrl_Container.setRefreshing(true);
                                mPresenter.getServeHaList(mCity, false);

                            }
                        }

                    }

                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        super.onScrolled(recyclerView, dx, dy);
                        mLastVisibleItem = mLayoutManager.findLastVisibleItemPosition();
                    }
                });

                mAdpter.setOnItemClickListener(new ServeHaAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // Taps are ignored while a refresh runs, because a refresh clears mHaList
                        // before the new rows arrive and the tapped position may no longer exist.
                        if (!mSrl_Container.isRefreshing()) {
                            Intent intent = new Intent(getAct(), HaInfoActivity.class);
                            intent.putExtra("ha_name", mHaList.get(position).getHaName());
                            // The cast requires the entity to be Parcelable; otherwise it throws
                            // ClassCastException here.
                            intent.putExtra("ha", (Parcelable) mHaList.get(position));

                            jumpTo(intent);
                        }


                    }

                    @Override
                    public void onItemCameraClick(int position) {
                        ServeHaItemEntity hainfo = mHaList.get(position);
                        // Saved now because the photo result arrives later in onActivityResult,
                        // which only has this field to know which HA to upload for.
                        mUpPhotoHaId = hainfo.getHaCode();

                        AlertDialog.Builder builder = new AlertDialog.Builder(getAct());
                        // Index 0 takes a photo and index 1 picks from the album; the handler
                        // below matches on these positions through which.
                        String[] cities = {"拍照", "从相册选取"};
                        builder.setItems(cities, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (which == 0) {
                                    // With camera permission the camera opens directly; on Android
                                    // M and later the permission is asked for and the flow resumes
                                    // in onRequestPermissionsResult; on older versions only a
                                    // toast asks the user to grant it.
                                    if ((ContextCompat.checkSelfPermission(getAct(),
                                            Manifest.permission.CAMERA)) == PackageManager.PERMISSION_GRANTED) {
                                        startActivityForResult(getThePhotoIntent(), REQUEST_CODE_PHOTO);
                                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                        requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_CAMEAR_PERMISSION);
                                    } else {
                                        VTToastUtil.show("请赋予拍照权限");
                                    }
                                } else if (which == 1) {
                                    // The picked image comes back to onActivityResult under
                                    // REQUEST_CODE_GALLERY as a content URI.
                                    Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                                    startActivityForResult(photoPickerIntent, REQUEST_CODE_GALLERY);
                                }
                            }
                        });
                        builder.show();
                    }
                });

                // First load of the list: spinner on, list emptied, first page requested with
                // true.
                mSrl_Container.setRefreshing(true);
                mHaList.clear();
                mPresenter.getServeHaList(mCity, true);
            }

        }

    }

    /**
     * Replaced by a new instance on every initNearData call, so this field always holds the
     * registered receiver, if any.
     */
    CityBroadCastReceiver receiver = new CityBroadCastReceiver();

    private void initNearData() {
        // Refreshed here so requestData_pricesummary uses the current user's token.
        userinfo = CityApplication.getInstance().getUserEntity();

        IntentFilter intentFilter = new IntentFilter("com.aldelix.loaction.finish");
        // Unregistering throws IllegalArgumentException when the receiver is not registered, as on
        // the first call; that case is swallowed. Unregistering first keeps a single registration
        // across repeated refreshes.
        try {
            getAct().unregisterReceiver(receiver);
        } catch (IllegalArgumentException e) {
            // not registered yet
        }
        receiver = new CityBroadCastReceiver();
        getAct().registerReceiver(receiver, intentFilter);
    }

    @Override
    public void showCommunityList(List<ServeHaItemEntity> list) {
        if (list != null) {
            mHaList.addAll(list);
            mAdpter.notifyDataSetChanged();
        }

        mSrl_Container.setRefreshing(false);
        hideProgressDialog();
    }

    @Override
    public void error(String msg) {
        // A failed load or upload ends its spinner and progress dialog, as a success does.
        mSrl_Container.setRefreshing(false);
        hideProgressDialog();
        com.lib.util.VTToastUtil.show(msg);
    }

    @Override
    public void showPriceSummary(PriceSummaryInfo info) {
        // Data shows only when the summary has both a price unit and a monthly figure; otherwise
        // the else branch at the end clears the panel.
        if (info != null && Util.notEmpty(info.getPrice_unit()) && Util.notEmpty(info.getMonth_mardata())) {
            // Stamps the radius and coordinates from requestData_pricesummary onto the result so
            // later checks on info see what was asked for.
            info.setDistance(distance);
            info.setGps(gps);

            String link = "";
            // Util.toBaiFen's result is shown as is; its leading arrow picks the colour, red for
            // "↑" and green for "↓", and any other start keeps the current colour.
            link = Util.toBaiFen(info.getPrice_like());
            // The colour is changed only when price_like is non-empty; the text is set either way.
            if (Util.notEmpty(info.getPrice_like())) {
                if (link.startsWith("↑")) {
                    tv_tongbi.setTextColor(getResources().getColor(R.color.red_baifen));
                } else if (link.startsWith("↓")) {
                    tv_tongbi.setTextColor(getResources().getColor(R.color.green_baifen));
                }

                if (info.getDistance() == 2000 && Util.isEmpty(info.getGps())) {
                    locationInfo.getDistrict();
                } else if (info.getDistance() == 3000) {
                    locationInfo.getCity();
                } else {
                    String s = "附近" + info.getDistance() + "m";
                }
            }
            tv_tongbi.setText(link);
            tv_tongbi_one.setVisibility(View.VISIBLE);
            tv_tongbi.setVisibility(View.VISIBLE); // 同比

            // The big price block shows only when the monthly figure parses to more than zero; at
            // zero the block is hidden.
            String total = info.getMonth_mardata();
            double total_d = Util.pareDouble(total);
            String total_unit = info.getMonth_mardate_unit();
            tx_av_price_title.setVisibility(View.VISIBLE);
            if (total_d > 0) {
                String beforePointted = StringToolkit.spliteText(String.valueOf(total_d), ".")[0];
                Mylayout.stringFormat(beforePointted);
                tv_big_price_unit.setText(total_unit);
                // The raw string, not the parsed double, is formatted for display.
                tv_big_price.setText(com.lib.util.Util.form(total));
                ll_big_price.setVisibility(View.VISIBLE);
            } else {
                ll_big_price.setVisibility(View.GONE);
            }

            // Sale listing count and its unit are shown only when the count string is non-empty;
            // otherwise all three sale-count views are hidden.
            if (Util.notEmpty(info.getPropcount_mardata())) {
                tv_sale_suit.setText(com.lib.util.Util.form(info.getPropcount_mardata()));
                tv_sale_suit_unit.setText(info.getPropcount_unit());
                tv_sale_suit_one.setVisibility(View.VISIBLE);
                tv_sale_suit.setVisibility(View.VISIBLE);
                tv_sale_suit_unit.setVisibility(View.VISIBLE);
            } else {
                tv_sale_suit_one.setVisibility(View.GONE);
                tv_sale_suit.setVisibility(View.GONE);
                tv_sale_suit_unit.setVisibility(View.GONE);
            }


            String sale_totalMin = com.lib.util.Util.form(info.getPropcount_totalMin());
            String sale_totalMax = com.lib.util.Util.form(info.getPropcount_totalMax());
            // Util.form output of "0" for both bounds hides the range. If only one bound is
            // zero it still shows, e.g. "0" and "500" give "0-500".
            if (sale_totalMin.equals("0") && sale_totalMax.equals("0")) {
                tv_sale_price_range.setText("");
                tv_sale_price_unit.setText("");
                tv_sale_price_unit.setVisibility(View.GONE);
                tv_sale_price_range.setVisibility(View.GONE);
            } else {
                tv_sale_price_unit.setVisibility(View.VISIBLE);
                tv_sale_price_range.setVisibility(View.VISIBLE);
                // The sale range reads "min-max", and its unit reads "total unit/count unit", both
                // joined by VTStringUtils.getSring.
                tv_sale_price_range.setText(VTStringUtils.getSring(sale_totalMin, "-", sale_totalMax));
                tv_sale_price_unit.setText(VTStringUtils.getSring(info.getPropcount_totoalUnit(), "/", info.getPropcount_unit()));
            }


            // Rent count is judged on Util.form's output: "0" hides the three rent-count views,
            // anything else is shown with the fixed unit 套.
            String rent_count = com.lib.util.Util.form(info.getRent_Propcount_mardata());
            if (rent_count.equals("0")) {
                tv_lease_suit_one.setVisibility(View.GONE);
                tv_lease_suit.setVisibility(View.GONE);
                tv_lease_suit_unit.setVisibility(View.GONE);
            } else {
                tv_lease_suit_one.setVisibility(View.VISIBLE);
                tv_lease_suit.setVisibility(View.VISIBLE);
                tv_lease_suit_unit.setVisibility(View.VISIBLE);

                tv_lease_suit.setText(rent_count);
                tv_lease_suit_unit.setText("套");
            }

            // Same rule as the sale range: the rent range hides only when both formatted bounds
            // are "0".
            String rent_totalMin = com.lib.util.Util.form(info.getRent_Propcount_totalMin());
            String rent_totalMax = com.lib.util.Util.form(info.getRent_Propcount_totalMax());
            if (rent_totalMin.equals("0") && rent_totalMax.equals("0")) {
                tv_lease_price_range.setText("");
                tv_lease_price_unit.setText("");
                tv_lease_price_range.setVisibility(View.GONE);
                tv_lease_price_unit.setVisibility(View.GONE);
            } else {
                tv_lease_price_range.setVisibility(View.VISIBLE);
                tv_lease_price_unit.setVisibility(View.VISIBLE);

                tv_lease_price_range.setText(VTStringUtils.getSring(rent_totalMin, "-", rent_totalMax));
                tv_lease_price_unit.setText(VTStringUtils.getSring(info.getRent_Propcount_totoalUnit(), "/", info.getRent_Propcount_unit()));
            }

            // Asks for the HA count within 500 m of the current position; this coordinate string
            // puts longitude first, each part formatted by Util.get4XiaoShu, and the answer
            // arrives in showHaCount.
            String cityCode = MapController.getInstance().getCurrCityCode();
            mPresenter.getHaCount(cityCode, VTStringUtils.getSring(Util.get4XiaoShu(MapController.getInstance().getLocationInfo
                            ().getLongitude()), ",",
                    Util.get4XiaoShu(MapController.getInstance().getLocationInfo().getLatitude())), "gcj02ll", String.valueOf(500));


            // The chart heading and divider stay hidden until chart data arrives;
            // appendingSeriesDatasetForChartView makes them visible.
            v_diver.setVisibility(View.INVISIBLE);
            tv_one_price.setVisibility(View.INVISIBLE);

            // The chart uses gps_cur and the same 500 m radius as the summary request.
            requestCharData(gps_cur, 500);

        } else {
            // No usable summary: "暂无数据" goes in the big price slot and every sale, rent, change
            // and chart-heading view is hidden.
            tv_big_price.setText("暂无数据");
            tv_lease_suit_one.setVisibility(View.GONE);
            tv_lease_suit.setVisibility(View.GONE);
            tv_lease_suit_unit.setVisibility(View.GONE);
            tv_lease_price_range.setVisibility(View.GONE);
            tv_lease_price_unit.setVisibility(View.GONE);

            tv_sale_suit_one.setVisibility(View.GONE);
            tv_sale_suit.setVisibility(View.GONE);
            tv_sale_suit_unit.setVisibility(View.GONE);
            tv_sale_price_range.setVisibility(View.GONE);
            tv_sale_price_unit.setVisibility(View.GONE);
            tv_tongbi.setText("");
            tv_tongbi_one.setVisibility(View.INVISIBLE);

            v_diver.setVisibility(View.GONE);
            tv_one_price.setVisibility(View.GONE);
            tv_price_title.setVisibility(View.GONE);
        }

    }

    @Override
    public void showHqInfo(ArrayList<DrawSectionEntity> mInfoDataList) {
        if (mInfoDataList != null && !mInfoDataList.isEmpty()) {
            XYMultipleSeriesDataset datasetone = new XYMultipleSeriesDataset();
            XYMultipleSeriesRenderer rendererone = builderRenderer();
            // The value 30 given here is the same page type passed to
            // appendingSeriesDatasetForChartView, where it controls the Y-axis maximum.
            GraphicalView viewone = HousingTrendingSeriesDatasetFactory.getTrendingChartView2(getAct(), 30, datasetone, rendererone);
            rl_one.addView(viewone);

            v_diver.setVisibility(View.VISIBLE);
            tv_one_price.setVisibility(View.VISIBLE);
            //    获取分析数据
            String title = "分析使用样本 : 附近500m二手房";
            // Only the first section's poly-bar data and unit are charted; any further sections in
            // the list are not drawn.
            appendingSeriesDatasetForChartView("key_nearby", title, mInfoDataList.get(0).getmDrawPolyBar().getmUnit(), mInfoDataList.get(0)
                    .getmDrawPolyBar()
                    .getmDataList(), viewone, rendererone, datasetone, 30, false);
        } else {

            // With no sections only the divider is hidden; tv_one_price keeps the state
            // showPriceSummary gave it.
            v_diver.setVisibility(View.GONE);

        }
    }

    @Override
    public void showHaCount(SummaryInfo summaryInfo) {
        // A null summary or a count of zero shows "附近500m" alone; a count such as 12 shows
        // "附近500m共12个小区".
        if (summaryInfo != null) {
            int count = summaryInfo.getHa();
            if (count == 0) {
                tv_price_title.setText("附近500m");
            } else {
                tv_price_title.setText("附近500m共" + count + "个小区");
            }
        } else {
            tv_price_title.setText("附近500m");
        }
    }

    @Override
    public void uploadHaPhotoSuccess() {
        hideProgressDialog();
        com.lib.util.VTToastUtil.show(ResourceUtils.getString(R.string.upload_success));
    }

    /**
     * 构造趋势图的渲染器
     *
     * @return
     */
    private XYMultipleSeriesRenderer builderRenderer() {
        // Fixes the chart look: dark blue background, legend shown, panning off, and the Y axis
        // starting at 0, with its maximum set per series in appendingSeriesDatasetForChartView.
        Resources res = getResources();
        XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer();
        renderer.setBackgroundColor(Color.argb(255, 3, 112, 197));
        renderer.setLabelsTextSize(res.getDimensionPixelSize(R.dimen.dp_12));
        renderer.setLabelsColor(getResources().getColor(R.color.trend_lables));
        renderer.setShowLegend(true);
        // Margins are given in the order top, left, bottom, right.
        renderer.setMargins(new int[]{res.getDimensionPixelSize(R.dimen.dp_15), //上
                res.getDimensionPixelSize(R.dimen.dp_35),                       //左
                res.getDimensionPixelSize(R.dimen.dp_25),                       //下
                res.getDimensionPixelSize(R.dimen.dp_20)});                     //右
        renderer.setPanEnabled(false);
        renderer.setAntialiasing(true);
        renderer.setBarSpacing(0.5);
        renderer.setBarWidth(getResources().getDimensionPixelSize(R.dimen.dp_12));
        renderer.setAxisTitleTextSize(getResources().getDimensionPixelSize(R.dimen.dp_10));
        renderer.setLegendTextSize(getResources().getDimensionPixelSize(R.dimen.dp_10));
        renderer.setYAxisMin(0);
        return renderer;
    }

    @Override
    protected ServeHaPresenter createPresenter() {
        // Returns the instance created with the field, so calls made through mPresenter reach the
        // same presenter the base class receives.
        return mPresenter;
    }

    public static CommunityFragment newInstance() {
        // Takes no arguments; everything it shows comes from the application and MapController
        // when the view is created.
        CommunityFragment fragment = new CommunityFragment();
        return fragment;
    }

    public void reload() {
        // The city code is read before initView because the HA branch's first list request uses
        // it.
        mCity = MapController.getInstance().getUserConfigCityCode();
        initView();

        // The cache path is built after initView, which is enough because the camera and gallery
        // flows that read it start only on a user tap. For package com.example the path is the
        // external storage root followed by /com.example/Cache/Photos/.
        mPhotosCacheDir = Environment.getExternalStorageDirectory().getPath() + "/" + getContext().getPackageName() + "/Cache/Photos/";
        Util.ensureCacheDir(mPhotosCacheDir);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // HA users never register the receiver, so unregistering can throw; any exception is
        // printed and the view is torn down anyway.
        try {
            getAct().unregisterReceiver(receiver);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    void requestData_pricesummary(boolean isavagepricerequst, String ha, String gps, int distance, int place) {
        // Location parameters are added only when gps is non-empty, so without coordinates the
        // request covers the whole current city.
        Map<String, String> params = new HashMap<String, String>();
        params.put("apiKey", "YOUR_API_KEY");
        // Reads the user cached by initNearData, so that must have run first.
        params.put("userToken", userinfo.getUserToken());
        params.put("city", MapController.getInstance().getCurrCityCode());
        if (Util.notEmpty(gps)) {
            params.put("gps", gps);
            params.put("coordtype", "gcj02ll");
            params.put("distance", String.valueOf(distance));
            params.put("dist", MapController.getInstance().getLocationInfo().getDistrictcode());
        }
        // Saved so showPriceSummary can stamp them onto the result it receives.
        this.distance = distance;
        this.gps = gps;
        mPresenter.getPriceSummary(params);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Handles the location-finished broadcast registered in initNearData and starts the price
     * summary request for the new position.
     */
    public class CityBroadCastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Later broadcasts are ignored until startLocation sets the flag again.
            if (isRequset) {
                CoordsPoint point = MapController.getInstance().getLocationInfo().getPoint();
                // Latitude comes first here; requestCharData swaps the order for its location
                // parameter.
                gps_cur = point.mLatitude + "," + point.mLongitude;
                rl_loading.setVisibility(View.GONE);
                // Cleared before the address check, so even a fix with no address lets the next
                // pull restart location.
                isRequset = false;
                locationInfo = MapController.getInstance().getLocationInfo();

                String address = locationInfo.getAddressDetailsimple();
                // The price summary is requested only when the fix has an address; otherwise the
                // address views are hidden and the panel keeps its previous contents.
                if (!TextUtils.isEmpty(address)) {
                    iv_address.setVisibility(View.VISIBLE);
                    tv_address.setVisibility(View.VISIBLE);
                    tv_address.setText(address);

                    requestData_pricesummary(false, "", gps_cur, 500, 0);
                } else {
                    iv_address.setVisibility(View.GONE);
                    tv_address.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Builds the fixed chart query and adds the location as "longitude|latitude|distance". If
     * Util.split_double_douhao yields {39.9, 116.4}, distance 500 gives 116.4|39.9|500. If it does
     * not yield exactly two values the location is just "|500". Nothing is requested when gps is
     * empty.
     */
    public synchronized void requestCharData(String gps, int distance) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("city", MapController.getInstance().getCurrCityCode());
        params.put("based", "price");
        params.put("key", "YOUR_API_KEY");
        params.put("tjtype", "1");
        params.put("producttype", "11");
        params.put("matchrand", "YOUR_MATCHRAND");
        params.put("flag", "1");
        params.put("sinceyear", "5");

        if (Util.notEmpty(gps)) {
            String gpsChar = "";
            double[] gpsArr = Util.split_double_douhao(gps);
            if (gpsArr != null && gpsArr.length == 2) {
                gpsChar = gpsArr[1] + "|" + gpsArr[0];
            }

            params.put("location", gpsChar + "|" + distance);
            mPresenter.getHq(params);
        }
    }

    /**
     * 向趋势图追加一组数据
     *
     * @param yTitle
     * @param seriesDatasetList
     * @param renderer
     */
    synchronized void appendingSeriesDatasetForChartView(String pageKey, String title, String yTitle, ArrayList<DrawDataEntity>
            seriesDatasetList, GraphicalView view, XYMultipleSeriesRenderer renderer, XYMultipleSeriesDataset dataset, int mPageType, boolean
            isTitle) {
        // Any exception while building or adding the series is printed and logged through LC.e and
        // not passed on, leaving the chart as it was.
        try {
            if (seriesDatasetList != null && seriesDatasetList.size() > 0) {
                v_diver.setVisibility(View.VISIBLE);
                tv_one_price.setVisibility(View.VISIBLE);
                XYSeries mSeries = null;

                // The factory turns the entities into one XYSeries, titled with title and shaped
                // by mPageType and renderer.
                mSeries = HousingTrendingSeriesDatasetFactory.buildSeriesDataset(title, mPageType, seriesDatasetList, renderer);


                // An empty series is neither added nor drawn, so the chart view stays blank.
                if (mSeries != null && mSeries.getItemCount() > 0) {

                    XYSeriesRenderer seriesRenderer = new XYSeriesRenderer();

                    seriesRenderer.setLineWidth(getResources().getDimensionPixelSize(R.dimen.dp_1_5));
                    seriesRenderer.setColor(getAct().getResources().getColor(R.color.basic));

                    double maxY = mSeries.getMaxY();
                    // For page type 30 the Y-axis maximum is the series maximum plus
                    // StringUtils.getUnitValue of its integer part, leaving room above the highest
                    // point.
                    if (mPageType == 30) {
                        double oneYMax = 0;

                        if (oneYMax > maxY) {
                            maxY = oneYMax;
                        }
                        renderer.setYAxisMax(maxY + StringUtils.getUnitValue((int) maxY));
                    }
                    // The series and its renderer are added together so the dataset and the
                    // renderer keep the same number of entries.
                    dataset.addSeries(mSeries);
                    renderer.addSeriesRenderer(seriesRenderer);
                    renderer.setYTitle(yTitle);
                    view.repaint();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            LC.e(ex);
        }
    }


    /**
     * 获取拍照文件名字
     *
     * @return
     */
    public String getFileName() {
        // 格式化时间作为文件名
        mPhotoCacheFileName = mPhotosCacheDir + StringUtils.MD5(Util.getCurrentTime("yyyy-MM-dd HH:mm:ss")) + ".jpg";
        return mPhotoCacheFileName;
    }


    /**
     * 获得拍照的intent
     *
     * @return
     */
    public Intent getThePhotoIntent() {
        // Also sets mPhotoCacheFileName as a side effect. The intent carries it as the output URI,
        // so the camera writes the full-size photo to that file.
        Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        getFileName();
        // FileProvider.getUriForFile throws IllegalArgumentException unless a provider with
        // authority package name plus ".fileprovider" is configured and covers the cache
        // directory.
        openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(getAct(),
                getAct().getPackageName() + ".fileprovider", new File(mPhotoCacheFileName)));
        return openCameraIntent;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // resultCode is not read; each branch decides from the file or the returned data. Any
            // exception is logged through LC.e and nothing is uploaded.
            switch (requestCode) {
                case REQUEST_CODE_PHOTO:
                    //data.getExtras().get("data")；只有调用系统快速拍照，且不需要原图的情况下，才能直接通过这个获取
                    // 图片，否则返回的是null
                    if (new File(mPhotoCacheFileName).length() > 0) {
                        // The camera wrote the full-size photo to the output file; that file is uploaded.
                        uploadHaPhoto(mPhotoCacheFileName, mUpPhotoHaId);
                    } else if (null != data) {
                        Bundle bundle = data.getExtras();
                        Bitmap bitmap = (Bitmap) bundle.get("data");
                        // A camera that returns only the thumbnail: it is written at JPEG quality
                        // 100 to the path chosen when the camera was opened, and that file is uploaded.
                        if (!Util.isEmpty(mPhotoCacheFileName)) {
                            File outFile = new File(mPhotoCacheFileName);
                            FileOutputStream fos = new FileOutputStream(outFile);
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                            fos.close();

                            // 压缩图片
                            new Compressor.Builder(getAct())
                                    .setMaxWidth(800)
                                    .setMaxHeight(800)
                                    .setQuality(100)
                                    .setCompressFormat(Bitmap.CompressFormat.JPEG)
                                    .build()
                                    .compressToBitmap(new File(mPhotoCacheFileName));
                            fos.close();

                            uploadHaPhoto(mPhotoCacheFileName, mUpPhotoHaId);
                        }
                    } else {
                        // With neither a written file nor returned data, a toast is shown only
                        // when no SD card is present; otherwise nothing happens.
                        if (!Util.hasSDCard()) {
                            com.lib.util.VTToastUtil.show(R.string.string_tips_no_sdcard);
                        }

                    }
                    break;

                case REQUEST_CODE_GALLERY:
                    if (data != null) {
                        // The picked URI is resolved to a file path through the MediaStore DATA
                        // column, and the cursor is closed in finally even when reading fails.
                        Uri selectedImage = data.getData();
                        String[] filePathColumns = {MediaStore.Images.Media.DATA};
                        Cursor c = getAct().getContentResolver().query(selectedImage, filePathColumns, null, null, null);
                        String imagePath;
                        try {
                            c.moveToFirst();
                            int columnIndex = c.getColumnIndex(filePathColumns[0]);
                            imagePath = c.getString(columnIndex);
                        } finally {
                            c.close();
                        }
                        // An empty path stops the flow without a message.
                        if (!Util.isEmpty(imagePath)) {
                            // 压缩图片
                            Bitmap bm = new Compressor.Builder(getAct())
                                    .setMaxWidth(800)
                                    .setMaxHeight(800)
                                    .setQuality(50)
                                    .setCompressFormat(Bitmap.CompressFormat.JPEG)
                                    .setDestinationDirectoryPath(new File(mPhotoCacheFileName).getAbsolutePath())
                                    .build()
                                    .compressToBitmap(new File(imagePath));
                            // A new file name is taken here, so the gallery image is written to a
                            // fresh path rather than over the last camera photo.
                            getFileName();
                            File outFile = new File(mPhotoCacheFileName);
                            ByteArrayOutputStream baos = new ByteArrayOutputStream();
                            bm.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                            // A JPEG at quality 100 over 100 KB is re-encoded at a quality that
                            // scales with the excess. For example 250 KB gives 100 / 250 * 100 =
                            // 40, so quality 40. The size is whole kilobytes, so exactly 100 KB is
                            // kept as is.
                            float maxsize = 100;
                            int size = baos.toByteArray().length / 1024;
                            if (size > maxsize) {
                                float percent = maxsize / size * 100;
                                baos.reset();
                                bm.compress(Bitmap.CompressFormat.JPEG, (int) percent, baos);
                            }
                            // 无论是否再次压缩都写出文件，供上传使用
                            FileOutputStream outputStream = new FileOutputStream(outFile);
                            // The file is written whether or not the second encoding ran, and that
                            // file is what gets uploaded.
                            outputStream.write(baos.toByteArray());
                            outputStream.close();
                            baos.close();
                            uploadHaPhoto(mPhotoCacheFileName, mUpPhotoHaId);
                        }

                    }
                    break;
            }

        } catch (Exception ex) {
            LC.e(ex);
        }
    }

    private void uploadHaPhoto(String imgPath, String haCode) {
        // The dialog stays up until uploadHaPhotoSuccess or error hides it.
        showProgressDialog();
        Map<String, String> params = new HashMap<>();
        // The photo time is the upload moment formatted as yyyy-MM-dd HH:mm:ss, not when the photo
        // was taken.
        params.put("photo_time", Util.getCurrentTime("yyyy-MM-dd HH:mm:ss"));
        params.put("uid", CityApplication.getInstance().getUserEntity().getUid());
        // haCode comes from mUpPhotoHaId, set when the row's camera icon was tapped.
        params.put("hacode", haCode);
        params.put("key", "YOUR_API_KEY");
        params.put("matchrand", "YOUR_MATCHRAND");
        mPresenter.uploadHaPhoto(mCity, params, imgPath);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQUEST_CAMEAR_PERMISSION: {
                // Permission granted: the camera is opened with a fresh output file, as in the
                // direct path in onItemCameraClick.
                if ((ContextCompat.checkSelfPermission(getAct(),
                        Manifest.permission.CAMERA)) == PackageManager.PERMISSION_GRANTED) {
                    startActivityForResult(getThePhotoIntent(), REQUEST_CODE_PHOTO);

                } else {
                    boolean shouldShowCamera = false;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // On Android M and later, shouldShowRequestPermissionRationale returns
                        // false once the user has chosen not to be asked again; the settings
                        // prompt below is shown only in that case.
                        shouldShowCamera = shouldShowRequestPermissionRationale(Manifest.permission.CAMERA);
                        if ((shouldShowRequestPermissionRationale(Manifest.permission.CAMERA) || shouldShowRequestPermissionRationale
                                (Manifest.permission.CAMERA))) {
                            shouldShowCamera = true;
                        }
                    }
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !shouldShowCamera) {
                        // The alert offers to open this app's settings page so the permission can
                        // be granted there; cancelling does nothing.
                        getUIWorker()
                                .showAlert("", "程序运行需要相应的权限,请设置程序获得这些权限后,在进行操作", "确定", "取消",
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialogInterface, int i) {
                                                Intent localIntent = new Intent();
                                                // The new-task flag lets the settings screen open as
                                                // its own task.
                                                localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                // API 9 and later use the application-details
                                                // settings action with a package URI; older versions
                                                // open the settings InstalledAppDetails screen with
                                                // the package name as an extra.
                                                if (Build.VERSION.SDK_INT >= 9) {
                                                    localIntent.setAction("android.settings" +
                                                            ".APPLICATION_DETAILS_SETTINGS");
                                                    localIntent.setData(Uri.fromParts("package", getAct().getPackageName(),
                                                            null));
                                                } else if (Build.VERSION.SDK_INT <= 8) {
                                                    localIntent.setAction(Intent.ACTION_VIEW);
                                                    localIntent.setClassName("com.android.settings", "com.android.settings" +
                                                            ".InstalledAppDetails");
                                                    localIntent.putExtra("com.android.settings.ApplicationPkgName", getAct()
                                                            .getPackageName());
                                                }
                                                startActivity(localIntent);
                                            }
                                        }, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialogInterface, int i) {

                                            }
                                        });
                    }

                }
                break;
            }


        }
    }
}
