/*
 * Shows the about screen, and titles its top bar with the about text, the app name and the
 * installed version name in parentheses.
 */
package com.ixrelia.innercity.agency.ui.activity;

import com.ixrelia.innercity.agency.R;
import com.ixrelia.innercity.agency.base.BaseActivity;
import com.aldelix.lib.choose.util.DevicesUtil;
import com.aldelix.lib.choose.util.VTStringUtils;

public class AboutActivity extends BaseActivity {
    @Override
    public void setContentView() {
        setContentView(R.layout.activity_about);

         /*显示版本号*/
        String title = VTStringUtils.getSring(getString(R.string.about),getString(R.string.app_name),"(", DevicesUtil.getAppVersionName(this),")");
        initTop(title);

    }
}
