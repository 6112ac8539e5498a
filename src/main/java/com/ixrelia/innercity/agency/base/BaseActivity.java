/*
 * Abstract base for the app's activities: it builds a BaseUIWorker at construction and routes
 * dialogs, empty views and screen jumps through it. onCreate registers a receiver for the logout
 * broadcast, has the subclass set its layout through setContentView(), then colours the status
 * bar; onDestroy hides any progress dialog and unregisters the receiver. baseLogout clears the
 * in-memory user and the saved user info, then broadcasts the logout action, which makes every
 * BaseActivity between onCreate and onDestroy finish. The user token is also stored and read here,
 * encrypted when AppSetting.USE_ENCRYP is set.
 */
package com.ixrelia.innercity.agency.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ixrelia.innercity.agency.R;
import com.ixrelia.innercity.agency.app.CityApplication;
import com.ixrelia.innercity.agency.config.AppSetting;
import com.ixrelia.innercity.agency.encrypt.Des3;
import com.ixrelia.innercity.agency.ui.activity.LoginActivity;
import com.ixrelia.innercity.agency.utils.PreferenceUtil;
import com.ixrelia.innercity.aldelix.utils.SharedPreferencesUtil;
import com.umeng.analytics.MobclickAgent;

public abstract class BaseActivity extends AppCompatActivity implements BaseUIFace {
    private final String TAG = BaseActivity.class.getSimpleName();
    /**
     * Created in the constructor, before onCreate, and given this activity; every dialog, empty
     * view and jump in this class goes through it.
     */
    protected BaseUIWorker mBaseUIWorker = null;
    /**
     * Finishes this activity when baseLogout broadcasts its action.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.aldelix.user.baseLogout")) {
                finish();
            }
        }
    };
    /**
     * Guards unregisterReceiver, which throws IllegalArgumentException for a receiver that is not
     * registered, so calling unRegisterLogoutReceiver twice does no harm.
     */
    public boolean mRegisted = false;

    public BaseActivity() {
        mBaseUIWorker = new BaseUIWorker(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerLogoutReceiver();
        // Subclasses set their layout here, so views looked up afterwards, as in initTop, exist
        // only once this call has run.
        setContentView();
        getUIWorker().setStatusBarColorId(this, getTopbarColorId());
    }


    /**
     * Subclasses override this to give the status bar another colour; it is read once, in
     * onCreate.
     */
    public int getTopbarColorId(){
        return R.color.top_bar_bg;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing the dialog here keeps it from outliving the destroyed activity's window.
        mBaseUIWorker.hideProgressDialog();
        unRegisterLogoutReceiver();
    }

    public abstract void setContentView();

    @Override
    public BaseUIWorker getUIWorker() {
        return mBaseUIWorker;
    }

    public void jump2NeedLogin(Class<?> cls) {
        // A logged-out user is sent to the login screen instead, and cls is not kept for after
        // login.
        if (!CityApplication.getInstance().isLogin()) {
            goLogin();
        } else {
            mBaseUIWorker.jump2(cls);
        }
    }


    public void jumpTo(Class<?> cls) {
        mBaseUIWorker.jump2(cls);
    }

    public void jumpTo(Intent intent) {
        mBaseUIWorker.jump2(intent);
    }

    public void goLogin() {
        mBaseUIWorker.jump2(LoginActivity.class);
    }

    @Override
    public void showProgressDialog() {
        getUIWorker().showProgressDialog();
    }

    public void showProgressDialog(String msg) {
        getUIWorker().showProgressDialog(msg);
    }

    @Override
    public View getEmptyView() {
        return getUIWorker().getEmptyView(R.layout.include_empty_content);
    }

    @Override
    public void hideProgressDialog() {
        getUIWorker().hideProgressDialog();
    }

    @Override
    public void showNetErrorDialog() {
        getUIWorker().showNetErrorDialog();
    }

    @Override
    public View getEmptyReloadView(Runnable r) {
        return getUIWorker().getEmptyReloadView(r, R.layout.include_empty_content_reload, R.id.tx_reload);
    }

    public View getEmptyViewStr(String str) {
        return getUIWorker().getEmptyViewStr(R.layout.include_empty_content, str);
    }

    public void showAlert(String tip, String msg, String positiveStr, String negativeStr, DialogInterface.OnClickListener listener) {
        getUIWorker().showAlert(tip, msg, positiveStr, negativeStr, listener);
    }

    public void showAlert(String msg, DialogInterface.OnClickListener listener) {
        // The title and both button labels are fixed here, so only the message and the listener
        // vary.
        getUIWorker().showAlert("提示", msg, "确定", "取消", listener);
    }

    public void showAlert(String msg, DialogInterface.OnClickListener listener1, DialogInterface.OnClickListener listener2) {
        getUIWorker().showAlert("提示", msg, "确定", "取消", listener1, listener2);
    }

    public void showAlert(String title, String msg) {
        getUIWorker().showAlert(title, msg);
    }

    public void showAlertNoTip(String msg, String positiveStr, String negativeStr, DialogInterface.OnClickListener listener) {
        // Passes an empty title, unlike the overloads above.
        getUIWorker().showAlert("", msg, positiveStr, negativeStr, listener);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports page resume and pause to Umeng analytics so it can track sessions.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    protected void saveToken(String token) {
        // With encryption on, the token is Des3-encoded with the key from AppSetting before being
        // stored under "userToken"; getToken reverses this with the same key.
        if (AppSetting.USE_ENCRYP) {
            String key = AppSetting.getEncryKey();
            token = Des3.myEcbEncode(token, key);
        }
        PreferenceUtil.saveString(this, "userToken", token);
    }

    protected String getToken() {
        String token = PreferenceUtil.readString(this, "userToken");
        if (AppSetting.USE_ENCRYP) {
            String key = AppSetting.getEncryKey();
            token = Des3.myEcbDecode(token, key);
            // A stored value that decodes to empty gives null, and the stored entry is reset to
            // "".
            if (TextUtils.isEmpty(token)) {
                token = null;
                PreferenceUtil.saveString(CityApplication.getInstance(), "userToken", "");
            }
        }
        return token;
    }

    public void initTop(int strId) {
        initTop(getString(strId));
    }

    public void initTop(String str) {
        // Needs a layout that has both tx_top_title and img_back, so call it only after
        // setContentView.
        TextView tx = (TextView) findViewById(R.id.tx_top_title);
        tx.setText(str);
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    public void registerLogoutReceiver() {
        mRegisted = true;
        IntentFilter filter = new IntentFilter("com.aldelix.user.baseLogout");
        registerReceiver(mReceiver, filter);
    }

    public void unRegisterLogoutReceiver() {
        if (mRegisted) {
            unregisterReceiver(mReceiver);
            mRegisted = false;
        }
    }

    /**
     * Static so it can run outside any activity, as CityApplication's login listener does; it
     * clears the in-memory user and then the saved user info before broadcasting.
     */
    public static void baseLogout() {
        CityApplication.getInstance().logOut();
        SharedPreferencesUtil.saveUserInfo(CityApplication.getInstance(), null);
        Intent intent = new Intent();
        intent.setAction("com.aldelix.user.baseLogout");
        CityApplication.getInstance().sendBroadcast(intent);
    }

    public void switchFragment(Fragment fromFragment, Fragment toFragment, FragmentManager fmg, int contentId) {
        // Switching to the fragment already shown does nothing. Example: from null to A adds A;
        // from A to B hides A and adds B; from B back to A hides B and shows A.
        if (fromFragment != toFragment) {
            FragmentTransaction fragmentTransaction = fmg.beginTransaction();
            // the other list does not exist until its tab is opened for the first time
            if (fromFragment != null) {
                fragmentTransaction.hide(fromFragment);
            }
            if (!toFragment.isAdded()) {
                fragmentTransaction.add(contentId, toFragment).commit();
            } else {
                fragmentTransaction.show(toFragment).commit();
            }
        }
    }

}
