/*
 * Contract for BaseActivity and BaseFragment covering progress and network-error dialogs and empty
 * views, all served by a BaseUIWorker.
 */
package com.ixrelia.innercity.agency.base;

import android.view.View;

public interface BaseUIFace {
    BaseUIWorker getUIWorker();

    void hideProgressDialog();

    void showProgressDialog();

    void showNetErrorDialog();

    View getEmptyView();

    View getEmptyReloadView(Runnable r);
}
