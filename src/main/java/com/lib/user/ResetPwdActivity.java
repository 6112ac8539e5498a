/*
 * Resets an account password with an SMS code, using the phone number from the launching intent's
 * "tel" extra, and then logs in with the new password. Opening the screen simulates a click on the
 * code button, so a code request goes out at once; on success, a one-second Handler countdown
 * keeps that button disabled. Submitting runs a chain of network callbacks: the entered code is
 * checked against the stored pin id, the returned pin token authorizes the new password, the phone
 * number and password log in, and the account details are fetched before the activity closes. Each
 * failing step shows a toast and stops the shared progress view.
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
import com.mivenia.module.net.LC;
import com.lib.util.ToastUtil;
import com.lib.util.Util;
import com.lib.view.ProgressView;
import com.loopj.android.http.RequestParams;

public class ResetPwdActivity extends BasicActivity {

	private ProgressView mLoadingView;// 进度条
	private TextView tv_tip;
	private TextView tv_code_title;
	private TextView tv_code;// 获取验证码
	private EditText et_newpwd;// 新密码
	private EditText et_code;// 验证码
	private TextView tv_update;// 立即提交
	/**
	 * Set by a successful code request; dealCode needs its pin id before the entered code can be
	 * verified.
	 */
	private PinInfo pinInfo;// 验证码信息

	private String tel;// 手机号

	/**
	 * Seconds left before the code can be requested again; reset to 60 on each successful request
	 * and decremented once per second by mPeriodRunnable.
	 */
	private int mTimerPeriod = 60;// 计时器单位时间
	/**
	 * Created on the UI thread, so the countdown runnable runs there and can update tv_code
	 * directly.
	 */
	private Handler mHandler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try {
			setContentView(R.layout.acticity_resetpwd);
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
		try {
			// The same extra is read again when requesting the code and when logging in, so the
			// number shown here is the one every request uses.
			tel = getIntent().getStringExtra("tel");
			tv_code_title =  findViewById(R.id.tv_code_title);
			tv_code =  findViewById(R.id.tv_code);
			tv_tip =  findViewById(R.id.tv_tip);
			tv_update =  findViewById(R.id.tv_update);
			tv_code.setOnClickListener(this);
			tv_update.setOnClickListener(this);
			tv_code_title.setText("验证码已发送至“" + tel + "”");
			et_newpwd =  findViewById(R.id.et_newpwd);
			et_code =  findViewById(R.id.et_code);

			mLoadingView = (ProgressView)  findViewById(R.id.account_login_id_login_progress);

			// Fires onClick for tv_code, which checks the network and sends the first code request
			// without user input; the views above must already be found.
			tv_code.performClick();
		} catch (Exception e) {
			e.printStackTrace();
			LC.e(e);
		}
	}

	/**
	 * 自定义显示
	 * 
	 * @param inputstr
	 *            需要判断的字符串
	 * @param expression
	 *            正则表达式
	 * @param prompt
	 *            提示语：请输入
	 * @param text
	 *            判断内容(手机号，验证码，密码)
	 * @return boolean 匹配成功后返回ture或false
	 */
	private boolean StringMatches(String inputstr, String expression, String prompt, String text) {
		// 首先判断文本框中是否为空，然后再正则表达式匹配
		if (!TextUtils.isEmpty(inputstr)) {
			// String.matches requires the whole input to match; an empty input shows prompt and a
			// mismatch shows text in tv_tip, and both return false.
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
		// A view not attached to a window gives a null token, and then the keyboard is left alone.
		if (token != null) {
			InputMethodManager manager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
			manager.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/**
	 * 获取验证码
	 * 
	 * @param phoneNumber
	 *            手机号
	 */
	private void handleRetriveVerifyCode(String phoneNumber) {
		try {
			// Accepts exactly 11 digits starting with 1 and a second digit from 3 to 9; for
			// example 13800000000 passes, while 12800000000 fails on the second digit.
			if (StringMatches(phoneNumber, "^1[3-9]\\d{9}$", "手机号码不能为空", "请输入正确的手机号码")) {
				// Stays disabled until the request fails or the countdown ends, so repeated taps
				// cannot send overlapping requests.
				tv_code.setClickable(false);
				hideSoftInput(et_code.getWindowToken());
				RequestParams params = new RequestParams();
				params.put("apiKey", "YOUR_API_KEY");
				params.put("type", "sms");
				params.put("action", "pwdreset");
				params.put("phone", phoneNumber);
				if (mLoadingView != null) {
					mLoadingView.startProgress(getResources().getString(R.string.string_getcode));
				}
				Network.getDatas(params, Network.RequestID.send_phone_pin, new Network.IData_Code_Listener() {
					@Override
					public void onAchieved(int code, Object obj) {
						// Any 2xx code counts as success here, while the reset, login and account
						// steps require exactly 200.
						if ((code >= 200) && (code <= 299)) {
							pinInfo = (PinInfo) obj;
							if (pinInfo != null) {
								ToastUtil.show("获取验证码成功");
							}
							// The label shows 60 now and 59 one second later; the button
							// re-enables on the run that brings the count to 0, about 60 seconds
							// after success.
							mTimerPeriod = 60;
							tv_code.setText("重新获取验证码(" + mTimerPeriod + ")");
							mHandler.postDelayed(mPeriodRunnable, 1000);
						} else {
							// Clears any countdown still pending from an earlier request, so it
							// cannot overwrite the restored label.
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
			// Pre-decrement: starting from 60 the label counts 59 down to 1, then the else branch
			// ends the chain by not posting again.
			if (--mTimerPeriod > 0) {
				tv_code.setClickable(false);
				String text = "重新获取验证码";
				text += "(" + mTimerPeriod + ")";
				tv_code.setText(text);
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
		// Without a pin id from a successful code request there is nothing to verify against, so
		// only a toast is shown and no request is sent.
		if (pinInfo != null && !Util.isEmpty(pinInfo.getPinId())) {
			if (mLoadingView != null) {
				hideSoftInput(et_newpwd.getWindowToken());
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
						// A success status with an empty pin token is treated as a wrong code,
						// because the reset step needs that token.
						if (Util.isEmpty(verify_info.getPinToken())) {
							ToastUtil.show("请输入正确的验证码");
							mLoadingView.stopProgress();
							return;
						}
						// The progress view keeps running into doReset, which stops it on its own
						// validation failures.
						doReset(verify_info);
					} else {
						ToastUtil.show("请输入正确的验证码");
						mLoadingView.stopProgress();
					}
				}
			});
		} else {
			ToastUtil.show("请先获取正确的验证码信息");
		}
	}

	/**
	 * 重置 -- 第二步 操作
	 */
	private void doReset(Pin_Verify_Info verify_info) {
		final String code = et_code.getText().toString();
		final String pwd = et_newpwd.getText().toString();
		if (Util.isEmpty(code)) {
			ToastUtil.show("请输入验证码");
			if (mLoadingView != null) {
				mLoadingView.stopProgress();
			}
		} else if (!StringMatches(pwd, "^[a-zA-Z0-9]{6,16}$", "密码不能为空", "请输入6~16位密码")) {
			if (mLoadingView != null) {
				mLoadingView.stopProgress();
			}
			return;
		} else {
			if (mLoadingView != null) {
				hideSoftInput(et_newpwd.getWindowToken());
				mLoadingView.startProgress(getResources().getString(R.string.string_wait));
			}
			RequestParams params = new RequestParams();
			params.put("apiKey", "YOUR_API_KEY");
			params.put("password", pwd);
			params.put("pinToken", verify_info.getPinToken());

			Network.postDatas(params, Network.RequestID.password_reset_phone, new Network.IData_Code_Listener() {

				@Override
				public void onAchieved(int code, Object obj) {
					// Only exactly 200 continues to login; other codes are read as an ErrorInfo
					// whose detail is shown.
					if (code == 200) {
						// Logs in with the phone number and the password just set, so the user
						// ends up signed in after the reset.
						requestLoginData(getIntent().getStringExtra("tel"), pwd);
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
	}

	/**
	 * 拉取个人信息
	 */
	void getAccountInfo() {
		RequestParams params = new RequestParams();
		params.put("apiKey", "YOUR_API_KEY");
		// The token comes from the AccountManager user info that requestLoginData stores before
		// calling this method.
		params.put("userToken", AccountManager.getInstance(this).getUserInfo().getUserToken());
		Network.getDatas(params, Network.RequestID.account_info, new Network.IData_Code_Listener() {

			@Override
			public void onAchieved(int code, Object obj) {
				if (code == 200) {
					UserInfo userInfo = (UserInfo) obj;
					if (userInfo == null) {
						ToastUtil.show("登录失败");
						mLoadingView.stopProgress();
						return;
					}
					// The fetched profile is given the token, verification flag, status and
					// password from the stored login info before it replaces that info, so those
					// fields are kept.
					UserInfo userInfo_login = AccountManager.getInstance(ResetPwdActivity.this).getUserInfo();
					userInfo.setUserToken(userInfo_login.getUserToken());
					userInfo.setIsVerified(userInfo_login.getIsVerified());
					userInfo.setStatus(userInfo_login.getStatus());
					userInfo.setPassword(userInfo_login.getPassword()); // 避免网络拉取信息中没有密码
					AccountManager.getInstance(ResetPwdActivity.this).loadVipInfo();
					AccountManager.getInstance(ResetPwdActivity.this).setUserInfo(userInfo);
					// The flow ends by closing the screen once the account info is saved.
					finish();
				} else {
					ErrorInfo errorInfo = (ErrorInfo) obj;
					if (errorInfo != null) {
						ToastUtil.show(errorInfo.getDetail());
						errorInfo.checkToken(ResetPwdActivity.this);
					}
					mLoadingView.stopProgress();
				}
			}
		});
	}

	/**
	 * 登入接口
	 */
	private void requestLoginData(String uid, String password) {
		try {
			RequestParams params = new RequestParams();
			params.put("apiKey", "YOUR_API_KEY");
			params.put("uid", uid);
			params.put("pwd", password);
			Network.getDatas(params, Network.RequestID.user_login, new Network.IData_Code_Listener() {
				@Override
				public void onAchieved(int code, Object obj) {
					if (code == 200) {
						UserInfo userInfo = (UserInfo) obj;
						// A missing status counts as failure; only a status equal to OK, ignoring
						// case, proceeds.
						if (userInfo == null || userInfo.getStatus() == null) {
							ToastUtil.show("登录失败");
							mLoadingView.stopProgress();
						} else if (userInfo.getStatus().equalsIgnoreCase("OK")) {
							userInfo.setPassword(password); // 避免网络拉取信息中没有密码
							// The user is stored before the LOGIN_IN broadcast and the details
							// fetch, since getAccountInfo reads the token from this stored user.
							AccountManager.getInstance(ResetPwdActivity.this).setUserInfo(userInfo);
							sendBroadcast(new Intent(Constants.LOGIN_IN));
							getAccountInfo();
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
		} catch (Exception e) {
			e.printStackTrace();
			LC.e(e);
			mLoadingView.stopProgress();
		}
	}

	@Override
	protected void onDestroy() {
		// Stops the countdown so no posted run updates tv_code after the activity is destroyed.
		mHandler.removeCallbacks(mPeriodRunnable);
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		try {
			// The base class handles the click first; the branches below then handle the back,
			// code and submit views.
			super.onClick(v);
			int id = v.getId();
			if (id == R.id.ll_back) {
				finish();
			} else if (id == R.id.tv_code) {
				// Both network actions check connectivity first and, when offline, only show a
				// toast and send nothing.
				if (!Util.checkNetwork(ResetPwdActivity.this)) {
					ToastUtil.show(R.string.no_active_network);
					return;
				}
				handleRetriveVerifyCode(getIntent().getStringExtra("tel"));
			} else if (id == R.id.tv_update) {
				if (!Util.checkNetwork(ResetPwdActivity.this)) {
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

}
