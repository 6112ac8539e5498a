/*
 * Profile menu that greets the user by name and opens the about, recommendation and personal info
 * screens. onResume re-reads the user entity each time the screen shows, so name changes made
 * elsewhere appear on return.
 */
package com.ixrelia.innercity.agency.ui.activity;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixrelia.innercity.agency.R;
import com.ixrelia.innercity.agency.app.CityApplication;
import com.ixrelia.innercity.agency.base.BaseActivity;
import com.ixrelia.innercity.agency.entity.UserEntity;
import com.aldelix.lib.choose.util.ResourceUtils;

public class MeActivity extends BaseActivity {
    @BindView(R.id.tx_hello_name)
    TextView mTx_HelloName;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_me);
        ButterKnife.bind(this);
        // Runs after binding so the title is set on the inflated layout.
        initTop(R.string.me);
    }

    @OnClick(R.id.tx_about)
    void openAbout(){
        jumpTo(AboutActivity.class);
    }


    @OnClick(R.id.tx_more_product)
    void openMore(){
        jumpTo(RecommendActivity.class);

    }

    @OnClick(R.id.tx_hello_name)
    void openPersonalInfo(){
        jumpTo(PersonalInfoActivity.class);
    }

    @Override
    protected void onResume() {
        super.onResume();
        UserEntity userEntity = CityApplication.getInstance().getUserEntity();
        // With no logged-in user the greeting is left unset and baseLogout runs.
        if (userEntity == null){
            baseLogout();
        }else {
            String name = userEntity.getAUseName();
            // The user name is inserted into the me_name_format string resource.
            mTx_HelloName.setText(ResourceUtils.getFormatStr(R.string.me_name_format, name));
        }

    }
}
