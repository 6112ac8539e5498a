/*
 * Lists the signed-in user's collected houses in a paged, pull-to-refresh list, where rows can be
 * removed in edit mode and each row's image is fetched on demand. Every resume and every swipe
 * reloads from page 1, and a scroll that stops on the last row asks for the next page of 10.
 * Replies from the collect API and the image API arrive through the callback methods, which change
 * mHouses and then tell the adapter which rows changed. mLoading and mReloadQueued keep at most
 * one page request in flight, while mUncollecting and mImageRequests match each reply to the row
 * it was sent for.
 */
package com.aldelix.lib.choose.acitivity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.aldelix.lib.choose.R;
import com.aldelix.lib.choose.adapter.HouseListAdapter;
import com.aldelix.lib.choose.api.DetailInfoContact;
import com.aldelix.lib.choose.api.HouseCollectApiImpl;
import com.aldelix.lib.choose.api.HouseDetailContact;
import com.aldelix.lib.choose.api.HouseImageApiImpl;
import com.lib.account.AccountManager;
import com.lib.activity.BasicActivity;
import com.lib.entity.HouseImageEntity;
import com.lib.entity.HouseInfo;
import com.lib.entity.UserInfo;
import com.lib.map.LocationManager;
import com.lib.util.VTToastUtil;
import com.lib.view.RecyclerViewDivider;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CollectHouseListActivity extends BasicActivity implements HouseDetailContact.HouseCollectCallback, HouseListAdapter.HouseItemOpCallback, DetailInfoContact.HouseImageCallback {
    @BindView(2131427626)
    TextView tx_edit;
    /**
     * True while the delete controls are shown; editClick flips it, and a clean reload or an
     * emptied list sets it back to false.
     */
    private boolean mIsEdit = false;
    /**
     * Image URLs keyed by deal code, filled by showHouseImages and read by getHouseImageUrl so a
     * house resolved once needs no second request; nothing here clears it, so entries outlive
     * reloads.
     */
    private Map<String, String> imgUrlMap = new HashMap<>();

    @OnClick(2131427609)
    void backClick() {
        finish();
    }

    @OnClick(2131427626)
    void editClick() {
        // Leaving edit mode always works, but entering it with an empty list only shows a toast,
        // and the early return keeps mIsEdit false.
        if (mIsEdit) {
            tx_edit.setText("编辑");
            mAdapter.hideDelete();
        } else {
            if (mHouses.size()>0) {
                tx_edit.setText("完成");
                mAdapter.showDelete();
            } else {
                VTToastUtil.show("暂无数据");
                return;
            }
        }
        mIsEdit = !mIsEdit;
    }

    @BindView(2131427627)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(2131427628)
    RecyclerView mRecycleView;
    @BindView(2131427629)
    View mEmptyView;

    /**
     * Set only after the login check in onCreate; page and uncollect requests hand this weak
     * reference to the API.
     */
    private WeakReference<HouseDetailContact.HouseCollectCallback> mCallBack = null;
    private HouseDetailContact.HouseCollectApi mApi = new HouseCollectApiImpl();

    private WeakReference<DetailInfoContact.HouseImageCallback> mImageCallback = new WeakReference<DetailInfoContact.HouseImageCallback>(this);
    private DetailInfoContact.HouseImageApi mImageApi = new HouseImageApiImpl();


    /**
     * Number of the last page requested; a clean load resets it to 0 before the increment, so the
     * first request asks for page 1.
     */
    private int mPage = 0;
    /** True while a page request is in flight. */
    private boolean mLoading = false;
    /** True when a full reload was asked for while a page request was in flight. */
    private boolean mReloadQueued = false;
    /** Houses whose uncollect request is in flight, keyed by the index sent with the request. */
    private Map<Integer, HouseInfo> mUncollecting = new HashMap<>();
    /** Deal codes whose image request is in flight, keyed by the position sent with the request. */
    private Map<Integer, String> mImageRequests = new HashMap<>();
    private List<HouseInfo> mHouses = new ArrayList<HouseInfo>();
    /**
     * Last visible row, refreshed on every scroll and read when scrolling stops.
     */
    private int mLastVisibleItem;

    private UserInfo mUserInfo = null;
    private LinearLayoutManager mLayoutManager = null;
    private HouseListAdapter mAdapter = null;
    private String mCityCode = null;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collect_house_list);
        ButterKnife.bind(this);
        // The rest of the setup runs only for a signed-in user; otherwise the screen closes right
        // after the toast.
        if (!AccountManager.getInstance(this).isLogin()) {
            VTToastUtil.show("请先登录");
            finish();
        } else {
            swipeRefreshLayout.setColorSchemeResources(R.color.basic);
            // The city code is read once here and sent with every list and uncollect request.
            mCityCode = LocationManager.getInstance(getApplicationContext()).getLocationInfo().getSelectCityCode_choose();
            mCallBack = new WeakReference<HouseDetailContact.HouseCollectCallback>(this);
            mUserInfo = AccountManager.getInstance(this).getUserInfo();

            mLayoutManager = new LinearLayoutManager(CollectHouseListActivity.this);
            mLayoutManager.setOrientation(RecyclerView.VERTICAL);
            mRecycleView.setLayoutManager(mLayoutManager);
            int color = ContextCompat.getColor(this, R.color.divider_color);
            mRecycleView.addItemDecoration(new RecyclerViewDivider(this, 0, 1, color));
            mRecycleView.setHasFixedSize(true);
            mAdapter = new HouseListAdapter(HouseListAdapter.DisplayType.COLLECTION, this, mHouses);
            mAdapter.setOnItemClickListener(new HouseListAdapter.OnItemClickListener() {

                @Override
                public void onItemClick(View view, int position) {
                    Intent intent = new Intent(CollectHouseListActivity.this, HouseDetailActivity.class);
                    intent.putExtra("houseInfo", (Parcelable) mHouses.get(position));
                    startActivity(intent);
                }
            });

            mRecycleView.setAdapter(mAdapter);
            setClick();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on each resume makes the list reflect changes made on the detail screen.
        fetchCollectHouses(true);
        MobclickAgent.onPageStart("收藏房源列表");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("收藏房源列表");
        MobclickAgent.onPause(this);
    }


    /**
     * With isClean true the list is emptied and loading restarts at page 1; with false the next
     * page is appended. While a request is in flight, a clean request is remembered in
     * mReloadQueued and a next-page request is dropped; the spinner is shown either way and the
     * callbacks hide it.
     */
    private void fetchCollectHouses(boolean isClean) {
        swipeRefreshLayout.setRefreshing(true);
        if (mLoading) {
            if (isClean) {
                mReloadQueued = true;
            }
            return;
        }
        mLoading = true;
        if (isClean) {
            mIsEdit = false;
            tx_edit.setText("编辑");
            mAdapter.hideDelete();
            // The old size is read before clearing so the removal notice covers exactly the old
            // rows, e.g. 23 rows give notifyItemRangeRemoved(0, 23).
            int startPosition = mHouses.size();
            mHouses.clear();
            mAdapter.notifyItemRangeRemoved(0, startPosition);
            mPage = 0;
        }
        mPage++;
        // Pages hold 10 rows: after a clean load this asks for page 1, and the next scroll to the
        // end asks for page 2.
        mApi.getCollectHouses(mUserInfo.getUserToken(), mCityCode, "3", "", "", mPage, 10, mCallBack);
    }

    @Override
    public void onHouseCollectError(String error) {
        // A failed page is asked for again by the next request (an uncollect error loads no page).
        if (mLoading) {
            mPage--;
        }
        // Once loading is cleared, a reload queued during the failed request can start.
        mLoading = false;
        swipeRefreshLayout.setRefreshing(false);
        VTToastUtil.show(error);
        if (mReloadQueued) {
            mReloadQueued = false;
            fetchCollectHouses(true);
        }
    }

    @Override
    public void showCollectHouses(List<HouseInfo> info) {
        mLoading = false;
        // A reload asked for during this request wins: the arriving page belongs to the old list,
        // so it is dropped and a clean load starts.
        if (mReloadQueued) {
            mReloadQueued = false;
            fetchCollectHouses(true);
            return;
        }
        // A null or empty page means there is no more data. Otherwise rows are appended after the
        // current ones, e.g. 10 rows plus 10 new ones notify an insert at position 10 of 10 items.
        if (info != null && info.size() > 0) {
            int startPosition = mHouses.size();
            mHouses.addAll(info);
            mAdapter.notifyItemRangeInserted(startPosition, info.size());
        } else {
            VTToastUtil.show(getApplication(), "加载完毕");
        }
        //当拉取下数据来，之后的列表总数>0
        if (mHouses.size() > 0) {
            mEmptyView.setVisibility(View.GONE);
        } else {
            mIsEdit = false;
            tx_edit.setText("编辑");
            mEmptyView.setVisibility(View.VISIBLE);
        }
        swipeRefreshLayout.setRefreshing(false);
    }


    @Override
    public void onCollectHouseSuccess(String houseId) {
    }

    @Override
    public void onUnCollectHouseSuccess(int position) {
        // The key is the index at send time, but rows may have shifted since, so the house is
        // looked up again with indexOf (which uses equals); if a reload removed it, nothing
        // changes.
        HouseInfo house = mUncollecting.remove(position);
        int index = house == null ? -1 : mHouses.indexOf(house);
        if (index < 0) {
            return;
        }
        mHouses.remove(index);
        mAdapter.notifyItemRemoved(index);
        mAdapter.notifyDataSetChanged();
        if (mHouses.size() <= 0) {
            mIsEdit = false;
            tx_edit.setText("编辑");
            mEmptyView.setVisibility(View.VISIBLE);
        } else {
            mEmptyView.setVisibility(View.INVISIBLE);
        }
    }

    private void setClick() {

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                fetchCollectHouses(true);
            }
        });

        mRecycleView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(final RecyclerView recyclerView, final int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                //先看是否在上边，如果是，则不刷新
                if (RecyclerView.SCROLL_STATE_IDLE == newState) {
                    if (mLayoutManager.findFirstVisibleItemPosition() == 0) {
                        return;
                    }
                    // Loads more only when the last adapter row is visible, e.g. with 10 rows a
                    // last visible index of 9 gives 9 + 1 == 10.
                    if (mLastVisibleItem + 1 == mAdapter.getItemCount()) {
                        //显示请等待
                        swipeRefreshLayout.setRefreshing(true);
                        fetchCollectHouses(false);
                    }

                }
            }

            @Override
            public void onScrolled(final RecyclerView recyclerView, final int dx, final int dy) {
                super.onScrolled(recyclerView, dx, dy);
                mLastVisibleItem = mLayoutManager.findLastVisibleItemPosition();
            }
        });

        mAdapter.setOnItemClickListener(new HouseListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(final View view, final int position) {
                // Clicks outside the range of mHouses are ignored.
                if (position < 0 || position >= mHouses.size()) {
                    return;
                }
                HouseInfo info = mHouses.get(position);
                Intent intent = new Intent(CollectHouseListActivity.this, HouseDetailActivity.class);
                intent.putExtra("houseInfo", (Parcelable) info);
                startActivity(intent);
            }
        });
    }

    @Override
    public void uncollecClick(int position) {
        if (position < 0 || position >= mHouses.size()) {
            return;
        }
        // The house is stored under its current index so onUnCollectHouseSuccess can find it even
        // if rows move before the reply; a second request from the same index replaces the earlier
        // entry.
        mUncollecting.put(position, mHouses.get(position));
        mApi.unCollectHouse(mUserInfo.getUserToken(), mCityCode, mHouses.get(position).getMyCollectionID(), position, mCallBack);
    }

    @Override
    public String getHouseImageUrl(int pos) {
        // Returns the cached URL, also storing it on the house, or null while at most one image
        // request per position is in flight. The position is the request key, so the reply comes
        // back through showHouseImages with the same number.
        HouseInfo info = mHouses.get(pos);
        if (imgUrlMap.containsKey(info.getDealCode())) {
            String url = imgUrlMap.get(info.getDealCode());
            info.setImageUrl(url);
            return url;
        }
        if (!mImageRequests.containsKey(pos)) {
            mImageRequests.put(pos, info.getDealCode());
            mImageApi.getHouseImage(pos, info.getSaleOrLease(), info.getCityCode(), info.getDealCode(), info.getHaCode(), mImageCallback);
        }
        return null;
    }

    @Override
    public void showHouseImages(int position, List<HouseImageEntity> images) {

        // Read before removing, because remove returns null both for a missing key and for a
        // stored null deal code.
        boolean requested = mImageRequests.containsKey(position);
        String dealCode = mImageRequests.remove(position);
        // Replies with no pending entry, such as those after showHouseImagesError cleared the map,
        // and positions past the end of the list are dropped.
        if (!requested || position < 0 || position >= mHouses.size()) {
            return;
        }
        if (null == images || images.isEmpty()) {
            return;
        }

        String url = images.get(0).getImageUrlMiddle();
        HouseInfo houseInfo = mHouses.get(position);
        // After a reload the row at this position may be another house, so the URL is set on it
        // only when the deal code still matches; the cache still keeps the URL under the requested
        // deal code.
        if (TextUtils.equals(dealCode, houseInfo.getDealCode())) {
            houseInfo.setImageUrl(url);
        }
        imgUrlMap.put(dealCode, url);
        mAdapter.notifyItemChanged(position);

    }

    @Override
    public void showHouseImagesError(String gpsError) {
        // An error names no position, so all pending entries are dropped; any row can then request
        // again, and late replies for the dropped entries are ignored.
        mImageRequests.clear();
        VTToastUtil.show(gpsError);
    }

}
