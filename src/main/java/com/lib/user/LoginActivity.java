/*
 * Signs a user in by one of three routes: the username and password form, Weibo OAuth through the
 * SDK login button, or a WeChat authorization request. The form path runs doLogin, then
 * requestLoginData, and on an OK status stores the returned UserInfo in AccountManager before
 * getAccountInfo fetches the full profile and closes the screen. The Weibo path enters through
 * AuthListener.onComplete and doOpenLogin, then either hands off to BindActivity or joins the same
 * getAccountInfo step. AccountManager must hold a UserInfo carrying the user token before
 * getAccountInfo runs, because that method reads the token from there rather than taking it as an
 * argument.
 */
package com.lib.user;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lib.R;
import com.lib.account.AccountManager;
import com.lib.activity.BasicActivity;
import com.lib.entity.ErrorInfo;
import com.lib.entity.UserInfo;
import com.lib.net.Network;
import com.lib.util.AccessTokenKeeper;
import com.lib.util.Constants;
import com.mivenia.module.net.LC;
import com.lib.util.ToastUtil;
import com.lib.util.Util;
import com.lib.view.ProgressView;
import com.loopj.android.http.RequestParams;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.widget.LoginButton;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.Date;

public class LoginActivity extends BasicActivity {
    private Button btn_login;
    private TextView et_username;
    private TextView et_password;
    private ImageView iv_weixin;
    private LoginButton iv_weibo;
    private ProgressView mLoadingView;

    /**
     * Hold the trimmed field text from the latest doLogin attempt; they stay empty until the first
     * attempt.
     */
    private String username = "";
    private String password = "";
    private RelativeLayout rl_bottom;

    private LinearLayout ll_forget_password;
    private LinearLayout ll_register;
    private TextView tv_try;

    // 微信
    private IWXAPI api;

    private SsoHandler mSsoHandler;

    private Oauth2AccessToken mAccessToken;
    /**
     * Built in onCreate from the app key, redirect URL and scope list, then handed to the Weibo
     * button together with mLoginListener.
     */
    private AuthInfo mAuthInfo;
    private AuthListener mLoginListener = new AuthListener();
    /**
     * Given to the Weibo button in onCreate as its external click listener; its body takes no
     * action.
     */
    private View.OnClickListener mButtonClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (v instanceof Button) {
                // 点击事件暴露给第三方开发者，此处不做处理
            }
        }
    };

    /**
     * 内部类，用于获取微博返回的结果
     */
    private class AuthListener implements WeiboAuthListener{

        /**
         * Only a non-null token whose session is still valid moves on; any other result ends here
         * with no message and no request.
         */
        @Override
        public void onComplete(Bundle values) {
            // 从 Bundle 中解析 Token
            Oauth2AccessToken accessToken = Oauth2AccessToken.parseAccessToken(values);
            if (accessToken != null && accessToken.isSessionValid()) {
                new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date(accessToken.getExpiresTime()));
                getString(R.string.weibosdk_demo_token_to_string_format_1);

                // 保存 Token 到 SharedPreferences
                AccessTokenKeeper.writeAccessToken(LoginActivity.this.getApplicationContext(),
                        accessToken);
                LC.a("accessToken.getToken()");
                // The "WB" source makes doOpenLogin send the token as accessCode rather than
                // authorizeCode.
                doOpenLogin(accessToken.getToken(), "WB");

            }
        }

        @Override
        public void onCancel() {
            // No progress view was started on the Weibo path, so cancellation only needs a toast.
            Toast.makeText(LoginActivity.this,
                    R.string.weibosdk_demo_toast_auth_canceled,
                    Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onWeiboException(WeiboException e) {
            // Shows the SDK's exception message directly as the toast text.
            Toast.makeText(LoginActivity.this,
                    e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Most listeners are this activity, so clicks arrive in onClick below and are told apart by
     * view id.
     */
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_login);
        super.onCreate(savedInstanceState);

        btn_login = (Button) findViewById(R.id.btn_login);
        btn_login.setOnClickListener(this);
        et_username = (TextView) findViewById(R.id.et_username);
        et_password = (TextView) findViewById(R.id.et_password);
        iv_weixin = (ImageView) findViewById(R.id.iv_weixin);
        iv_weibo = (LoginButton) findViewById(R.id.iv_weibo);
        iv_weibo.setBackgroundResource(R.drawable.weibo);
        // The long third argument is the comma-separated scope list requested from Weibo during
        // authorization.
        mAuthInfo = new AuthInfo(this, "YOUR_WEIBO_APP_KEY", "https://api.weibo.com/oauth2/default.html",
                "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
        iv_weibo.setWeiboAuthInfo(mAuthInfo, mLoginListener);
        iv_weibo.setExternalOnClickListener(mButtonClickListener);

        iv_weixin.setOnClickListener(this);

        mLoadingView = (ProgressView) findViewById(R.id.account_login_id_login_progress);
        ll_forget_password = (LinearLayout) findViewById(R.id.ll_forget_password);
        ll_forget_password.setOnClickListener(this);
        ll_register = (LinearLayout) findViewById(R.id.ll_register);
        ll_register.setOnClickListener(this);

        tv_try = (TextView) findViewById(R.id.tv_try);
        tv_try.setOnClickListener(this);
        // The try link is wired to onClick but hidden; INVISIBLE still keeps its space in the
        // layout.
        tv_try.setVisibility(View.INVISIBLE);

        rl_bottom = (RelativeLayout) findViewById(R.id.rl_bottom);

        // The WeChat API is created here but registered only when the WeChat icon is tapped, just
        // before the request is sent.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WEIXIN_APP_ID", false);

        // ll_back comes from BasicActivity; onClick finishes the activity when it is tapped.
        ll_back.setVisibility(View.VISIBLE);

        ll_register.setVisibility(View.VISIBLE);
        ll_forget_password.setVisibility(View.VISIBLE);
    }

    void doLogin() {
        username = et_username.getText().toString().trim();
        password = et_password.getText().toString().trim();
        // Username is checked first, so if both fields are blank only the username message
        // appears, e.g. "" and "" gives one toast and no request.
        if (Util.isEmpty(username)) {
            Toast.makeText(this, getResources().getString(R.string.string_value_username_is_empty), Toast.LENGTH_SHORT).show();
            return;
        }

        else if (Util.isEmpty(password)) {
            Toast.makeText(this, getResources().getString(R.string.string_value_password_is_empty), Toast.LENGTH_SHORT).show();
            return;
        }
        // Hides the keyboard and starts the spinner only when the progress view exists; the
        // request is sent either way.
        if (mLoadingView != null) {
            hideSoftInput(et_username.getWindowToken());
            mLoadingView.startProgress(getResources().getString(R.string.string_login_start));
        }
        requestLoginData(username, password);
    }


    private void hideSoftInput(IBinder token) {
        // A null window token means the view is not attached, so there is no keyboard to hide.
        if (token != null) {
            // "input_method" is the string value of Context.INPUT_METHOD_SERVICE.
            InputMethodManager imm = (InputMethodManager) getSystemService("input_method");
            imm.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // SSO 授权回调
        // 重要：发起 SSO 登陆的 Activity 必须重写 onActivityResult
        if (iv_weibo != null) {
            // Without this forwarding the Weibo SSO result never reaches AuthListener and the
            // login silently stops.
            iv_weibo.onActivityResult(requestCode, resultCode, data);
        }
    }


    void doOpenLogin(String access_code, final String source) {

        RequestParams params = new RequestParams();
        params.put("apiKey", "YOUR_API_KEY");
        params.put("openSource", source);
        // equalsIgnoreCase means "wb" is also treated as Weibo; any other source sends its code as
        // authorizeCode.
        if (source.equalsIgnoreCase("WB")){
            params.put("accessCode", access_code);
        }else {
            params.put("authorizeCode", access_code);
        }

        Network.getDatas(params, Network.RequestID.login_open, new Network.IData_Code_Listener() {
            @Override
            public void onAchieved(int code, Object obj) {
                // On code 200 the callback object is read as UserInfo; on any other code it is
                // read as ErrorInfo.
                if (code == 200){
                    UserInfo userInfo = (UserInfo)obj;
                    if (userInfo != null && userInfo.getStatus()!=null){
                        if (userInfo.getStatus().equalsIgnoreCase("OK")) {
                            // The login broadcast goes out on OK before the code decides between
                            // binding and fetching the account.
                            sendBroadcast(new Intent(Constants.LOGIN_IN));
                            // An empty user token paired with an openId sends the user to
                            // BindActivity with the source and openId, and this screen closes.
                            if (Util.isEmpty(userInfo.getUserToken()) && Util.notEmpty(userInfo.getOpenId())){
                                Intent i = new Intent(LoginActivity.this, BindActivity.class);
                                i.putExtra("openSource", source);
                                i.putExtra("openId", userInfo.getOpenId());
                                startActivity(i);
                                finish();
                            }else {
                                // Stored first because getAccountInfo reads the user token back
                                // from AccountManager.
                                AccountManager.getInstance(LoginActivity.this).setUserInfo(userInfo);
                                getAccountInfo();
                            }
                        }else {
                            mLoadingView.stopProgress();
                            ToastUtil.show("登录失败");
                        }
                    }else {
                        ToastUtil.show("登录失败");
                        mLoadingView.stopProgress();
                    }
                }else {
                    ErrorInfo errorInfo = (ErrorInfo)obj;
                    if (errorInfo != null) {
                        ToastUtil.show(errorInfo.getDetail());
                    }
                    mLoadingView.stopProgress();
                }
            }
        });
    }

    private void requestLoginData(String uid, final String password) {
        try {
            RequestParams params = new RequestParams();
            params.put("apiKey", "YOUR_API_KEY");
            params.put("uid", uid);
            params.put("pwd", password);

            Network.getDatas(params, Network.RequestID.user_login, new Network.IData_Code_Listener() {
                @Override
                public void onAchieved(int code, Object obj) {
                    if (code == 200){
                        UserInfo userInfo = (UserInfo)obj;
                        if (userInfo != null && userInfo.getStatus()!=null) {
                            if (userInfo.getStatus().equalsIgnoreCase("OK")){
                                // The typed password is copied onto the returned UserInfo, and
                                // getAccountInfo later carries it over to the fuller profile.
                                userInfo.setPassword(password);
                                AccountManager.getInstance(LoginActivity.this).setUserInfo(userInfo);
                                // getAccountInfo only issues an async request, so the broadcast
                                // below goes out before the profile arrives.
                                getAccountInfo();
                                sendBroadcast(new Intent(Constants.LOGIN_IN));

                                try {
                                    // The optional "from" extra names an activity class to open
                                    // after login; a missing extra gives null and nothing opens,
                                    // while a wrong type throws and is caught below.
                                    Class<?> cla = (Class<?>) getIntent().getSerializableExtra("from");
                                    if (cla != null) {
                                        startActivity(new Intent(LoginActivity.this, cla));
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }else {
                                mLoadingView.stopProgress();
                                ToastUtil.show("登录失败");
                            }
                        }else {
                            ToastUtil.show("登录失败");
                            mLoadingView.stopProgress();
                        }
                    }else {
                        ErrorInfo errorInfo = (ErrorInfo)obj;
                        if (errorInfo != null){
                            ToastUtil.show(errorInfo.getDetail());
                        }
                        mLoadingView.stopProgress();
                    }

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            LC.e(e);
            mLoadingView.stopProgress();
        }

    }

    void getAccountInfo() {
        RequestParams params = new RequestParams();
        params.put("apiKey", "YOUR_API_KEY");
        // Needs AccountManager to already hold a UserInfo, since its token is read here.
        params.put("userToken", AccountManager.getInstance(this).getUserInfo().getUserToken());
        Network.getDatas(params, Network.RequestID.account_info, new Network.IData_Code_Listener() {
            @Override
            public void onAchieved(int code, Object obj) {
                if (code == 200) {
                    UserInfo userInfo = (UserInfo) obj;
                    if (userInfo == null) {
                        ToastUtil.show("登录失败");
                        mLoadingView.stopProgress();
                    } else {
                        // The fresh profile replaces the stored one but keeps token, verification
                        // flag, status and password from the login response, which the profile
                        // reply is not relied on to carry.
                        UserInfo userInfo_login = AccountManager.getInstance(LoginActivity.this).getUserInfo();
                        userInfo.setUserToken(userInfo_login.getUserToken());
                        userInfo.setIsVerified(userInfo_login.getIsVerified());
                        userInfo.setStatus(userInfo_login.getStatus());
                        userInfo.setPassword(userInfo_login.getPassword());

                        // loadVipInfo is called before the stored UserInfo is replaced with the
                        // merged profile.
                        AccountManager.getInstance(LoginActivity.this).loadVipInfo();
                        AccountManager.getInstance(LoginActivity.this).setUserInfo(userInfo);
                        // The screen closes only on this success branch; every failure leaves it
                        // open with the spinner stopped.
                        LoginActivity.this.finish();
                    }

                } else {
                    ErrorInfo errorInfo = (ErrorInfo) obj;
                    if (errorInfo != null) {
                        ToastUtil.show(errorInfo.getDetail());
                    }
                    mLoadingView.stopProgress();
                }

            }
        });
    }

    @Override
    public void onClick(View v) {
        // BasicActivity sees the click first; the whole dispatch is wrapped so an exception is
        // only printed.
        super.onClick(v);
        try {
            int id = v.getId();
            if (id == R.id.ll_back) {
                finish();
            } else if (id == R.id.btn_login) {
                // The network check happens before doLogin, so no field validation or spinner runs
                // while offline.
                if (!Util.checkNetwork(LoginActivity.this)) {
                    ToastUtil.show(LoginActivity.this, R.string.no_active_network);
                } else {
                    doLogin();
                }
            } else if (id == R.id.iv_weixin) {
                // 微信
                if (!api.isWXAppInstalled()) {
                    ToastUtil.show(LoginActivity.this, "请先安装微信客户端");
                } else {
                    if (!Util.checkNetwork(LoginActivity.this)) {
                        ToastUtil.show(LoginActivity.this, R.string.no_active_network);
                    } else {
                        // Util.weixinFlag is a shared static set to 1 just before the WeChat
                        // request is sent.
                        Util.weixinFlag = 1;
                        api.registerApp("YOUR_WEIXIN_APP_ID");
                        final SendAuth.Req req = new SendAuth.Req();
                        // snsapi_userinfo asks WeChat for permission to read the user's profile;
                        // the state string is returned with the response.
                        req.scope = "snsapi_userinfo";
                        req.state = "wechat_sdk_demo";
                        api.sendReq(req);
                        // The activity closes itself 5000 ms after sending the request, whether or
                        // not authorization has finished.
                        new Handler().postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                LoginActivity.this.finish();
                            }
                        }, 5000);
                    }
                }
            } else if (id == R.id.ll_register) {
                // Records an analytics event before opening RegisterActivity.
                MobclickAgent.onEvent(this, "kuaisuzhuce");
                NextActivity(RegisterActivity.class);
            } else if (id == R.id.ll_forget_password) {
                Intent intent = new Intent(this, UpdateUserInfoActivity.class);
                // The extra "updateflag" set to 5 is read by UpdateUserInfoActivity; this screen
                // then closes.
                intent.putExtra("updateflag", 5);
                startActivity(intent);
                finish();
            }

        }catch (Exception e){
            e.printStackTrace();
        }

    }
}
