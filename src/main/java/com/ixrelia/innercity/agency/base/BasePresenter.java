/*
 * Presenter base that holds its view only weakly, so getView returns null once the view is
 * detached or garbage-collected; callers should check isViewAttached or test for null first.
 */
package com.ixrelia.innercity.agency.base;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

public abstract class BasePresenter<T> {

    private Reference<T> mViewRefrence = null;

    public void attatchView(T view) {
        mViewRefrence = new WeakReference<T>(view);
    }

    protected T getView() {
        return mViewRefrence != null ? mViewRefrence.get() : null;
    }

    public boolean isViewAttached() {
        return mViewRefrence != null && mViewRefrence.get() != null;
    }


    public void dettachView() {
        if (mViewRefrence != null) {
            mViewRefrence.clear();
            mViewRefrence = null;
        }
    }

}
