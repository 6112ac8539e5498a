/*
 * Lists the user's published sale or rental listings for the configured city in a swipe-to-refresh
 * list, and lets the user refresh or take down the selected ones. The fragment is the view for
 * ReleasedHousePresenter: it calls fetchReleasedHa with true for a full reload or false for the
 * next page, and calls refreshHa and soldOutHa for batch actions. Results come back through the
 * contract methods showHaList, showError and refreshList. mList_Houses is shared with the adapter,
 * so each change to it is followed by the matching notify call. After an edit returns OK, a
 * delayed handler message starts a full reload.
 */
package com.ixrelia.innercity.agency.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixrelia.innercity.agency.R;
import com.ixrelia.innercity.agency.adapter.ReleasedHaAdapter;
import com.ixrelia.innercity.agency.base.MVPBaseFragment;
import com.ixrelia.innercity.agency.controller.MapController;
import com.ixrelia.innercity.agency.presenter.ReleasedHousePresenter;
import com.ixrelia.innercity.agency.ui.activity.EditReleasedHouseActivity;
import com.ixrelia.innercity.agency.ui.contact.ReleasedHouseListContact;
import com.aldelix.lib.choose.util.ResourceUtils;
import com.lib.util.VTToastUtil;
import com.lib.view.RecyclerViewDivider;
import com.ixrelia.innercity.aldelix.entity.HouseInfo;
import com.ixrelia.innercity.aldelix.entity.HouseListInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 添加获取用户保存的房源信息列表。
 * Use the {@link ReleasedHouseFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class ReleasedHouseFragment extends MVPBaseFragment<ReleasedHouseListContact.IReleasedHaView, ReleasedHousePresenter>
        implements ReleasedHouseListContact.IReleasedHaView {

    /**
     * These are the values for param1 in newInstance. Only TYPE_BUY is checked, so any other value
     * is treated as rental for the adapter flag and the empty text.
     */
    public static final String TYPE_BUY = "forsale";
    public static final String TYPE_RENT = "lease";

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Selection limit for both refresh and sold-out: 10 ids are sent, 11 show a toast and nothing
     * is sent.
     */
    private static final int MAX_REFRESH = 10;
    /**
     * Milliseconds between a successful edit result and the refreshList run by mHandler.
     */
    private static final long REQUEST_DELAY = 2000;
    /**
     * Lets onActivityResult tell results from EditReleasedHouseActivity apart from others.
     */
    private static final int REQUEST_EDIT_HOUSE = 188;

    private String mType;
    private String mParam2;
    private String mCity; //用户选择的城市

    @BindView(R.id.srl_container)
    SwipeRefreshLayout mSwipe;

    @BindView(R.id.rcl_trade)
    RecyclerView mRecyclerView;

    @BindView(R.id.tx_empty)
    TextView mTx_empty;

    private LinearLayoutManager mLayoutManager;
    /**
     * Updated on every scroll so that onScrollStateChanged can tell whether the last adapter item
     * is on screen.
     */
    private int mLastVisibleItem;

    private OnFragmentInteractionListener mListener;

    private ReleasedHousePresenter  mPresenter = new ReleasedHousePresenter();

    private List<HouseInfo> mList_Houses = new ArrayList<>();
    private ReleasedHaAdapter mAdapter = null;

    /**
     * Any message triggers a full reload. The only sender is onActivityResult, and onDestroy drops
     * pending messages.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            refreshList();
        }
    };

    /**
     * 刷新选中的房源
     */
    @OnClick(R.id.btn_refresh)
    void refreshClick(){
        List<String> ids = mAdapter.getSelectedIds();
        // An empty selection shows a prompt, 1 to 10 ids show progress and go to the presenter,
        // and more than 10 ids show the limit toast.
        if(ids.size() > 0){
            if(ids.size() > MAX_REFRESH){
                VTToastUtil.show(R.string.select_more_to_refresh);
            }else {

                showProgressDialog();
                mPresenter.refreshHa(mCity,mType,ids);
            }

        }else {
            VTToastUtil.show(R.string.need_select_refresh_ha);
        }
    }

    @OnClick(R.id.btn_soldout)
    void soldOutClick(){
        // Follows the same rules as refreshClick, with the same limit and limit message but its
        // own prompt for an empty selection.
        List<String> ids = mAdapter.getSelectedIds();
        if(ids.size() > 0){
            if(ids.size() > MAX_REFRESH){
                VTToastUtil.show(R.string.select_more_to_refresh);
            }else {
                showProgressDialog();
                mPresenter.soldOutHa(mCity,mType,ids);
            }

        }else {
            VTToastUtil.show(R.string.need_select_soldout_ha);
        }
    }

    private boolean mIsSale = false;
    public ReleasedHouseFragment() {
        // Required empty public constructor
    }

    /**
     *
     * @param param1    可以为 forsale 或者 lease.
     * @param param2
     * @return A new instance of fragment ReleasedHouseFragment.
     */
    public static ReleasedHouseFragment newInstance(String param1, String param2) {
        ReleasedHouseFragment fragment = new ReleasedHouseFragment();
        // The arguments go into a Bundle so they survive when the system recreates the fragment;
        // onCreate reads them back.
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mType = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
            // Only "forsale" marks these as sale listings; "lease" or any other value leaves
            // mIsSale false.
            if(mType.equals(TYPE_BUY)){
                mIsSale = true;
            }
        }
    }

    @Override
    protected ReleasedHousePresenter createPresenter() {
        // Returns the field-initialised presenter instead of building a new one, so the base class
        // and the click handlers use the same object.
        return mPresenter;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_release_ha, container, false);
        // Views must be bound before initView touches them; refreshList then starts the first full
        // fetch.
        ButterKnife.bind(this, view);
        initView();
        refreshList();
        return view;
    }

    /**
     * 初始化界面
     */
    private void initView() {
        // The city code is read once each time the view is created and passed to every presenter
        // call.
        mCity = MapController.getInstance().getUserConfigCityCode();
        // mList_Houses is handed to the adapter and is later changed in place, with a notify call
        // after each change.
        mAdapter = new ReleasedHaAdapter(mList_Houses,mType.equals(TYPE_BUY));
        mRecyclerView.setAdapter(mAdapter);
        mLayoutManager = new LinearLayoutManager(getContext());
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(mLayoutManager);

        int color = ContextCompat.getColor(getAct(),R.color.divider_color);

        mRecyclerView.addItemDecoration(new RecyclerViewDivider(getActivity(),
                0, 1, color));
        mRecyclerView.setHasFixedSize(true);
        mAdapter.setOnItemClickListener(new ReleasedHaAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Taps are ignored while the spinner shows, because the list may be cleared or
                // growing.
                if(mSwipe.isRefreshing()){
                    return;
                }
                // Skips positions outside the current list; for example, position 5 is dropped
                // when the list has 5 items.
                if(mList_Houses != null && position < mList_Houses.size()){
                    Intent intent = new Intent(getAct(), EditReleasedHouseActivity.class);
                    intent.putExtra("type",mType);
                    // HouseInfo is cast to Serializable so it can go in the Intent under the key
                    // "ha", with mType under "type".
                    intent.putExtra("ha",(Serializable)mList_Houses.get(position));
                    startActivityForResult(intent,REQUEST_EDIT_HOUSE);
                }
            }
        });

        mSwipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The size is taken before clear so the removal can be reported; with 12 items,
                // notifyItemRangeRemoved(0, 12) is sent.
                int size = mList_Houses.size();
                mList_Houses.clear();
                // The selection is cleared so that ids from the old list are not sent after the
                // reload.
                mAdapter.getSelectedIds().clear();
                mAdapter.notifyItemRangeRemoved(0,size);
                mPresenter.fetchReleasedHa(mCity,mType,true);
            }
        });

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Loads the next page when scrolling stops with the last item visible and the
                // first item off screen. For example, with 20 items, mLastVisibleItem 19 plus 1
                // equals getItemCount 20. The first-item check skips lists that fit on one screen.
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                        && mLayoutManager.findFirstVisibleItemPosition() != 0
                        && mLastVisibleItem + 1 == mAdapter.getItemCount()) {

                    // The spinner also blocks item taps until showHaList or showError turns it
                    // off.
                    mSwipe.setRefreshing(true);
                    mPresenter.fetchReleasedHa(mCity,mType,false);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                mLastVisibleItem = mLayoutManager.findLastVisibleItemPosition();
            }
        });

        // Chooses the empty-list text from the sale or rental mode set in onCreate.
        if(mIsSale){
            mTx_empty.setText(ResourceUtils.getString(R.string.no_rlease_sale_house));
        }else {
            mTx_empty.setText(ResourceUtils.getString(R.string.no_rlease_lease_house));
        }
    }


    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement the listener; attaching to any other context throws.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void showHaList(HouseListInfo haList) {
        // Clears both the progress dialog and the swipe spinner, since either one may have started
        // the request.
        hideProgressDialog();
        mSwipe.setRefreshing(false);
        // New items are appended, not swapped in: a full reload depends on refreshList or
        // onRefresh having cleared the list first.
        if(haList.getHouseInfos() != null && haList.getHouseInfos().size() > 0){
            int size = mList_Houses.size();
            mList_Houses.addAll(haList.getHouseInfos());
            mAdapter.notifyItemRangeInserted(size,haList.getHouseInfos().size());
        }
        // The empty text depends on the whole list, so an empty later page still leaves it hidden.
        if(mList_Houses.size() > 0){
            mTx_empty.setVisibility(View.INVISIBLE);
        }else {
            mTx_empty.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showError(String msg) {
        hideProgressDialog();
        mSwipe.setRefreshing(false);
        VTToastUtil.show(msg);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops a pending delayed reload so that it cannot run after the fragment is destroyed.
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void refreshList() {
        int size = mList_Houses.size();
        mList_Houses.clear();
        mAdapter.notifyItemRangeRemoved(0,size);
        mAdapter.getSelectedIds().clear();
        // Passing true asks for a full reload, the same call the swipe gesture makes.
        mPresenter.fetchReleasedHa(mCity,mType,true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful edit reloads. The progress dialog shows during the 2000 ms delay and
        // until showHaList or showError hides it.
        if(requestCode == REQUEST_EDIT_HOUSE && resultCode == Activity.RESULT_OK){
            showProgressDialog();
            mHandler.sendEmptyMessageDelayed(0,REQUEST_DELAY);
        }
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
