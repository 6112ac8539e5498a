/*
 * Shows a paged, pull-to-refresh list of sale or lease houses that match a Condition, and fills in
 * each item's picture on demand. A fetch builds request parameters from the Condition and the
 * current page and passes them to the search API. Results come back through onSearchHouseSuccess
 * or onSearchHouseError. Scrolling to the last item requests the next page. The adapter asks
 * getHouseImageUrl for pictures, which either answers from a deal-code cache or starts an image
 * request whose answer arrives in showHouseImages. initView and onResume read the Condition, so it
 * has to be present by then, either from the arguments or from refreshByCondition.
 */
package com.aldelix.lib.choose.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.aldelix.lib.choose.R;
import com.aldelix.lib.choose.acitivity.HouseDetailActivity;
import com.aldelix.lib.choose.adapter.HouseListAdapter;
import com.aldelix.lib.choose.api.DetailInfoContact;
import com.aldelix.lib.choose.api.HouseImageApiImpl;
import com.aldelix.lib.choose.api.SearchHouseApiImpl;
import com.aldelix.lib.choose.api.SearchHouseContact;
import com.lib.crash.DateUtil;
import com.lib.entity.Condition;
import com.lib.entity.HouseImageEntity;
import com.lib.entity.HouseInfo;
import com.lib.entity.PriceRangeEntity;
import com.lib.fragment.BasicFragment;
import com.mivenia.module.net.LC;
import com.lib.util.Util;
import com.lib.util.VTToastUtil;
import com.lib.view.RecyclerViewDivider;
import com.umeng.analytics.MobclickAgent;
import com.mivenia.module.net.NetHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Acts as its own search and image callback; the APIs receive it only wrapped in weak references.
 */
public class HouseListFragment extends BasicFragment implements SearchHouseContact.SearchHouseCallback,
        HouseListAdapter.HouseItemOpCallback, DetailInfoContact.HouseImageCallback {
    @BindView(R.id.swipe)
    SwipeRefreshLayout swipeRefreshLayout;
    View contentView;
    @BindView(R.id.empty_content)
    View mEmptyView;
    @BindView(R.id.rcl)
    RecyclerView mRecycleView;
    /**
     * Last visible adapter position, updated on every scroll and used to detect that the end of
     * the list has been reached.
     */
    private int mLastVisibleItem;
    /**
     * Maps deal code to chosen image URL. It survives refreshes because fetchHouses(true) clears
     * the list but not this map, so a house keeps the same picture.
     */
    private Map<String, String> imgUrlMap;
    private WeakReference<SearchHouseContact.SearchHouseCallback> mSearchHouseCallback;
    /**
     * Replaced on each clean fetch; see fetchHouses.
     */
    private WeakReference<DetailInfoContact.HouseImageCallback> mImageCallback;
    private SearchHouseContact.ISearchHouseApi mSearchApi;
    private DetailInfoContact.HouseImageApi mImageApi;
    /**
     * Page most recently requested; 0 means none yet, so the first request sends 1.
     */
    private int mPage;
    private List<HouseInfo> mHouses;
    private LinearLayoutManager mLayoutManager = null;
    private HouseListAdapter mHouseAdapter = null;
    private Condition mCondition = null;

    /**
     * True only for instances from newQuoteInstante; it switches the time filter in getNetParams
     * to a 30-day window.
     */
    private boolean mIsQuoteList;
    private Random mRandom;
    /**
     * Index of the last estate image handed out by getHaImagePo; starting at -1 makes the first
     * call yield 0.
     */
    private int haPosition;

    /**
     * The arguments carry the Condition under "condition", and setArguments copies it into
     * mCondition at once.
     */
    public static HouseListFragment newInstatnce(Condition condition) {
        HouseListFragment houseListFragment = new HouseListFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("condition", condition);
        houseListFragment.setArguments(bundle);
        return houseListFragment;
    }

    /**
     * Same as newInstatnce but also sets the quote-list flag.
     */
    public static HouseListFragment newQuoteInstante(Condition condition) {
        HouseListFragment houseListFragment = new HouseListFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("condition", condition);
        bundle.putBoolean("isQuoteList", true);
        houseListFragment.setArguments(bundle);
        return houseListFragment;
    }

    public HouseListFragment() {
        mCallback = null;
        imgUrlMap = new HashMap<>();
        mPage = 0;
        mHouses = new ArrayList<>();
        mLayoutManager = null;
        mHouseAdapter = null;
        mCondition = null;
        mIsQuoteList = false;
        mRandom = new Random();
        haPosition = -1;

        // The APIs get these weak references rather than the fragment itself.
        mSearchHouseCallback = new WeakReference<>(this);
        mImageCallback = new WeakReference<>(this);
        mSearchApi = new SearchHouseApiImpl();
        mImageApi = new HouseImageApiImpl();
    }

    /**
     * Copies the arguments into fields as soon as they are set, so the factories' Condition is
     * ready before onCreateView. getBoolean yields false when the flag is absent, which is the
     * case for newInstatnce.
     */
    @Override
    public void setArguments(Bundle bundle) {
        super.setArguments(bundle);
        mCondition = (Condition) bundle.getSerializable("condition");
        mIsQuoteList = bundle.getBoolean("isQuoteList");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is kept across view recreation, so binding, setup and the first fetch
        // happen once per fragment instance.
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.fragment_houst_list, null);
            ButterKnife.bind(this, contentView);
            initView();
            setClick();
            // Without a Condition no request is made until refreshByCondition supplies one.
            if (mCondition != null) {
                fetchHouses(true);
            }
        }
        return contentView;
    }

    private void setClick() {
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                fetchHouses(true);
            }
        });

        mRecycleView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Loads more when scrolling stops with the last item visible and the list not at
                // its top. For example, with 10 items a last visible position of 9 gives 9 + 1 ==
                // 10 and requests the next page. The first-position check stops a list that fits
                // on one screen from paging on every idle.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && mLayoutManager.findFirstVisibleItemPosition() != 0
                        && mLastVisibleItem + 1 == mHouseAdapter.getItemCount()) {
                    swipeRefreshLayout.setRefreshing(true);
                    fetchHouses(false);
                }
                // The adapter's scrolling flag is set on any non-idle state and cleared on idle,
                // with one full redraw only when the flag actually changed.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (mHouseAdapter.isScrolling()) {
                        mHouseAdapter.setScrolling(false);
                        mHouseAdapter.notifyDataSetChanged();
                    }
                } else {
                    mHouseAdapter.setScrolling(true);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                mLastVisibleItem = mLayoutManager.findLastVisibleItemPosition();
            }
        });
        mHouseAdapter.setOnItemClickListener(new HouseListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Ignores positions outside the list, such as a click arriving after a refresh has
                // emptied it.
                if (position < 0 || position >= mHouses.size()) {
                    return;
                }
                Intent intent = new Intent(getActivity(), HouseDetailActivity.class);
                intent.putExtra("position", position);
                // The cast holds because mHouses is created as an ArrayList and never reassigned.
                // The detail screen receives the whole list plus the tapped index.
                intent.putParcelableArrayListExtra("list", (ArrayList<HouseInfo>) mHouses);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The analytics page name depends on sale versus lease and, for sale, on whether the
        // Condition came from ConditionActivity. onPause must end the same name that is started
        // here.
        if (mCondition.isSale()) {
            String from_page = mCondition.getFrom_page();
            if (Util.notEmpty(from_page) && from_page.equals("ConditionActivity")) {
                MobclickAgent.onPageStart("智能选房二手房列表");
                LC.i("智能选房二手房列表");
            } else {
                MobclickAgent.onPageStart("选房单二手房列表");
                LC.i("选房单二手房列表");
            }
        } else {
            MobclickAgent.onPageStart("租房列表");
            LC.i("租房列表");

        }

    }

    @Override
    public void onPause() {
        super.onPause();
        if (mCondition.isSale()) {
            String from_page = mCondition.getFrom_page();
            if (Util.notEmpty(from_page) && from_page.equals("ConditionActivity")) {
                MobclickAgent.onPageEnd("智能选房二手房列表");
                LC.i("智能选房二手房列表");
            } else {
                MobclickAgent.onPageEnd("选房单二手房列表");
                LC.i("选房单二手房列表");
            }
        } else {
            MobclickAgent.onPageEnd("租房列表");
            LC.i("租房列表");
        }

    }

    private void initView() {
        mLayoutManager = new LinearLayoutManager(getActivity());
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecycleView.setLayoutManager(mLayoutManager);
        swipeRefreshLayout.setColorSchemeResources(R.color.basic);
        int divColor = ContextCompat.getColor(getActivity(), R.color.divider_color);
        mRecycleView.addItemDecoration(new RecyclerViewDivider(getActivity(),
                0, 1, divColor));
        mRecycleView.setHasFixedSize(true);
        // The adapter shares the mHouses list, so later additions and clears only need notify
        // calls. Its display type is fixed from the Condition here, and refreshByCondition does
        // not change it.
        mHouseAdapter = new HouseListAdapter(
                mCondition.isSale() ? HouseListAdapter.DisplayType.SECOND_HAND_HOUSE : HouseListAdapter.DisplayType.RENT_HOUSE,
                this, mHouses);
        mRecycleView.setAdapter(mHouseAdapter);
    }

    private void fetchHouses(boolean isClean) {
        swipeRefreshLayout.setRefreshing(true);
        // A clean fetch empties the list, reports the removed range to the adapter, restarts
        // paging so page 1 is sent, and swaps the image callback reference.
        if (isClean) {
            int i = mHouses.size();
            mHouses.clear();
            mHouseAdapter.notifyItemRangeRemoved(0, i);
            mPage = 0;
            // Clearing the old weak reference leaves image requests issued for the previous list
            // holding a reference that no longer resolves to this fragment.
            mImageCallback.clear();
            mImageCallback = new WeakReference<DetailInfoContact.HouseImageCallback>(this);
        }
        // Incremented before the request so that getNetParams sends the new page number;
        // onSearchHouseError rolls it back.
        mPage++;
        mSearchApi.searchHouse(getNetParams(), mSearchHouseCallback);
    }

    @Override
    public void onSearchHouseSuccess(List<HouseInfo> houseInfos) {
        // A null or empty result counts as the end of the data: nothing is added and a toast is
        // shown.
        if (houseInfos != null && houseInfos.size() > 0) {
            int i = mHouses.size();
            mHouses.addAll(houseInfos);
            mHouseAdapter.notifyItemRangeInserted(i, houseInfos.size());
        } else {
            VTToastUtil.show("加载完毕");
        }

        // The empty view follows the whole list, not this page, so an empty later page leaves the
        // loaded items visible.
        if (mHouses.size() > 0) {
            mEmptyView.setVisibility(View.GONE);
        } else {
            mEmptyView.setVisibility(View.VISIBLE);
        }
        swipeRefreshLayout.setRefreshing(false);
        if (mCallback != null) {
            mCallback.fetchHousesDone(mHouses);
        }
    }

    @Override
    public void onSearchHouseError(String string) {
        // Undoes the increment from fetchHouses, so the next attempt asks for the same page again.
        mPage--;
        swipeRefreshLayout.setRefreshing(false);
        VTToastUtil.show(string);
    }

    @Override
    public void showPriceRange(List<PriceRangeEntity> priceRangeEntities) {
    }

    @Override
    public void showHouseImages(int position, List<HouseImageEntity> imageEntities) {
        // Drops answers for positions no longer in the list, and empty image lists.
        if (position < 0 || position >= mHouses.size() || imageEntities == null || imageEntities.isEmpty()) {
            return;
        }
        HouseInfo houseInfo = mHouses.get(position);
        // A picture is chosen only for a house that has none yet; the item is redrawn in either
        // case.
        if (TextUtils.isEmpty(houseInfo.getImageUrl())) {
            int imgPo = 0;
            int size = imageEntities.size();
            HouseImageEntity firstImage = imageEntities.get(0);
            String imageUrl;
            // If the first image is not an estate image, its large URL is used. For estate images
            // the index is random when the Condition names no estate, and otherwise cycles through
            // getHaImagePo; for example, size 3 gives 0, 1, 2, 0 over successive calls.
            if (!firstImage.getImageType().equals("ha")) {
                imageUrl = imageEntities.get(0).getImageUrlBig();
            } else {
                if (TextUtils.isEmpty(mCondition.getHaCode()) && TextUtils.isEmpty(mCondition.getHaName())) {
                    imgPo = generateRandomPo(size);
                } else {
                    imgPo = getHaImagePo(position, size);
                }
                imageUrl = imageEntities.get(imgPo).getImageUrlBig();
            }
            houseInfo.setImageUrl(imageUrl);
            // Cached by deal code so that getHouseImageUrl can answer later without a new request.
            imgUrlMap.put(houseInfo.getDealCode(), imageUrl);
        }
        mHouseAdapter.notifyItemChanged(position);
    }

    @Override
    public void showHouseImagesError(String string) {
    }

    @Override
    public void uncollecClick(int i) {
    }

    /**
     * Returns the cached URL and copies it onto the house. Otherwise it returns null after
     * starting an asynchronous request, whose result comes back through showHouseImages with the
     * same position.
     */
    @Override
    public String getHouseImageUrl(int position) {
        String imageUrl = null;
        HouseInfo houseInfo = mHouses.get(position);
        if (imgUrlMap.containsKey(houseInfo.getDealCode())) {
            imageUrl = imgUrlMap.get(houseInfo.getDealCode());
            houseInfo.setImageUrl(imageUrl);
        } else {
            mImageApi.getHouseImage(position, houseInfo.getSaleOrLease(), houseInfo.getCityCode(),
                    houseInfo.getDealCode(), houseInfo.getHaCode(), mImageCallback);
        }
        return imageUrl;
    }

    /**
     * Builds the search query. Later rules overwrite or remove keys set by earlier ones.
     */
    public Map<String, String> getNetParams() {
        Map<String, String> map = NetHelper.getApiKeyParams(Util.getAppKey());
        map.put("saleOrLease", mCondition.isSale() ? "forsale" : "lease");
        if (!TextUtils.isEmpty(mCondition.getPropType())) {
            map.put("propType", mCondition.getPropType());
        }
        map.put("city", mCondition.getCityCode());
        map.put("page", String.valueOf(mPage));
        map.put("pageSize", String.valueOf(10));
        // A district takes precedence over location. gps, coordtype and distance are sent only
        // when no district is set and both coordinates are positive.
        if (TextUtils.isEmpty(mCondition.getDistCode())) {
            if (mCondition.getLatitude() > 0.0D && mCondition.getLongitude() > 0.0D) {
                map.put("gps", mCondition.getLongitude() + "," + mCondition.getLatitude());
                map.put("coordtype", "gcj02ll");
                map.put("distance", "" + mCondition.getDistance());
            }
        } else {
            map.put("district", mCondition.getDistCode());
        }

        // An estate filter removes gps and coordtype, while distance stays in place. When both
        // name and code are set, the code overwrites the name under "ha" because it is applied
        // second.
        if (!TextUtils.isEmpty(mCondition.getHaName())) {
            map.put("ha", mCondition.getHaName());
            map.remove("gps");
            map.remove("coordtype");
        }

        if (!TextUtils.isEmpty(mCondition.getHaCode())) {
            map.put("ha", mCondition.getHaCode());
            map.remove("gps");
            map.remove("coordtype");
        }

        // Numeric bounds are sent only when positive, so 0 means no bound on that side.
        if (mCondition.getUnitPrice1() > 0.0D)
            map.put("unitPrice1", "" + mCondition.getUnitPrice1());
        if (mCondition.getUnitPrice2() > 0.0D)
            map.put("unitPrice2", "" + mCondition.getUnitPrice2());
        if (!TextUtils.isEmpty(mCondition.getHouseOb()))
            map.put("orderBy", mCondition.getHouseOb());
        if (!TextUtils.isEmpty(mCondition.getBldgType()))
            map.put("bldgType", mCondition.getBldgType());
        if (Util.notEmptyZero(mCondition.getBr()))
            map.put("br", "" + mCondition.getBr());
        if (mCondition.getBr1() > 0)
            map.put("br1", "" + mCondition.getBr1());
        if (mCondition.getBr2() > 0)
            map.put("br2", "" + mCondition.getBr2());
        if (mCondition.getBldgArea1() > 0.0D)
            map.put("bldgArea1", "" + mCondition.getBldgArea1());
        if (mCondition.getBldgArea2() > 0.0D)
            map.put("bldgArea2", "" + mCondition.getBldgArea2());

        if (!TextUtils.isEmpty(mCondition.getFace()))
            map.put("face", mCondition.getFace());
        if (!TextUtils.isEmpty(mCondition.getIndostru()))
            map.put("indostru", mCondition.getIndostru());
        if (!TextUtils.isEmpty(mCondition.getIntdeco()))
            map.put("intdeco", mCondition.getIntdeco());
        // An offer of "all" is treated as no filter.
        if (!TextUtils.isEmpty(mCondition.getOffer()) && !mCondition.getOffer().equals("all"))
            map.put("offer", mCondition.getOffer());
        if (!TextUtils.isEmpty(mCondition.getChummage()))
            map.put("chummage", mCondition.getChummage());
        // Floor bounds are sent as parsed integers and only when nonzero.
        if (Util.pareInt(mCondition.getFloor1()) != 0)
            map.put("floor1", "" + Util.pareInt(mCondition.getFloor1()));
        if (Util.pareInt(mCondition.getFloor2()) != 0)
            map.put("floor2", "" + Util.pareInt(mCondition.getFloor2()));
        if (mCondition.getTotalPrice1() > 0.0D)
            map.put("totalPrice1", String.valueOf(mCondition.getTotalPrice1()));
        if (mCondition.getTotalPrice2() > 0.0D)
            map.put("totalPrice2", String.valueOf(mCondition.getTotalPrice2()));
        // Quote lists send a window from 30 days before now up to now. Other lists send tmflags,
        // taken from the Condition's begin time or, when Util.notEmptyZero rejects that, a default
        // that differs for sale and lease.
        if (mIsQuoteList) {
            Date date = new Date();
            String endTime = DateUtil.getDateFormat(date);
            String beginTime = DateUtil.getDateFormat(DateUtil.getCalcDate(date, -30));
            map.put("beginTime", beginTime);
            map.put("endTime", endTime);
        } else {
            if (Util.notEmptyZero(mCondition.getBeginTime())) {
                map.put("tmflags", mCondition.getBeginTime());
            } else {
                if (mCondition.isSale()) {
                    map.put("tmflags", "6");
                } else {
                    map.put("tmflags", "3");
                }
            }
        }
        return map;
    }

    /**
     * Replaces the Condition and reloads from page 1.
     */
    public void refreshByCondition(Condition condition) {
        mCondition = condition;
        fetchHouses(true);
    }

    /**
     * Host that is told after each successful search; it stays null when the host does not
     * implement the interface.
     */
    private HouseListFragmentCallback mCallback = null;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof HouseListFragmentCallback) {
            mCallback = (HouseListFragmentCallback) context;
        }
    }

    public interface HouseListFragmentCallback {
        void fetchHousesDone(List<HouseInfo> houseInfos);
    }

    /**
     * Returns a uniform index in [0, haImageSize). haImageSize is at least 1 because
     * showHouseImages returns early on an empty list.
     */
    private int generateRandomPo(int haImageSize) {
        return mRandom.nextInt(haImageSize);
    }

    // Cycles through the estate images so consecutive items show different pictures.
    private int getHaImagePo(int itemPo, int haImageSize) {
        // The counter is shared by all items, so the index follows the order in which image
        // answers arrive. It wraps to 0 at haImageSize, which also handles a shorter list after a
        // longer one: haPosition 4 with size 3 becomes 5, then 0.
        haPosition++;
        if (haPosition >= haImageSize) {
            haPosition = 0;
        }
        return haPosition;
    }
}
