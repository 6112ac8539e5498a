package com.ixrelia.innercity.agency.base;

import android.os.Bundle;
import android.support.annotation.Nullable;

/**
 * A fragment with a presenter: createPresenter() is asked for it in onCreate and the fragment is
 * attached to it as its view, before any onCreateView request; it is detached in onDestroy.
 */
public abstract class MVPBaseFragment<V, T extends BasePresenter<V>> extends BaseFragment {
    private T mBasePresenter;

    @SuppressWarnings("unchecked")
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBasePresenter = createPresenter();
        if (mBasePresenter != null) {
            mBasePresenter.attatchView((V) this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mBasePresenter != null) {
            mBasePresenter.dettachView();
        }
    }

    protected abstract T createPresenter();
}
