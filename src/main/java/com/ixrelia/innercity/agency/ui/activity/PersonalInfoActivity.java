/*
 * Personal details screen showing nickname and phone, with entries that open
 * UpdateUserInfoActivity in a mode picked by an int "type" extra, and a logout guarded by a
 * confirmation dialog. onResume refreshes both fields from CityApplication's user entity and sends
 * the user to login when none exists. Logout clears the base session, preferences, push alias and
 * AccountManager's UserInfo before finishing.
 */
package com.ixrelia.innercity.agency.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixrelia.innercity.agency.R;
import com.ixrelia.innercity.agency.app.CityApplication;
import com.ixrelia.innercity.agency.base.BaseActivity;
import com.ixrelia.innercity.agency.controller.PushController;
import com.ixrelia.innercity.agency.entity.UserEntity;
import com.ixrelia.innercity.aldelix.utils.SharedPreferencesUtil;
import com.lib.account.AccountManager;

/**
 * 个人详情
 */

public class PersonalInfoActivity extends BaseActivity {


    @BindView(R.id.tx_nick)
    TextView mTx_Nick;

    @BindView(R.id.tx_phone)
    TextView mTx_Phone;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Calls the base class's unRegisterLogoutReceiver as soon as the activity is created.
        unRegisterLogoutReceiver();
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_personal_info);
        initTop(R.string.personal_info);
        ButterKnife.bind(this);
    }


    @OnClick(R.id.ll_update_nick)
    void updateNick(){
        goChange(1);
    }



    @OnClick(R.id.ll_update_phone)
    void updatePhone(){
        goChange(3);
    }


    @OnClick(R.id.tx_change_pwd)
    void changePwd(){
        goChange(2);
    }

    /**
     * The type extra tells UpdateUserInfoActivity which field to edit: 1 from updateNick, 2 from
     * changePwd, 3 from updatePhone.
     */
    private void goChange(int index){
        Intent intent = new Intent(this, UpdateUserInfoActivity.class);
        intent.putExtra("type",index);
        jumpTo(intent);
    }

    @OnClick(R.id.tx_logout)
    void logOut(){
        // The logout steps run only after the user confirms the alert.
        showAlert(getString(R.string.be_sure_to_logout), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                baseLogout();
                jumpTo(LoginActivity.class);
                SharedPreferencesUtil.cleanForLogout(getApplicationContext());
                // An empty alias replaces the user's push alias so pushes stop targeting this
                // account.
                PushController.getInstance().setAlias("");
                AccountManager.getInstance(PersonalInfoActivity.this).setUserInfo(null);
                // Finishing means back from the login screen does not return to this page.
                finish();

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        UserEntity userEntity = CityApplication.getInstance().getUserEntity();
        if (userEntity != null) {
            mTx_Nick.setText(userEntity.getNick());
            mTx_Phone.setText(userEntity.getTel());
        }else{
            // Without a user entity the fields stay as they were and the user is sent to
            // LoginActivity.
            baseLogout();
            jumpTo(LoginActivity.class);
        }

    }

}
