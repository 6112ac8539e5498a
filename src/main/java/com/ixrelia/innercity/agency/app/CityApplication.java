/*
 * Application entry point for the agency app: it loads hot-fix patches first, then publishes
 * itself as the static instance and sets up leak detection, the data and network controllers, a
 * login-state listener, the data container and a background init service, in that order. It keeps
 * the logged-in agent's UserEntity in memory, and both the token and the login state are read from
 * it. When the login state turns false while a token is still held, the listener runs
 * BaseActivity.baseLogout and opens the login screen. Memory-trim callbacks release data and image
 * caches at the critical running level, and only image caches when the UI is hidden.
 */
package com.ixrelia.innercity.agency.app;

import android.app.Application;
import android.content.ComponentCallbacks2;
import android.content.Intent;
import android.text.TextUtils;

import com.ixrelia.innercity.agency.base.BaseActivity;
import com.ixrelia.innercity.agency.config.AppSetting;
import com.ixrelia.innercity.agency.controller.DataController;
import com.ixrelia.innercity.agency.controller.PushController;
import com.ixrelia.innercity.agency.entity.UserEntity;
import com.ixrelia.innercity.agency.service.InitService;
import com.ixrelia.innercity.agency.ui.activity.LoginActivity;
import com.ixrelia.innercity.agency.ui.activity.SplashActivity;
import com.aldelix.lib.choose.util.Loger;
import com.aldelix.fytperson.core.Data.DataContainer;
import com.lib.app.MainApplication;
import com.lib.receiver.LoginStateReceiver;
import com.squareup.leakcanary.LeakCanary;
import com.taobao.sophix.SophixManager;
import com.taobao.sophix.listener.PatchLoadStatusListener;
import com.mivenia.module.net.NetController;
import com.vincent.module.image.ImageController;

public class CityApplication extends MainApplication {

    /**
     * Receives hot-fix load messages; while none is set, the messages collect in cacheMsg instead.
     */
    public interface MsgDisplayListener {
        void handle(String msg);
    }

    private static final String TAG = CityApplication.class.getSimpleName();

    /**
     * Assigned in onCreate only after initHotfix, so getInstance returns null for anything that
     * runs before that point, including code reached from initHotfix.
     */
    public static CityApplication INSTACNE = null;

    public static MsgDisplayListener msgDisplayListener = null;
    public static StringBuilder cacheMsg = new StringBuilder();

    /**
     * Holds the logged-in user; null means logged out, and logOut resets it to null.
     */
    public UserEntity mUser = null;
    /**
     * Built during field initialisation with this application, before onCreate runs; its init and
     * initInMainThread calls are made later in init().
     */
    public DataContainer data = new DataContainer(this);
    private BaseTaskSwitch mTaskSwitch = null;

    @Override
    public void onCreate() {
        super.onCreate();
        // Called before INSTACNE is assigned and before every other setup step in this class, so
        // patch loading starts first.
        initHotfix();

        INSTACNE = this;
        AppSetting.setDebugMode(false);

        init();
    }


    private void init() {
        initLeakCanary(this);
        DataController.getInstance();
        NetController.getInstance().init(this, false);
        // An expired login (NetHelper.handleError sends Constants.LOGIN_OUT) logs the agent out,
        // closes the screens and opens the login screen.
        LoginStateReceiver.regist(this, new LoginStateReceiver.LoginStateCallback() {
            @Override
            public void onLoginStateChange(boolean login) {
                // The isLogin() check keeps a repeated logged-out signal from logging out twice,
                // and keeps the login screen from opening when no one is logged in.
                if (!login && isLogin()) {
                    BaseActivity.baseLogout();
                    // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from the
                    // application context rather than from an activity.
                    startActivity(new Intent(CityApplication.this, LoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                }
            }
        });
        // data.init runs before initInMainThread, and both run before the init service is started.
        data.init();
        data.initInMainThread();
        InitService.startInitService(this);
    }

    private void initLeakCanary(Application context) {
        if (LeakCanary.isInAnalyzerProcess(context)) {
            // This process is dedicated to LeakCanary for heap analysis.
            // You should not init your app in this process.
            return;
        }
        LeakCanary.install(context);
    }


    public void setUser(UserEntity mUser) {
        this.mUser = mUser;
    }

    public String getUserToken() {
        // Null when no user is set; a user whose token is empty also counts as logged out in
        // isLogin.
        return mUser != null ? mUser.getUserToken() : null;
    }

    public static CityApplication getInstance() {
        return INSTACNE;
    }

    public boolean isLogin() {
        // TextUtils.isEmpty treats both null and "" as empty, so this is false with no user or
        // with a blank token.
        return !TextUtils.isEmpty(getUserToken());
    }

    public void setHa(boolean b) {
        // Does nothing when no user is logged in.
        if (mUser != null) {
            mUser.setHa(b);
        }
    }

    /**
     * Clears only the in-memory user and push data; the saved user info is cleared by
     * BaseActivity.baseLogout, which calls this first.
     */
    public void logOut() {
        mUser = null;
        PushController.getInstance().clearAll();
    }

    public UserEntity getUserEntity() {
        return mUser;
    }


    private void reLogin() {
        Loger.d(TAG, "relogin");
        Intent intent = new Intent(getApplicationContext(), SplashActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("from", "application");
        startActivity(intent);
    }


    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }


    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Only TRIM_MEMORY_RUNNING_CRITICAL and TRIM_MEMORY_UI_HIDDEN free memory; every other
        // level just logs.
        switch (level) {
            case ComponentCallbacks2.TRIM_MEMORY_RUNNING_MODERATE:
                Loger.d(TAG, "TRIM_MEMORY_RUNNING_MODERATE");
                // 程序正常运行，降低系统内存，但不会影响用户体验
                break;
            case ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW:
                Loger.d(TAG, "TRIM_MEMORY_RUNNING_LOW");
                // 程序正常运行，系统内存已经很低，但也不会影响用户体验，不过此时会有一些后台任务执行 如gc等，应该尽可能释放内存

                break;
            case ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL:
                // 程序正常运行，但是系统此时已经kill掉一些缓存进程，本程序应该释放掉不必要的资源来提升系统的性能，否则会影响用户体验
                Loger.d(TAG, "TRIM_MEMORY_RUNNING_CRITICAL");
                // Critical pressure clears both the data controller's and the image controller's
                // memory caches, while UI_HIDDEN below clears only the images.
                DataController.getInstance().clearMemory();
                ImageController.getInstance().clearMemory(this);
                break;
            case ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN:
                // 程序UI隐藏，应该释放掉一些只有UI界面才用到的资源
                Loger.d(TAG, "TRIM_MEMORY_UI_HIDDEN");
                ImageController.getInstance().clearMemory(this);
                break;
            case ComponentCallbacks2.TRIM_MEMORY_BACKGROUND:
                // 程序置于后台，那么应该尽可能地释放掉一些占用内存大且恢复工作比较简单的资源，以便之后工作
                Loger.d(TAG, "TRIM_MEMORY_BACKGROUND");
                break;
            case ComponentCallbacks2.TRIM_MEMORY_MODERATE:
                // 程序在low kill名单中间，需要尝试释放掉部分资源
                Loger.d(TAG, "TRIM_MEMORY_MODERATE");
                break;
            case ComponentCallbacks2.TRIM_MEMORY_COMPLETE:
                // 程序在low kill的名单前面，下一个杀的可能就轮到这个进程了
                Loger.d(TAG, "TRIM_MEMORY_COMPLETE");
            // TRIM_MEMORY_COMPLETE falls through to here and so, like any unlisted level, ends
            // without freeing memory.
            default:
                break;
        }
    }

    private void initHotfix() {
        // Fallback version used when the package lookup below throws; that exception is ignored.
        String appVersion = "1.0.0";
        try {
            appVersion = this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName;
        } catch (Exception e) {
        }
        // Any exception from the Sophix setup or the patch query is printed, and startup carries
        // on without a patch.
        try {
            SophixManager.getInstance().setContext(this)
                    .setAppVersion(appVersion)
                    .setAesKey(null)
                    .setEnableDebug(true)
                    .setPatchLoadStatusStub(new PatchLoadStatusListener() {
                        @Override
                        public void onLoad(final int mode, final int code, final String info, final int handlePatchVersion) {
                            // For mode 0, code 1, info "ok" and patch version 3, this builds
                            // "Mode:0 Code:1 Info:ok HandlePatchVersion:3".
                            String msg = "Mode:" + mode +
                                    " Code:" + code +
                                    " Info:" + info +
                                    " HandlePatchVersion:" + handlePatchVersion;
                            // Messages are buffered until a listener is set
                            if (msgDisplayListener != null) {
                                msgDisplayListener.handle(msg);
                            } else {
                                // Each buffered message is prefixed with a newline, so the buffer
                                // always starts with one.
                                cacheMsg.append("\n").append(msg);
                            }
                        }
                    }).initialize();
            // Reached only after initialize() returns normally, since both calls share one try
            // block.
            SophixManager.getInstance().queryAndLoadNewPatch();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
