package com.ixrelia.innercity.agency.base;

import android.os.Bundle;

/**
 * An activity with a presenter: createPresenter() is asked for it in onCreate (after the content
 * view is set) and the activity is attached to it as its view; it is detached in onDestroy.
 */
public abstract class MVPBaseActivity<V, T extends BasePresenter<V>> extends BaseActivity {
    private T mBasePresenter;

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBasePresenter = createPresenter();
        if (mBasePresenter != null) {
            mBasePresenter.attatchView((V) this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mBasePresenter != null) {
            mBasePresenter.dettachView();
        }
    }

    protected abstract T createPresenter();
}
