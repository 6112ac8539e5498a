/*
 * Base fragment that implements BaseUIFace by handing each call to a BaseUIWorker bound to its
 * host activity, and adds login-gated jumps and a hide-and-show fragment switcher. The worker is
 * made lazily by getUIWorker, first from onAttach, and made again in onCreate while an activity is
 * present. Jumps use the fragment's own startActivity, while login-gated ones go through the
 * worker.
 */
package com.ixrelia.innercity.agency.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixrelia.innercity.agency.R;
import com.ixrelia.innercity.agency.app.CityApplication;
import com.ixrelia.innercity.agency.ui.activity.LoginActivity;

public class BaseFragment extends Fragment implements BaseUIFace {
    public static final String TAG = BaseFragment.class.getSimpleName();

    public View mContentView = null;
    public Context mInstance = null;
    private BaseUIWorker mBaseUIWorker = null;
    public int mNextPage = 1;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate runs after onAttach, so this builds a new worker for the host activity in place
        // of the one made there.
        if (getActivity() != null) {
            mBaseUIWorker = new BaseUIWorker(getActivity());
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Set to the application instance, not the activity, each time the view is created.
        mInstance = CityApplication.getInstance();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    public void jump2NeedLogin(Class<?> cls) {
        if (CityApplication.getInstance().isLogin()) {
            getUIWorker().jump2(cls);
        } else {
            // A logged-out user is sent to the login screen by a plain startActivity, and the
            // requested target is dropped.
            jumpTo(LoginActivity.class);
        }
    }

    public void jump2NeedLogin(Intent intent) {
        if (CityApplication.getInstance().isLogin()) {
            getUIWorker().jump2(intent);
        } else {
            jumpTo(LoginActivity.class);
        }
    }


    public void jumpTo(Class<?> cls) {
        startActivity(new Intent(getActivity(), cls));
    }

    public void jumpTo(Intent intent) {
        startActivity(intent);
    }

    public Activity getAct() {
        return getActivity();
    }

    @Override
    public View getEmptyReloadView(Runnable r) {
        return getUIWorker().getEmptyReloadView(r, R.layout.include_empty_content_reload, R.id.tx_reload);
    }

    @Override
    public void showNetErrorDialog() {
        getUIWorker().showNetErrorDialog();
    }

    @Override
    public View getEmptyView() {
        return getUIWorker().getEmptyView(R.layout.include_empty_content);
    }

    @Override
    public void showProgressDialog() {
        getUIWorker().showProgressDialog();
    }

    @Override
    public void hideProgressDialog() {
        getUIWorker().hideProgressDialog();
    }

    @Override
    public BaseUIWorker getUIWorker() {
        // Needs the fragment to be attached to an activity; before onAttach, getActivity() returns
        // null.
        if (mBaseUIWorker == null) {
            Context context = getActivity();
            assert context != null;
            mBaseUIWorker = new BaseUIWorker(context);
        }
        return mBaseUIWorker;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Makes sure the worker exists as soon as the fragment has an activity, before onCreate
        // runs.
        getUIWorker();
    }

    public void switchFragment(Fragment fromFragment, Fragment toFragment, FragmentManager fmg, int contentId) {
        // Unlike BaseActivity.switchFragment, a null fromFragment makes this do nothing, so the
        // first fragment must be added some other way; otherwise the current one is hidden and the
        // target is added to contentId on first use, or shown if already added.
        if (fromFragment != null && fromFragment != toFragment) {
            FragmentTransaction fragmentTransaction = fmg.beginTransaction();
            if (!toFragment.isAdded()) {
                fragmentTransaction.hide(fromFragment).add(contentId, toFragment).commit();
            } else {
                fragmentTransaction.hide(fromFragment).show(toFragment).commit();
            }
        }
    }
}
