/*
 * Shows a paged list of customer trade entries of one type in a RecyclerView with pull to refresh.
 * newInstance stores the type in the arguments, and onCreate picks the adapter mode from it.
 * onCreateView binds the views, wires the list and listeners in initView, then asks
 * CustomerPresenter for the first page. The presenter answers through showCustomers (append),
 * error, or refreshCustomerList (drop a deleted row). The swipe layout's refreshing state doubles
 * as a busy flag: while it is set, end-of-list paging, item clicks and deletes are ignored.
 */
package com.ixrelia.innercity.agency.ui.fragment;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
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

import com.ixrelia.innercity.agency.R;
import com.ixrelia.innercity.agency.adapter.CustomersAdapter;
import com.ixrelia.innercity.agency.app.CityApplication;
import com.ixrelia.innercity.agency.base.MVPBaseFragment;
import com.ixrelia.innercity.agency.controller.MapController;
import com.ixrelia.innercity.agency.entity.CustomerEntity;
import com.ixrelia.innercity.agency.presenter.CustomerPresenter;
import com.ixrelia.innercity.agency.ui.activity.CustomerListActivity;
import com.ixrelia.innercity.agency.ui.contact.CustomersContact;
import com.lib.util.VTToastUtil;
import com.lib.view.RecyclerViewDivider;

import java.util.ArrayList;
import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 * Activities that contain this fragment must implement the
 * {@link CustomerListFragment.OnFragmentInteractionListener} interface
 * to handle interaction events.
 * Use the {@link CustomerListFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class CustomerListFragment extends MVPBaseFragment<CustomersContact.ICustomerView,CustomerPresenter> implements CustomersContact.ICustomerView, CustomersAdapter.OnItemClickListener {

    /**
     * Argument key for the list type, compared against TYPE_BUY in onCreate and passed to every
     * getCustomers call.
     */
    private static final String TYPE = "param1";
    private static final String ARG_PARAM2 = "param2";
    public static final String TYPE_BUY = "buy";
    public static final String TYPE_RENT = "wanted";

    private String mParam1;
    private String mParam2;

    @BindView(R.id.rcl_trade)
    RecyclerView mRecyclerView;
    @BindView(R.id.tx_emptycontent)
    TextView tx_emptycontent;

    @BindView(R.id.srl_container)
    SwipeRefreshLayout mSwipe;

    private OnFragmentInteractionListener mListener;

    /**
     * Created at field initialisation and returned by createPresenter, so the fragment calls this
     * same instance directly.
     */
    private CustomerPresenter mPresenter = new CustomerPresenter();

    /**
     * Handed to the adapter in onCreate. Every change made here is followed by a matching adapter
     * notify call.
     */
    private List<CustomerEntity> mCustomerList =new ArrayList<>();
    private CustomersAdapter mAdapter = null;

    private  LinearLayoutManager mLayoutManager;

    /**
     * Last visible adapter position, refreshed on every scroll and used to detect that the list
     * end is shown.
     */
    private int mLastVisibleItem=0;

    /**
     * Set only when the host is a CustomerListActivity; otherwise it stays null.
     */
    private CustomerListActivity mAtivity=null;

    /**
     * Filled in initView from the user's configured city code before the first request is sent.
     */
    String mCity="";

    public CustomerListFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment CustomerListFragment.
     */
    public static CustomerListFragment newInstance(String param1, String param2) {
        CustomerListFragment fragment = new CustomerListFragment();
        Bundle args = new Bundle();
        args.putString(TYPE, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(TYPE);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }

        // The fragment needs arguments carrying TYPE. If it is created without newInstance,
        // mParam1 is null and this call throws. Any value other than "buy", including "wanted",
        // selects the false adapter mode.
        if (mParam1.equals(TYPE_BUY)) {
            mAdapter = new CustomersAdapter(mCustomerList,true);
        }else{
            mAdapter = new CustomersAdapter(mCustomerList,false);
        }
    }

    @Override
    protected CustomerPresenter createPresenter() {
        return mPresenter;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_customer_list, container, false);
        ButterKnife.bind(this,view);

        initView(view);

        // The spinner is set before the request so the paging check and the item handlers already
        // see a load in progress. The flag false is also used for paging; only pull to refresh
        // passes true.
        mSwipe.setRefreshing(true);
        mPresenter.getCustomers(mCity,mParam1,false);

        return view;
    }

    private void initView(View view) {
        mCity = MapController.getInstance().getUserConfigCityCode();
        mRecyclerView.setAdapter(mAdapter);
        mLayoutManager = new LinearLayoutManager(getContext());
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(mLayoutManager);
        int colorId= ContextCompat.getColor(getAct(), R.color.divider_color);
        mRecyclerView.addItemDecoration(new RecyclerViewDivider(getActivity(), LinearLayoutManager.HORIZONTAL, 1, colorId));

        mRecyclerView.setHasFixedSize(true);

        mSwipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The old rows are removed first, so the results from showCustomers append to an
                // empty list. For example, with 20 rows the adapter gets notifyItemRangeRemoved(0,
                // 20) and then the new page is inserted from position 0.
                int olds=mCustomerList.size();
                mCustomerList.clear();
                mAdapter.notifyItemRangeRemoved(0,olds);
                mPresenter.getCustomers(mCity,mParam1,true);
            }
        });


        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // load the next page once the list stops at its last item
                if (newState==RecyclerView.SCROLL_STATE_IDLE
                        &&mLayoutManager.findFirstVisibleItemPosition()!=0
                        &&mLastVisibleItem+1==mAdapter.getItemCount()
                        &&!mSwipe.isRefreshing()
                        ){
                    // The next page loads only when four things hold: scrolling is idle, the first
                    // row is off screen, the last visible index plus one equals the item count
                    // (e.g. 19 + 1 == 20), and no load is running. Checking the first row stops a
                    // list that fits on one screen from paging on every stop. Setting refreshing
                    // here blocks a repeat request until showCustomers or error clears it.
                    mSwipe.setRefreshing(true);
                    mPresenter.getCustomers(mCity,mParam1,false);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                // The position is recorded on every scroll so the idle check above can compare it
                // with the item count.
                mLastVisibleItem=mLayoutManager.findLastVisibleItemPosition();
            }
        });

        mAdapter.setOnItemClickListener(this);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if(context instanceof CustomerListActivity){
            mAtivity=(CustomerListActivity)context;
        }
        // The host must implement OnFragmentInteractionListener. Otherwise attaching fails with a
        // RuntimeException.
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
    public void showCustomers(List<CustomerEntity> customers, int totalNum) {
        // The busy state is cleared for every reply. A null or empty page leaves the list and the
        // empty-text visibility unchanged. For a non-empty page the rows are appended: 20 existing
        // plus 10 new gives notifyItemRangeInserted(20, 10).
        hideProgressDialog();
        mSwipe.setRefreshing(false);
        if(null!=customers&&customers.size()>0){
            int olds=mCustomerList.size();
            mCustomerList.addAll(customers);
            mAdapter.notifyItemRangeInserted(olds,customers.size());
            tx_emptycontent.setVisibility(mCustomerList.isEmpty()?View.VISIBLE:View.INVISIBLE);
        }
    }


    @Override
    public void error(String msg) {
        // The list stays as it was. Only the busy indicators are cleared and the message is shown
        // as a toast.
        mSwipe.setRefreshing(false);
        hideProgressDialog();
        VTToastUtil.show(msg);
    }

    @Override
    public void refreshCustomerList(int position) {
        // Skipped while a load is running, since the list may have just been cleared. Out-of-range
        // positions are ignored, so only an existing row is removed.
        if(mSwipe.isRefreshing())return;
        int size=mCustomerList.size();
        if(position >= size || position < 0)return;
        mCustomerList.remove(position);
        mAdapter.notifyItemRemoved(position);

        mSwipe.setRefreshing(false);
        hideProgressDialog();
    }

    @Override
    public void onItemClick(View view, int position) {
        if(mSwipe.isRefreshing())return;
    }

    @Override
    public void onItemDeleteClick(View view, int position) {
        if(mSwipe.isRefreshing())return;
        // The trade id is turned into a String by concatenation. The current city code is used
        // here, not mCity, which holds the configured city.
        String trade_id=mCustomerList.get(position).getTradeId()+"";
        final String accid = CityApplication.getInstance().getUserEntity().getUid();
        String cityCode = MapController.getInstance().getCurrCityCode();
        // The dialog stays up until the presenter answers with refreshCustomerList or error.
        showProgressDialog();
        mPresenter.deleteCustomer(cityCode,accid,trade_id,position);
    }



    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
