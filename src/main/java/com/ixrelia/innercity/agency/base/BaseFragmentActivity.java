/*
 * FragmentActivity base that colours the status bar with the top-bar colour through its
 * BaseUIWorker, doing so before the superclass onCreate runs.
 */
package com.ixrelia.innercity.agency.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;

import com.ixrelia.innercity.agency.R;

public class BaseFragmentActivity  extends FragmentActivity {
    BaseUIWorker mUiWorker = new BaseUIWorker(this);

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        mUiWorker.setStatusBarColorId(this, R.color.top_bar_bg);
        super.onCreate(savedInstanceState);
    }
}
