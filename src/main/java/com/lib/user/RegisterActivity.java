/*
 * Phone registration as a chain of requests, where each step starts the next only from its success
 * callback. handleRetriveVerifyCode requests an SMS code and keeps the returned PinInfo. dealCode
 * verifies the typed code against that pin id, doRegister creates the account with the resulting
 * pin token, and requestLoginData logs in with the same phone and password. getAccountInfo, which
 * BindActivity also calls, then fetches the profile and closes the screen. A countdown on mHandler
 * keeps the resend button disabled between code requests.
 */
package com.lib.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.lib.R;
import com.lib.account.AccountManager;
import com.lib.activity.BasicActivity;
import com.lib.entity.ErrorInfo;
import com.lib.entity.PinInfo;
import com.lib.entity.Pin_Verify_Info;
import com.lib.entity.UserInfo;
import com.lib.net.Network;
import com.lib.util.Constants;
import com.lib.util.ToastUtil;
import com.lib.util.Util;
import com.lib.view.ProgressView;
import com.mivenia.module.net.LC;
import com.loopj.android.http.RequestParams;

/**
 * 手机号注册：获取短信验证码 -> 校验验证码 -> 注册 -> 用新账号登录
 */
public class RegisterActivity extends BasicActivity {

	private ProgressView mLoadingView;// 进度条
	private EditText et_phone;// 手机号
	private EditText et_code;// 验证码
	private EditText et_password;// 密码
	private TextView tv_code;// 获取验证码
	private TextView tv_tip;// 提示
	private TextView tv_register;// 注册
	/**
	 * Stays null until a code request returns one; while it is null, dealCode refuses to verify.
	 */
	private PinInfo pinInfo;// 验证码信息

	/**
	 * Seconds left on the resend countdown. It is reset on each successful code request and
	 * lowered by one on each tick of mPeriodRunnable.
	 */
	private int mTimerPeriod = 60;// 计时器单位时间
	private Handler mHandler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try {
			setContentView(R.layout.activity_register);
			super.onCreate(savedInstanceState);
			initView();
		} catch (Exception e) {
			e.printStackTrace();
			LC.e(e);
		}
	}

	/**
	 * 初始化view
	 */
	public void initView() {
		et_phone = (EditText) findViewById(R.id.et_phone);
		et_code = (EditText) findViewById(R.id.et_code);
		et_password = (EditText) findViewById(R.id.et_password);
		tv_code = (TextView) findViewById(R.id.tv_code);
		tv_tip = (TextView) findViewById(R.id.tv_tip);
		tv_register = (TextView) findViewById(R.id.tv_register);
		mLoadingView = (ProgressView) findViewById(R.id.account_login_id_login_progress);
		tv_code.setOnClickListener(this);
		tv_register.setOnClickListener(this);
	}

	/**
	 * 为空时提示prompt，不匹配时提示text
	 */
	private boolean StringMatches(String inputstr, String expression, String prompt, String text) {
		// Null or empty input shows prompt. Non-empty input must match the whole expression,
		// because String.matches anchors at both ends, or text is shown. On success the tip is
		// left untouched, so callers clear it themselves.
		if (!TextUtils.isEmpty(inputstr)) {
			if (inputstr.matches(expression)) {
				return true;
			} else {
				tv_tip.setText(text);
				return false;
			}
		} else {
			tv_tip.setText(prompt);
			return false;
		}
	}

	/**
	 * 隐藏软件盘
	 */
	private void hideSoftInput(IBinder token) {
		if (token != null) {
			InputMethodManager manager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
			manager.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/**
	 * 获取验证码
	 */
	private void handleRetriveVerifyCode(String phoneNumber) {
		try {
			// The pattern accepts 11 digits that start with 1 followed by 3 to 9. For example,
			// 13812345678 passes, while 12812345678 and 1381234567 fail.
			if (StringMatches(phoneNumber, "^1[3-9]\\d{9}$", "手机号码不能为空", "请输入正确的手机号码")) {
				tv_tip.setText("");
				// The button is disabled before the request so repeated taps cannot send several.
				// The failure branch or the end of the countdown re-enables it.
				tv_code.setClickable(false);
				hideSoftInput(et_phone.getWindowToken());
				RequestParams params = new RequestParams();
				params.put("apiKey", "YOUR_API_KEY");
				params.put("type", "sms");
				params.put("action", "register");
				params.put("phone", phoneNumber);
				if (mLoadingView != null) {
					mLoadingView.startProgress(getResources().getString(R.string.string_getcode));
				}
				Network.getDatas(params, Network.RequestID.send_phone_pin, new Network.IData_Code_Listener() {
					@Override
					public void onAchieved(int code, Object obj) {
						if ((code >= 200) && (code <= 299)) {
							pinInfo = (PinInfo) obj;
							if (pinInfo != null) {
								ToastUtil.show("获取验证码成功");
							}
							// The countdown restarts even when obj is null. The first tick runs a
							// second later and shows 59.
							mTimerPeriod = 60;
							tv_code.setText("重新获取验证码(" + mTimerPeriod + ")");
							mHandler.postDelayed(mPeriodRunnable, 1000);
						} else {
							// Removing pending ticks keeps an older countdown from disabling the
							// button again after it is re-enabled here.
							mHandler.removeCallbacks(mPeriodRunnable);
							tv_code.setText(getResources().getString(R.string.string_register_get_sms));
							tv_code.setClickable(true);
							ToastUtil.show("获取验证码失败，请稍后再试");
						}
						mLoadingView.stopProgress();
					}
				});
			}
		} catch (Exception e) {
			e.printStackTrace();
			LC.e(e);
			mLoadingView.stopProgress();
		}
	}

	/**
	 * 定时器
	 */
	private Runnable mPeriodRunnable = new Runnable() {
		@Override
		public void run() {
			// The counter is decremented before the test. Starting from 60, the ticks show 59 down
			// to 1, and the tick that reaches 0 restores the label and clickability, about 60
			// seconds after the request.
			if (--mTimerPeriod > 0) {
				tv_code.setClickable(false);
				tv_code.setText("重新获取验证码(" + mTimerPeriod + ")");
				mHandler.postDelayed(this, 1000);
			} else {
				tv_code.setText("获取验证码");
				tv_code.setClickable(true);
			}
		}
	};

	/**
	 * 校验验证码 -- 第一步
	 */
	private void dealCode() {
		final String phone = et_phone.getText().toString().trim();
		// Unlike the phone number, the password is not trimmed, so surrounding spaces make it fail
		// the pattern check below.
		final String pwd = et_password.getText().toString();
		if (pinInfo == null || Util.isEmpty(pinInfo.getPinId())) {
			ToastUtil.show("请先获取正确的验证码信息");
			return;
		}
		if (Util.isEmpty(et_code.getText().toString())) {
			ToastUtil.show("请输入验证码");
			return;
		}
		// Requires 6 to 16 ASCII letters or digits. For example, abc123 passes, while abc12 and
		// abc 123 fail.
		if (!StringMatches(pwd, "^[a-zA-Z0-9]{6,16}$", "密码不能为空", "请输入6~16位密码")) {
			return;
		}
		tv_tip.setText("");
		if (mLoadingView != null) {
			hideSoftInput(et_password.getWindowToken());
			mLoadingView.startProgress(getResources().getString(R.string.string_register));
		}
		RequestParams params = new RequestParams();
		params.put("apiKey", "YOUR_API_KEY");
		params.put("pinId", pinInfo.getPinId());
		params.put("pinCode", et_code.getText().toString());

		Network.postDatas(params, Network.RequestID.verify_phone_pin, new Network.IData_Code_Listener() {

			@Override
			public void onAchieved(int code, Object obj) {
				if ((code >= 200) && (code <= 299)) {
					Pin_Verify_Info verify_info = (Pin_Verify_Info) obj;
					// A success code without a pin token is treated the same as a wrong code.
					if (verify_info == null || Util.isEmpty(verify_info.getPinToken())) {
						ToastUtil.show("请输入正确的验证码");
						mLoadingView.stopProgress();
						return;
					}
					// The progress view keeps running through registration and the login that
					// follows.
					doRegister(phone, pwd, verify_info);
				} else {
					ToastUtil.show("请输入正确的验证码");
					mLoadingView.stopProgress();
				}
			}
		});
	}

	/**
	 * 注册 -- 第二步，成功后用新账号登录
	 */
	private void doRegister(final String phone, final String pwd, Pin_Verify_Info verify_info) {
		RequestParams params = new RequestParams();
		params.put("apiKey", "YOUR_API_KEY");
		params.put("phone", phone);
		params.put("password", pwd);
		params.put("pinToken", verify_info.getPinToken());

		Network.postDatas(params, Network.RequestID.user_register, new Network.IData_Code_Listener() {

			@Override
			public void onAchieved(int code, Object obj) {
				if ((code >= 200) && (code <= 299)) {
					ToastUtil.show("注册成功");
					// Logging in with the same phone and password means the user is not asked for
					// them again.
					requestLoginData(phone, pwd);
				} else {
					ErrorInfo errorInfo = (ErrorInfo) obj;
					if (errorInfo != null && Util.notEmpty(errorInfo.getDetail())) {
						ToastUtil.show(errorInfo.getDetail());
					} else {
						ToastUtil.show("注册失败");
					}
					mLoadingView.stopProgress();
				}
			}
		});
	}

	/**
	 * 登入接口
	 */
	private void requestLoginData(String uid, final String password) {
		// Called while the progress started in dealCode is still running, switching it to the
		// login message.
		mLoadingView.startProgress(getResources().getString(R.string.string_login_start));
		RequestParams params = new RequestParams();
		params.put("apiKey", "YOUR_API_KEY");
		params.put("uid", uid);
		params.put("pwd", password);
		Network.postDatas(params, Network.RequestID.user_login, new Network.IData_Code_Listener() {
			@Override
			public void onAchieved(int code, Object obj) {
				// Login needs both exactly 200 and a status equal to OK, ignoring case.
				if (code == 200) {
					UserInfo userInfo = (UserInfo) obj;
					if (userInfo != null && userInfo.getStatus() != null
							&& userInfo.getStatus().equalsIgnoreCase("OK")) {
						userInfo.setPassword(password); // 避免网络拉取信息中没有密码
						AccountManager.getInstance(RegisterActivity.this).setUserInfo(userInfo);
						sendBroadcast(new Intent(Constants.LOGIN_IN));
						getAccountInfo(RegisterActivity.this, mLoadingView);
					} else {
						mLoadingView.stopProgress();
						ToastUtil.show("登录失败");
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

	/**
	 * 拉取个人信息，成功后关闭 activity；失败时提示原因并停在本页，如 ResetPwdActivity。BindActivity 也用它。
	 */
	static void getAccountInfo(final BasicActivity activity, final ProgressView loadingView) {
		// Reads the token from AccountManager, so a caller must store the login result with
		// setUserInfo before calling this.
		RequestParams params = new RequestParams();
		params.put("apiKey", "YOUR_API_KEY");
		params.put("userToken", AccountManager.getInstance(activity).getUserInfo().getUserToken());
		Network.getDatas(params, Network.RequestID.account_info, new Network.IData_Code_Listener() {

			@Override
			public void onAchieved(int code, Object obj) {
				// The progress stops first, whatever the outcome.
				loadingView.stopProgress();
				if (code == 200 && obj != null) {
					// 账户信息中没有token，认证信息、状态和密码，从登录结果复制
					UserInfo userInfo = (UserInfo) obj;
					// Read before setUserInfo replaces it, so the token, verification flag, status
					// and password come from the stored login result.
					UserInfo userInfo_login = AccountManager.getInstance(activity).getUserInfo();
					userInfo.setUserToken(userInfo_login.getUserToken());
					userInfo.setIsVerified(userInfo_login.getIsVerified());
					userInfo.setStatus(userInfo_login.getStatus());
					userInfo.setPassword(userInfo_login.getPassword());
					AccountManager.getInstance(activity).loadVipInfo();
					AccountManager.getInstance(activity).setUserInfo(userInfo);
					activity.finish();
				} else if (code == 200) {
					ToastUtil.show("登录失败");
				} else if (obj != null) {
					ToastUtil.show(((ErrorInfo) obj).getDetail());
					((ErrorInfo) obj).checkToken(activity);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Exceptions from any click path are logged and swallowed.
		try {
			super.onClick(v);
			int id = v.getId();
			if (id == R.id.ll_back) {
				finish();
			} else if (id == R.id.tv_code) {
				if (!Util.checkNetwork(RegisterActivity.this)) {
					ToastUtil.show(R.string.no_active_network);
					return;
				}
				handleRetriveVerifyCode(et_phone.getText().toString().trim());
			} else if (id == R.id.tv_register) {
				if (!Util.checkNetwork(RegisterActivity.this)) {
					ToastUtil.show(R.string.no_active_network);
					return;
				}
				dealCode();
			}
		} catch (Exception e) {
			e.printStackTrace();
			LC.e(e);
		}
	}

	@Override
	protected void onDestroy() {
		// Pending countdown ticks are removed so none run against views of a destroyed activity.
		mHandler.removeCallbacks(mPeriodRunnable);
		super.onDestroy();
	}
}
