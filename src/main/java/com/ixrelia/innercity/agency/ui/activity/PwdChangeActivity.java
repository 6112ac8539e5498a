/*
 * Checks the two password fields and then sends the change through the UpdateUserInfo api. The
 * token and current password come from the logged-in UserEntity, and the activity passes itself as
 * the callback. Both callbacks close the progress dialog first.
 */
package com.ixrelia.innercity.agency.ui.activity;

import android.text.TextUtils;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixrelia.innercity.agency.R;
import com.ixrelia.innercity.agency.app.CityApplication;
import com.ixrelia.innercity.agency.base.BaseActivity;
import com.ixrelia.innercity.agency.entity.UserEntity;
import com.ixrelia.innercity.agency.net.api.UpdateUserInfoApiImpl;
import com.ixrelia.innercity.agency.ui.contact.UpdateUserInfoContact;
import com.lib.util.VTToastUtil;

/**
 * 修改密码
 * The new password is typed twice; on success the user is logged out and sent to login.
 */
public class PwdChangeActivity extends BaseActivity implements UpdateUserInfoContact.UpdateUserInfoCallback {

    @BindView(R.id.edt_pwd1)
    EditText mEdt_Pwd1;
    @BindView(R.id.edt_pwd2)
    EditText mEdt_Pwd2;

    /**
     * One api object per screen; its answer comes back through updateInfoSuccess or
     * updateInfoError on this activity.
     */
    private UpdateUserInfoContact.IUpdatUserInfoApi mApi = new UpdateUserInfoApiImpl();

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_pwd_change);
        initTop(R.string.change_pwd);
        // Must follow setContentView, because binding looks the edit texts up in the inflated
        // layout; before this line both fields are null.
        ButterKnife.bind(this);
    }

    @OnClick(R.id.btn_updatepwd)
    void updateClick() {
        String pwd1 = mEdt_Pwd1.getText().toString();
        String pwd2 = mEdt_Pwd2.getText().toString();
        // The empty check comes before the equality check: two empty fields are equal strings and
        // would otherwise send an empty password.
        if (TextUtils.isEmpty(pwd1) || TextUtils.isEmpty(pwd2)) {
            VTToastUtil.show(R.string.pwd_empty);
        } else if (!pwd1.equals(pwd2)) {
            VTToastUtil.show(R.string.pwd_not_equals);
        } else {
            // The dialog stays up until one of the two callbacks hides it.
            showProgressDialog();
            UserEntity user = CityApplication.getInstance().getUserEntity();
            // Needs a logged-in user. The old password is the stored one, and pwd2 (equal to pwd1
            // at this point) is the new one.
            mApi.updatePwd(user.getUserToken(), user.getPasswd(), pwd2, this);
        }
    }

    /**
     * Logging out clears the stored user, so the user logs in again with the new password.
     */
    @Override
    public void updateInfoSuccess(String pwd) {
        hideProgressDialog();
        baseLogout();
        jumpTo(LoginActivity.class);
        finish();
    }

    @Override
    public void updateInfoError(String error) {
        hideProgressDialog();
        // The api's error text is shown as it is, and the screen stays open so the user can try
        // again.
        VTToastUtil.show(error);
    }
}
