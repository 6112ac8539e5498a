/*
 * Runs the startup screen: it waits for location, checks for a newer build, then either signs the
 * saved user in again or sends the user to the login screen. onCreate registers a LocationReceiver
 * and starts location and MainService. Only after both the GET_GPS_CITY and the
 * "com.aldelix.loaction.finish" broadcasts have arrived does the receiver call checkUpdate, whose
 * success callback runs checkVersion. checkVersion either shows an update dialog, which downloads
 * through a bound DownloadWcsApkService that reports progress through the static handler, or calls
 * noUpdate, which leads to jumpActivity. jumpActivity hands a stored account to LoginPresenter,
 * whose callbacks (error, getCityListFinish, getUserInfoNewSuccess) close this screen or open
 * MainActivity.
 */
package com.ixrelia.innercity.agency.ui.activity;

import android.Manifest;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ixrelia.innercity.agency.MainActivity;
import com.ixrelia.innercity.agency.R;
import com.ixrelia.innercity.agency.app.CityApplication;
import com.ixrelia.innercity.agency.base.MVPBaseActivity;
import com.ixrelia.innercity.agency.controller.MapController;
import com.ixrelia.innercity.agency.entity.UserEntity;
import com.ixrelia.innercity.agency.net.api.UpdateApiImpl;
import com.ixrelia.innercity.agency.presenter.LoginPresenter;
import com.ixrelia.innercity.agency.service.DownloadWcsApkService;
import com.ixrelia.innercity.agency.service.ICallbackResult;
import com.ixrelia.innercity.agency.ui.contact.LoginContact;
import com.ixrelia.innercity.agency.ui.contact.UpdateContact;
import com.aldelix.lib.choose.util.DevicesUtil;
import com.lib.util.VTToastUtil;
import com.ixrelia.innercity.aldelix.entity.CityInfo;
import com.ixrelia.innercity.aldelix.utils.SharedPreferencesUtil;
import com.ixrelia.innercity.aldelix.utils.Util;
import com.aldelix.fytperson.entity.VersionInfo;
import com.belvetra.housekeeper.widget.SaundProgressBar;
import com.lib.account.AccountManager;
import com.lib.entity.LocationInfo;
import com.lib.map.LocationManager;
import com.lib.service.MainService;
import com.lib.util.Constants;

import java.lang.ref.WeakReference;

/**
 * Serves both as the login view for LoginPresenter and as the receiver of the update-check result,
 * so the presenter callbacks and the update callbacks all end in this one activity.
 */
public class SplashActivity extends MVPBaseActivity<LoginContact.ILoginContactView, LoginPresenter>
        implements LoginContact.ILoginContactView, UpdateContact.UpdateCallback {
    /**
     * Intent extra naming who launched the splash. When it equals FROM_APPLICATION, jumpActivity
     * finishes without opening LoginActivity on the paths that would otherwise open it.
     */
    public static final String KEY_FROM = "from";
    public static final String FROM_APPLICATION = "application";

    private final long TIME_DELAYED = 1000;

    /**
     * Set by LocationReceiver when GET_GPS_CITY arrives. Together with mGaodeLoactionDone it gates
     * the call to checkUpdate, so the two finish broadcasts may come in either order.
     */
    private boolean mBaiduLocationDone = false;
    private boolean mGaodeLoactionDone = false;
    /**
     * Weak reference handed to the update API. It is assigned in onCreate right after the receiver
     * is registered; broadcasts are delivered on the main thread only after onCreate returns, so
     * it is set before checkUpdate can run.
     */
    private WeakReference<UpdateContact.UpdateCallback> mCallback = null;

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    /**
     * Created together with the activity and returned from createPresenter, so the object the base
     * class receives is the same one jumpActivity calls login on. onDestroy clears it.
     */
    private LoginPresenter mLoginPresenter = new LoginPresenter();

    private LocationReceiver mReceiver = null;
    /**
     * Only its emptiness is used: in jumpActivity a non-empty value leads to a login with the
     * stored UserEntity.
     */
    private String mUserInfo = null;
    /**
     * Set when the user is sent to the app settings page; onResume then re-runs doLogin once on
     * return and clears it.
     */
    private boolean mJumpSettingFlag = false;
    private boolean mIsFromApplication = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(R.style.AppTheme);
        super.onCreate(savedInstanceState);


        // With no intent, a missing extra or any other value, mIsFromApplication stays false.
        Intent intent = getIntent();
        if (intent != null) {
            String from = intent.getStringExtra(KEY_FROM);
            if (!TextUtils.isEmpty(from) && from.equals(FROM_APPLICATION)) {
                mIsFromApplication = true;
            } else {
                mIsFromApplication = false;
            }
        }

        mUserInfo = SharedPreferencesUtil.getString(SplashActivity.this, "aldelix_user");

        // Location Receiver
        mReceiver = new LocationReceiver(new WeakReference<SplashActivity>(this));
        // The receiver listens for three actions: a city fix, no location, and the second finish
        // broadcast. It is unregistered in onDestroy.
        IntentFilter filter = new IntentFilter();
        //注册定位广播
        filter.addAction(Constants.GET_GPS_CITY);
        //注册无定位信息广播
        filter.addAction(Constants.GET_GPS_NO_LOCATION);
        //高德定位
        filter.addAction("com.aldelix.loaction.finish");
        registerReceiver(mReceiver, filter);
        // At this point only permissions are checked; the actual login waits for both location
        // results and the update check.
        doLogin();
        mCallback = new WeakReference<UpdateContact.UpdateCallback>(this);
        LocationManager.getInstance(getApplicationContext()).startGPS();

        // Starts com.lib.service.MainService, which is a different class from the
        // com.ixrelia...service.MainService that doLogin starts once permissions are held.
        startService(new Intent(SplashActivity.this, MainService.class));
    }

    /**
     * 发送网络请求去检查版本更新
     */
    private void checkUpdate() {
        // A new API object is made on each call; the result returns through mCallback to
        // UpdateCallbackSuccess or UpdateCallbackFailed.
        UpdateContact.IUpdateApi mApi = new UpdateApiImpl();
        mApi.updateCheck(mCallback);
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.splash_activity);
    }

    @Override
    public int getTopbarColorId() {
        return R.color.white;
    }


    /**
     * Picks the exit from the splash. On first install the flag is recorded and the user goes to
     * login. Otherwise a non-empty mUserInfo leads to a login with the stored account and the
     * selected city's getJm code; that path does not finish here, since the presenter callbacks
     * decide what happens next.
     */
    private void jumpActivity() {
        if (SharedPreferencesUtil.getFirstInstall(SplashActivity.this)) {
            SharedPreferencesUtil.setFirstInstall(SplashActivity.this);
            if (!mIsFromApplication) {
                jumpTo(LoginActivity.class);
            }
            finish();
        } else {
            CityInfo cityInfo = SharedPreferencesUtil.getSelectCityInfo(getApplication());
            if (!TextUtils.isEmpty(mUserInfo)) {
                UserEntity userEntity = SharedPreferencesUtil.getUserInfo(getApplicationContext());
                // Needs a stored selected city. The activity stays open until error or
                // getUserInfoNewSuccess finishes it.
                mLoginPresenter.login(userEntity.getAccount(), userEntity.getPasswd(), cityInfo.getJm());
            } else {
                if (!mIsFromApplication) {
                    jumpTo(LoginActivity.class);
                }
                finish();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // The network check runs on every resume, including the return from the settings page.
        if (!DevicesUtil.isConnectingToInternet(getApplication())) {
            showNetErrorDialog();
        }

        if (mJumpSettingFlag) {
            doLogin();
            mJumpSettingFlag = false;
        }
    }

    /**
     * All three must be granted for checkPermissionsGranted to pass, while the rationale test in
     * onRequestPermissionsResult looks only at the two location entries.
     */
    private static final String[] PERMISSIONS = {
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private static final int premission_request_code = 888;

    /**
     * Only makes sure permissions are held: with all of them granted it starts the app's
     * MainService, otherwise it asks for them.
     */
    private void doLogin() {
        if (checkPermissionsGranted(PERMISSIONS, SplashActivity.this)) {
            startService(new Intent(SplashActivity.this, com.ixrelia.innercity.agency.service.MainService.class));
        } else {
            requestPermissions();
        }
    }

    private void requestPermissions() {
        // Runtime permission requests exist only from API 23 (M). Below that there is nothing to
        // request, so the settings dialog is shown instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(PERMISSIONS, premission_request_code);
        } else {
            jumpToSetting();
        }
    }

    /**
     * Checks every entry without stopping at the first denial. The result is true for an empty
     * array.
     */
    private boolean checkPermissionsGranted(String[] permission, Context context) {
        boolean resule = true;
        for (String str : permission) {
            int checkResult = ContextCompat.checkSelfPermission(context, str);
            if (checkResult != PackageManager.PERMISSION_GRANTED) {
                resule = false;
            }
        }

        return resule;
    }

    private void jumpToSetting() {
        // The first listener opens this app's page in the system settings and sets
        // mJumpSettingFlag so that onResume retries. The second listener logs out and closes the
        // splash.
        showAlert("程序运行需要相应的权限,请设置程序获得这些权限后,在进行操作", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                Intent localIntent = new Intent();
                localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // SDK 9 and later use the application-details action with a package: URI. Older
                // releases open the settings InstalledAppDetails screen by class name instead.
                if (Build.VERSION.SDK_INT >= 9) {
                    localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                    localIntent.setData(Uri.fromParts("package", getPackageName(), null));
                } else if (Build.VERSION.SDK_INT <= 8) {
                    localIntent.setAction(Intent.ACTION_VIEW);
                    localIntent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
                    localIntent.putExtra("com.android.settings.ApplicationPkgName", getPackageName());
                }
                startActivity(localIntent);

                mJumpSettingFlag = true;
            }

        }, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                baseLogout();
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the registerReceiver call in onCreate.
        unregisterReceiver(mReceiver);

        // Clears pending messages only on this instance's handler; the static download handler is
        // left untouched.
        mHandler.removeCallbacksAndMessages(null);
        mHandler = null;

        // Both location sources are stopped here as well, in case the receiver never saw their
        // finish broadcasts.
        LocationManager.getInstance(SplashActivity.this).stopGPS();
        MapController.getInstance().stopLocation();

        mLoginPresenter = null;
    }

    @Override
    protected LoginPresenter createPresenter() {
        return mLoginPresenter;
    }

    @Override
    public void error(String errorMsg) {
        hideProgressDialog();
        CityApplication.getInstance().logOut();
        SharedPreferencesUtil.saveUserInfo(this, null);
        jumpTo(LoginActivity.class);
        finish();
    }

    @Override
    public void getCityListFinish(String msg) {
        if (TextUtils.isEmpty(msg)) {
            jumpActivity();
        } else {
            VTToastUtil.show(msg);
        }

    }

    @Override
    public void getUserInfoNewSuccess() {
        VTToastUtil.show(getString(R.string.login_success));
        CityInfo cityInfo = SharedPreferencesUtil.getSelectCityInfo(getApplication());

        // The selected city is copied into the shared location infos before the main screen opens.
        LocationInfo bd_Location = LocationManager.getInstance(SplashActivity.this).getLocationInfo();
        bd_Location.setSelectCityName_choose(cityInfo.getName());
        bd_Location.setSelectCityCode_choose(cityInfo.getJm());
        bd_Location.setCityInfo(new com.lib.entity.CityInfo(cityInfo.getJm(), cityInfo.getName()));
        // MapController's copy too (MainActivity compares a pushed trade's city with it): a start
        // within 30 s of the last fix takes no new fix, which would copy it.
        if (MapController.getInstance().getLocationInfo() != null) {
            MapController.getInstance().getLocationInfo().setSelectCityname(cityInfo.getName());
            MapController.getInstance().getLocationInfo().setSelectCitycode(cityInfo.getJm());
        }

        AccountManager.getInstance(SplashActivity.this).isLogin();

        Intent jumpIntent = new Intent(SplashActivity.this, MainActivity.class);
        Intent intent = getIntent();

        // For a notification tap, the type extra is "push_click". jumpIntent first gets the
        // intent's MIME type under "type", but the later putExtras copies the original "type"
        // extra over it, so MainActivity receives "push_click" along with every other extra.
        if (intent != null) {
            String type = intent.getStringExtra("type");
            if (!TextUtils.isEmpty(type) && type.equals("push_click")) {
                jumpIntent.putExtra("type", intent.getType());
                jumpIntent.putExtras(intent.getExtras());

            }
        }

        startActivity(jumpIntent);
        finish();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == premission_request_code) {
            if (checkPermissionsGranted(PERMISSIONS, SplashActivity.this)) {
                startService(new Intent(SplashActivity.this, com.ixrelia.innercity.agency.service.MainService.class));
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                    boolean flag = false;
                    flag = shouldShowRequestPermissionRationale(PERMISSIONS[0])
                            || shouldShowRequestPermissionRationale(PERMISSIONS[1]);

                    if (!flag) {
                        jumpToSetting();
                    } else {
                        requestPermissions();
                    }

                } else {
                    requestPermissions();
                }
            }
        }
    }

    /**
     * Set when the user sends the download to the background. It stops a later "fail" result from
     * calling noUpdate a second time, since that button already calls it.
     */
    private boolean canceled;

    /**
     * Compares the build stored by the update check with the installed version code. For example,
     * a stored "12" against installed 11 shows the prompt, while "11" or an empty build goes
     * straight to noUpdate. Any exception, such as a non-numeric build or no stored VersionInfo,
     * also falls back to noUpdate, so startup continues.
     */
    private void checkVersion() {
        try {
            final VersionInfo versionInfo = SharedPreferencesUtil.getVersion(this);
            final String build = versionInfo.getBuild();
            if (Util.notEmpty(build)
                    && Integer.valueOf(build) > Util.getVersionCode(this)) {
                final AlertDialog.Builder builder = new AlertDialog.Builder(this);
                // Not cancelable, so the user has to pick update or cancel, and both buttons lead
                // on.
                builder.setCancelable(false);

                View view = LayoutInflater.from(this).inflate(R.layout.view_update_check, null);
                builder.setView(view);

                TextView tv_msg = (TextView) view.findViewById(R.id.tv_msg);
                TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
                TextView tv_update = (TextView) view.findViewById(R.id.tv_update);
                tv_msg.setText(versionInfo.message);
                final AlertDialog alert_out = builder.create();
                tv_update.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        alert_out.dismiss();
                        Util.download_url = versionInfo.getVersionUrl();

                        AlertDialog.Builder builder = new AlertDialog.Builder(SplashActivity.this);
                        View view = LayoutInflater.from(SplashActivity.this).inflate(R.layout.view_update, null);
                        // mPbar is static and is assigned here before the service is bound,
                        // because the static handler writes progress into it.
                        mPbar = (SaundProgressBar) view.findViewById(R.id.regularprogressbar);
                        TextView tv_back_down = (TextView) view.findViewById(R.id.tv_back_down);
                        mPbar.setMax(100);

                        Drawable indicator = getResources().getDrawable(R.drawable.download_text_bubble);
                        // The bubble's bounds are its intrinsic size plus 10 dp in width and 9 dp
                        // in height.
                        Rect bounds = new Rect(0, 0, indicator.getIntrinsicWidth() + Util.dipToPix(SplashActivity.this, 10.0f), indicator.getIntrinsicHeight() + Util.dipToPix(SplashActivity.this, 9.0f));
                        indicator.setBounds(bounds);
                        mPbar.setProgressIndicator(indicator);

                        mPbar.setProgress(0);
                        mPbar.setTextColor(getResources().getColor(R.color.blue_progress));
                        mPbar.setVisibility(View.VISIBLE);

                        canceled = false;

                        builder.setView(view);

                        builder.setCancelable(false);

                        // alert_in is the static copy that the handler and the callback dismiss,
                        // at progress 99 or on "finish".
                        final AlertDialog alert = alert_in = builder.create();
                        alert.show();

                        // The service is bound only when the current process name equals the
                        // package name, i.e. in the main process. If getCurProcessName returns
                        // null, equals is false and nothing is bound.
                        if (getApplicationInfo().packageName.equals(getCurProcessName(getApplicationContext()))) {
                            try {
                                Intent bindIntent = new Intent(SplashActivity.this, DownloadWcsApkService.class);
                                bindService(bindIntent, conn, Context.BIND_AUTO_CREATE);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        tv_back_down.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Dismisses the dialog, calls the service's static showNofify and
                                // continues startup through noUpdate. The bound service is not
                                // stopped here.
                                canceled = true;
                                alert.dismiss();
                                DownloadWcsApkService.showNofify();

                                noUpdate();
                            }
                        });
                    }
                });
                tv_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alert_out.dismiss();
                        noUpdate();
                    }
                });
                alert_out.show();
            } else {
                noUpdate();
            }
        } catch (Exception e) {
            e.printStackTrace();
            noUpdate();
        }
    }

    /**
     * Finds this process's name by matching its pid among the running app processes, and returns
     * null when none matches.
     */
    public static String getCurProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo appProcess : activityManager
                .getRunningAppProcesses()) {
            if (appProcess.pid == pid) {
                return appProcess.processName;
            }
        }
        return null;
    }

    private static SaundProgressBar mPbar;
    private static AlertDialog alert_in;
    /**
     * Last progress value. Like mPbar and alert_in it is static, so it is shared by every
     * instance.
     */
    static int p;
    /**
     * msg.what carries the download progress and is written to the static bar, so mPbar must be
     * assigned before any message arrives. At 99 the download dialog (alert_in) is dismissed.
     */
    public static Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            p = msg.what;
            mPbar.setProgress(p);
            if (p == 99) {
                if (alert_in != null)
                    alert_in.dismiss();
            }
        }
    };

    ServiceConnection conn = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {

        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            DownloadWcsApkService.DownloadBinder binder = (DownloadWcsApkService.DownloadBinder) service;
            DownloadWcsApkService.DownloadBinder binder1 = (DownloadWcsApkService.DownloadBinder) service;
            // The callback is registered before start is called on the binder, so results of the
            // download it starts reach callback.
            binder1.addCallback(callback);
            binder1.start();
        }
    };

    private ICallbackResult callback = new ICallbackResult() {
        @Override
        public void OnBackResult(Object s) {
            // "finish" only closes the download dialog; noUpdate is not called on this path.
            if ("finish".equals(s)) {
                if (alert_in != null)
                    alert_in.dismiss();
            } else if ("fail".equals(s) && !canceled) {
                // A failed download goes on with this version, unless startup went on already.
                if (alert_in != null)
                    alert_in.dismiss();
                noUpdate();
            }
        }
    };

    /**
     * The single way back into startup from every version outcome: no update, cancel,
     * backgrounding, failure or an exception.
     */
    void noUpdate() {
        jumpActivity();
    }

    @Override
    public void UpdateCallbackSuccess(boolean isNeedUpdate) {
        checkVersion();
    }

    @Override
    public void UpdateCallbackFailed(String error) {
    }

    /**
     * 接收定位结果广播
     */
    static class LocationReceiver extends BroadcastReceiver {
        /**
         * Weak, so the registered receiver does not keep the activity reachable. It is set to null
         * once checkUpdate has run, so later broadcasts return early and the check runs at most
         * once per receiver.
         */
        private WeakReference<SplashActivity> mRef;

        public LocationReceiver(WeakReference<SplashActivity> weakReference) {
            this.mRef = weakReference;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String strAction = intent.getAction();
            SplashActivity activity = mRef != null ? mRef.get() : null;
            if (activity == null) {
                return;
            }
            if (strAction.equals(Constants.GET_GPS_CITY)) {
                LocationManager.getInstance(activity.getApplicationContext()).stopGPS();
                // If "com.aldelix.loaction.finish" came first, mGaodeLoactionDone is already true
                // and this branch calls checkUpdate; otherwise the check waits for that broadcast.
                activity.mBaiduLocationDone = true;
                if (activity.mBaiduLocationDone && activity.mGaodeLoactionDone) {
                    activity.checkUpdate();
                    this.mRef = null;
                }
            } else if (strAction.equals(Constants.GET_GPS_NO_LOCATION)) {
                //定位失败,停止定位
                MapController.getInstance().stopLocation();
                // With no location, startup does not continue: the dialog's button only finishes
                // the splash.
                activity.showAlert("无法获取定位信息\n 1、请您确定已开启应用所需权限，可去设置应用程序里开启\n" +
                        "2、尝试切换连接其它wifi或移动网络\n3、请在设置中打开GPS和网络定位功能", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        activity.finish();
                    }
                });
            } else if (strAction.equals("com.aldelix.loaction.finish")) {
                MapController.getInstance().stopLocation();

                activity.mGaodeLoactionDone = true;
                if (activity.mBaiduLocationDone && activity.mGaodeLoactionDone) {
                    activity.checkUpdate();
                    this.mRef = null;
                }
            }
        }
    }
}
