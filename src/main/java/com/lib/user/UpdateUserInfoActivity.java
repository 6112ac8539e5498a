/*
 * Edits one user-profile field, chosen by the integer intent extra "updateflag": nickname, email,
 * phone number, password change, password reset, real name or city. initView shapes the shared
 * form for that flag, and onClick on tv_update sends flag 5 to checkPhone, flag 3 to dealCode and
 * all other flags to requestData. Nickname and real name go out through account_update and
 * postDatas over OkHttp, with results passed to handler on the main thread; phone and password
 * changes use Network.postDatas callbacks. A phone change first needs an SMS code:
 * handleRetriveVerifyCode stores pinInfo, dealCode verifies it into verify_info, and phone_update
 * sends its pinToken. Successful updates write the new value into AccountManager's cached
 * UserInfo, save that object back with setUserInfo and finish the screen.
 */
package com.lib.user;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.lib.R;
import com.lib.account.AccountManager;
import com.lib.activity.BasicActivity;
import com.lib.entity.ErrorInfo;
import com.lib.entity.PinInfo;
import com.lib.entity.Pin_Verify_Info;
import com.lib.entity.UserInfo;
import com.lib.net.Network;
import com.lib.toolkit.StringToolkit;
import com.mivenia.module.net.LC;
import com.lib.util.ToastUtil;
import com.lib.util.Util;
import com.lib.view.ProgressView;
import com.loopj.android.http.RequestParams;

import java.io.IOException;
import java.security.NoSuchAlgorithmException;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class UpdateUserInfoActivity extends BasicActivity {
	private TextView tv_update, tv_title, tv_tip, tv_code, tv_city_go;
	private ProgressView mLoadingView;
	private EditText et_update, et_update_re, et_code;
	/** 1：更新昵称 2：更新邮箱 3：更换手机 4：修改密码 5：重置密码 **/
	private int updateflag;
	/**
	 * Set by a successful SMS request in handleRetriveVerifyCode; dealCode needs its pinId and
	 * refuses to verify without it.
	 */
	private PinInfo pinInfo;
	/**
	 * Seconds left before the SMS code can be requested again; reset to 60 on each successful
	 * request and counted down by mPeriodRunnable.
	 */
	private int mTimerPeriod = 60;
	/**
	 * Runs only the countdown; network results for account_update use the separate handler field
	 * below.
	 */
	private Handler mHandler = new Handler();
	/**
	 * Filled by dealCode after the code is verified; phone_update sends its pinToken with the
	 * phone change.
	 */
	Pin_Verify_Info verify_info;
	/**
	 * curUname is passed on to ResetPwdActivity by checkPhone.
	 */
	private String curUname, md5pwd;
	private LinearLayout ll_sex, ll_code;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Any exception during layout or view setup is logged and swallowed, leaving the screen
		// open but possibly only partly configured.
		try {
			setContentView(R.layout.acticity_updateuserinfo);
			super.onCreate(savedInstanceState);
			initView();
		} catch (Exception e) {
			e.printStackTrace();
			LC.e(e);
		}
	}

	public void initView() {
		try {
			// A missing extra gives 0, which matches no case below and leaves the form in its
			// layout defaults.
			updateflag = getIntent().getIntExtra("updateflag", 0);
			curUname = getIntent().getStringExtra("uname");
			et_update = (EditText) findViewById(R.id.et_update);
			et_update_re = (EditText) findViewById(R.id.et_update_re);
			et_code = (EditText) findViewById(R.id.et_code);
			et_update.requestFocus();
			et_update.requestFocusFromTouch();
			ll_code = (LinearLayout) findViewById(R.id.ll_code);
			// Showing the keyboard is delayed 300 ms after focusing the field, and the task
			// cancels its Timer after its single run; it runs on the Timer's own thread, not the
			// UI thread.
			final Timer timer = new Timer();
			timer.schedule(new TimerTask() {
				public void run() {
					InputMethodManager inputManager = (InputMethodManager) et_update.getContext()
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					inputManager.showSoftInput(et_update, 0);
					timer.cancel();
				}
			}, 300);
			tv_title = (TextView) findViewById(R.id.tv_title);
			tv_update = (TextView) findViewById(R.id.tv_update);
			tv_tip = (TextView) findViewById(R.id.tv_tip);
			tv_code = (TextView) findViewById(R.id.tv_code);
			tv_city_go = (TextView) findViewById(R.id.tv_city_go);
			mLoadingView = (ProgressView) findViewById(R.id.account_login_id_login_progress);
			// Both clicks are routed to onClick below.
			tv_update.setOnClickListener(this);
			tv_code.setOnClickListener(this);
			// Only flag 3 shows the code row. Flag 5 hides it and relabels the button "next",
			// because a reset continues in ResetPwdActivity after checkPhone.
			switch (updateflag) {
			case 1:
				tv_title.setText("更新昵称");
				et_update.setHint("您的昵称");
				break;
			case 2:
				tv_title.setText("更新电子邮件");
				et_update.setHint("您的电子邮件");
				tv_tip.setVisibility(View.VISIBLE);
				break;
			case 3:
				et_update.setInputType(InputType.TYPE_CLASS_PHONE);
				tv_tip.setVisibility(View.VISIBLE);
				tv_title.setText("更新手机号码");
				et_update.setHint("请输入手机号码");
				ll_code.setVisibility(View.VISIBLE);
				break;
			case 4:
				et_update_re.setVisibility(View.VISIBLE);
				tv_tip.setVisibility(View.VISIBLE);
				tv_title.setText("修改密码");
				et_update.setHint("请输入原密码");
				et_update.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
				et_update_re.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
				et_update_re.setHint("请输入新密码");
				break;
			case 5:
				et_update.setInputType(InputType.TYPE_CLASS_PHONE);
				tv_tip.setVisibility(View.VISIBLE);
				tv_title.setText("重置密码");
				et_update.setHint("请输入手机号码");
				ll_code.setVisibility(View.GONE);
				tv_update.setText("下一步");
				break;
			case 7:
				tv_title.setText("更新姓名");
				et_update.setHint("您的姓名");
				break;
			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
			LC.e(e);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// For flag 9 the city label is refreshed on every resume, so a city chosen on another
		// screen shows when the user returns here; an empty city shows a placeholder prompt.
		if (updateflag == 9) {
			String city = AccountManager.getInstance(this).getUserInfo().getCity();
			if (Util.isEmpty(city))
				city = "您的城市";
			tv_city_go.setText(city);
		}
	}

	/**
	 * Reads the main field and starts from apiKey plus the current userToken, then branches on
	 * updateflag. A failed validation writes its message to tv_tip and returns before the progress
	 * view starts, so the tip stays visible.
	 */
	private void requestData() {
		try {
			String content = et_update.getText().toString();
			RequestParams params = new RequestParams();
			params.put("apiKey", Util.getAppKey());
			params.put("userToken", AccountManager.getInstance(this).getUserInfo().getUserToken());
			switch (updateflag) {
			case 1:
				account_update(1, params, content, -1);
				break;
			case 2:
				if (StringToolkit.isIllegalEmail(content)) {
					tv_tip.setText("请填写正确的邮箱地址");
					return;
				}
				params.put("email", content);
				params.put("mtype", 2);
				break;
			case 3:
				// The pattern accepts 11 digits starting with 1 and then 3 to 9: "13812345678"
				// passes, while "12812345678" and "1381234567" fail.
				if (StringMatches(content, "^1[3-9]\\d{9}$", "手机号码不能为空", "请输入正确的手机号码")) {
					params.put("phone", content);
					params.put("mtype", 2);
					phone_update(params, content);
				} else {
					// On this path the progress view was already started by dealCode, so it must
					// be stopped here or it keeps spinning.
					mLoadingView.stopProgress();
					return;
				}
				break;
			case 4:
				// Both passwords must be 6 to 16 letters or digits. Because && short-circuits, an
				// invalid old password shows only its own message and the new one is not checked.
				if (StringMatches(content, "^[a-zA-Z0-9]{6,16}$", "原密码不能为空", "请输入6~16位密码") && StringMatches(
						et_update_re.getText().toString(), "^[a-zA-Z0-9]{6,16}$", "新密码不能为空", "请输入6~16位密码")) {
					params.put("oldPassword", content);
					params.put("password", et_update_re.getText().toString());
					password_reset(params, et_update_re.getText().toString());
				} else
					return;
				break;
			case 7:
				account_update(7, params, content, -1);
				break;
			case 9:
				params.put("citycode", AccountManager.getInstance(this).getUserInfo().getCitycode());
				params.put("mtype", 2);
				break;
			default:
				break;
			}
			// Reached after a request was dispatched. The reply arrives later, so clearing the tip
			// and starting the progress view here still happens before the callback stops it.
			tv_tip.setText("");
			if (mLoadingView != null) {
				hideSoftInput(et_update.getWindowToken());
				mLoadingView.startProgress(getResources().getString(R.string.string_update));
			}
		} catch (Exception e) {
			e.printStackTrace();
			LC.e(e);
			// mLoadingView is used here without the null check used above.
			mLoadingView.stopProgress();
		}
	}

	/**
	 * On HTTP 200 the new password goes into the cached UserInfo, which is saved and the screen
	 * closed. Any other code treats object as an ErrorInfo, shows its detail and lets checkToken
	 * react to a token problem, keeping the screen open for another try.
	 */
	void password_reset(RequestParams params, final String password) {
		Network.postDatas(params, Network.RequestID.password_reset, new Network.IData_Code_Listener() {
			@Override
			public void onAchieved(int code, Object object) {
				if (code == 200) {
					AccountManager.getInstance(UpdateUserInfoActivity.this).getUserInfo().setPassword(password);
					AccountManager.getInstance(UpdateUserInfoActivity.this)
							.setUserInfo(AccountManager.getInstance(UpdateUserInfoActivity.this).getUserInfo());
					ToastUtil.show("更新成功");
					mLoadingView.stopProgress();
					finish();
				} else {
					ErrorInfo errorInfo = (ErrorInfo) object;
					if (errorInfo != null) {
						ToastUtil.show(errorInfo.getDetail());
						errorInfo.checkToken(UpdateUserInfoActivity.this);
					}
					mLoadingView.stopProgress();
				}
			}
		});
	}

	void phone_update(RequestParams params, final String phone) {
		// The token is only present after dealCode succeeded; without it the request goes out with
		// no pinToken.
		if (verify_info != null && Util.notEmpty(verify_info.getPinToken())) {
			params.put("pinToken", verify_info.getPinToken());
		}
		Network.postDatas(params, Network.RequestID.phone_update, new Network.IData_Code_Listener() {
			@Override
			public void onAchieved(int code, Object object) {
				if (code == 200) {
					AccountManager.getInstance(UpdateUserInfoActivity.this).getUserInfo().setPhone(phone);
					AccountManager.getInstance(UpdateUserInfoActivity.this)
							.setUserInfo(AccountManager.getInstance(UpdateUserInfoActivity.this).getUserInfo());
					ToastUtil.show("更新成功");
					mLoadingView.stopProgress();
					finish();
				} else {
					ErrorInfo errorInfo = (ErrorInfo) object;
					if (errorInfo != null) {
						ToastUtil.show(errorInfo.getDetail());
						errorInfo.checkToken(UpdateUserInfoActivity.this);
					}
					mLoadingView.stopProgress();
				}
			}
		});
	}

	/**
	 * Builds a JSON body of unionUid plus one field picked by flag: 1 nickName, 7 realName, 6 sex
	 * (from the int content) and 8 birthday. Any other flag sends unionUid alone. Both calls in
	 * this class pass flag 1 or 7 with content -1, so the int is unused on those paths.
	 */
	void account_update(int flag, RequestParams params, String content_str, int content)
			throws NoSuchAlgorithmException {
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("unionUid", AccountManager.getInstance(UpdateUserInfoActivity.this).getUserInfo().getUnionUid());
		if (flag == 1)
			jsonObject.put("nickName", content_str);
		else if (flag == 7)
			jsonObject.put("realName", content_str);
		else if (flag == 6)
			jsonObject.put("sex", content);
		else if (flag == 8)
			jsonObject.put("birthday", content_str);
		String json_str = jsonObject.toJSONString();
		postDatas(flag, params, Network.RequestID.account_update, json_str, content_str, content);

	}

	static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

	/**
	 * https请求
	 * 
	 * @param params
	 *            请求参数
	 * @param requestID
	 *            请求id
	 * @param json
	 * @throws NoSuchAlgorithmException
	 */
	public void postDatas(final int flag, RequestParams params, Network.RequestID requestID, String json,
			final String content_str, final int content) throws NoSuchAlgorithmException {
		// The form parameters, including userToken, travel in the query string after "?", while
		// the JSON built by account_update is the POST body.
		String requestUrl = Network.getUrl(requestID, null);
		// 只记录地址，参数中含有用户令牌
		LC.n("" + requestUrl);
		requestUrl += ("?" + params.toString());
		// A new client is built for each call.
		OkHttpClient client = new OkHttpClient();

		RequestBody body = RequestBody.create(JSON, json);
		Request request = new Request.Builder().url(requestUrl).post(body).build();
		// OkHttp runs these callbacks on a background thread, so they only post a message to
		// handler, which touches the views on the main thread.
		client.newCall(request).enqueue(new okhttp3.Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				handler.sendEmptyMessage(0);
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				int code = response.code();
				// The body is read and discarded; only the status code decides the outcome.
				response.body().string();
				if (code == 200) {// 修改成功
					// The same flag-to-field mapping as account_update decides which cached field
					// takes the new value.
					if (flag == 1)
						AccountManager.getInstance(UpdateUserInfoActivity.this).getUserInfo()
								.setNickName(content_str);
					else if (flag == 7)
						AccountManager.getInstance(UpdateUserInfoActivity.this).getUserInfo()
								.setRealName(content_str);
					else if (flag == 6)
						AccountManager.getInstance(UpdateUserInfoActivity.this).getUserInfo().setSex(content);
					else if (flag == 8)
						AccountManager.getInstance(UpdateUserInfoActivity.this).getUserInfo()
								.setBirthday(content_str);
					// The mutated UserInfo is handed back to setUserInfo so the change is saved
					// before the UI is told it succeeded.
					AccountManager.getInstance(UpdateUserInfoActivity.this)
							.setUserInfo(AccountManager.getInstance(UpdateUserInfoActivity.this).getUserInfo());
					handler.sendEmptyMessage(1);
				} else {// 修改失败
					handler.sendEmptyMessage(0);
				}
			}
		});
	}

	/**
	 * Created on the main thread with the no-argument constructor, so it handles messages on that
	 * thread's looper. 0 means failure and 1 success, and either way the progress view stops and
	 * the screen closes, so a failed nickname or real-name update cannot be retried here.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 0)
				ToastUtil.show("更新失败");
			else if (msg.what == 1)
				ToastUtil.show("更新成功");
			mLoadingView.stopProgress();
			finish();
		}
	};

	/**
	 * 判断字符串
	 * 
	 * @param inputStr
	 *            输入字符串
	 * @param expression
	 *            正则表达式
	 * @param emptyResId
	 *            空字符串提示
	 * @param illegalResId
	 *            不匹配时的提示
	 */
	private boolean StringMatches(String inputStr, String expression, String emptyResId, String illegalResId) {
		// Returns true only for non-empty input that matches the whole pattern. Otherwise it
		// writes the matching message to tv_tip; despite their names, the last two parameters are
		// literal texts, not resource ids.
		boolean flag = false;// false不可用
		if (!TextUtils.isEmpty(inputStr)) {
			if (inputStr.matches(expression)) {// 正则判断输入是否满足条件
				flag = true;// true可用
			} else
				tv_tip.setText(illegalResId);
		} else {
			tv_tip.setText(emptyResId);
		}
		return flag;
	}

	/**
	 * Unlike the other paths, a "success" status stores the returned UserInfo object as a whole
	 * rather than changing one field. A null object or status only shows a toast and does not stop
	 * the progress view.
	 */
	protected void dealLoginData(Object object) {
		try {
			UserInfo userInfo = (UserInfo) object;
			if (userInfo != null && userInfo.getStatus() != null) {
				if (userInfo.getStatus().equals("success")) {
					ToastUtil.show("更新成功");
					AccountManager.getInstance(this).setUserInfo(userInfo);
					finish();
					mLoadingView.stopProgress();
				} else {
					String error = "更新失败";
					Toast.makeText(this, error, Toast.LENGTH_LONG).show();
					mLoadingView.stopProgress();
				}
			} else {
				ToastUtil.show("更新失败");
			}
		} catch (Exception e) {
			e.printStackTrace();
			LC.e(e);
			mLoadingView.stopProgress();
		}
	}

	private void hideSoftInput(IBinder token) {
		// A null token means the field has no window, so there is nothing to hide.
		if (token != null) {
			InputMethodManager manager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
			manager.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/**
	 * Checks the phone typed into the main field, not the code field. tv_code is made unclickable
	 * before the request so it cannot be sent twice; a 2xx reply starts the 60-second countdown,
	 * and any other reply cancels it and re-enables the button.
	 */
	private void handleRetriveVerifyCode(String et_account_register) {
		try {
			if (StringMatches(et_account_register, "^1[3-9]\\d{9}$", "手机号码不能为空", "请输入正确的手机号码")) {
				tv_code.setClickable(false);
				hideSoftInput(et_code.getWindowToken());
				RequestParams params = new RequestParams();
				params.put("apiKey", Util.getAppKey());
				params.put("type", "sms");
				params.put("action", "verify");
				params.put("phone", et_account_register);
				if (mLoadingView != null) {
					mLoadingView.startProgress(getResources().getString(R.string.string_getcode));
				}
				Network.getDatas(params, Network.RequestID.send_phone_pin, new Network.IData_Code_Listener() {
					@Override
					public void onAchieved(int code, Object object) {
						if (code >= 200 && code <= 299) {// 获取验证码成功
							pinInfo = (PinInfo) object;
							if (pinInfo != null)
								ToastUtil.show("获取验证码成功");

							// The label shows 60 at once and the runnable takes over one second
							// later.
							mTimerPeriod = 60;
							tv_code.setText("重新获取验证码" + "(" + mTimerPeriod + ")");
							mHandler.postDelayed(mPeriodRunnable, 1000);
						} else {// 获取验证码失败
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

	private Runnable mPeriodRunnable = new Runnable() {
		@Override
		public void run() {
			// Pre-decrement: from 60 the first tick shows 59 and the 60th tick reaches 0, which
			// restores the label and re-enables the button, about 60 seconds in total.
			if (--mTimerPeriod > 0) {
				tv_code.setClickable(false);
				String text = "重新获取验证码";
				text += "(" + mTimerPeriod + ")";
				tv_code.setText(text);
				mHandler.postDelayed(mPeriodRunnable, 1000);
			} else {
				tv_code.setText("获取验证码");
				tv_code.setClickable(true);
			}
		}
	};

	/**
	 * Needs a pinId from an earlier SMS request. It posts that id with the typed code, and only a
	 * 2xx reply with a non-empty pinToken goes on to requestData, which for flag 3 calls
	 * phone_update with that token.
	 */
	private void dealCode() {
		if (pinInfo != null && !Util.isEmpty(pinInfo.getPinId())) {
			if (mLoadingView != null) {
				hideSoftInput(et_update.getWindowToken());
				mLoadingView.startProgress(getResources().getString(R.string.string_register));
			}
			RequestParams params = new RequestParams();
			params.put("apiKey", Util.getAppKey());
			params.put("pinId", pinInfo.getPinId());
			params.put("pinCode", et_code.getText().toString());
			Network.postDatas(params, Network.RequestID.verify_phone_pin, new Network.IData_Code_Listener() {
				@Override
				public void onAchieved(int code, Object object) {
					if (code >= 200 && code <= 299) {
						verify_info = (Pin_Verify_Info) object;
						if (Util.isEmpty(verify_info.getPinToken())) {
							ToastUtil.show("请输入正确的验证码");
							mLoadingView.stopProgress();
						} else {
							requestData();
						}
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
	 * 验证用户
	 */
	private void checkPhone() {
		// Flag 5 path: asks verify_user about the typed phone number with type 2 before any reset
		// starts.
		final String content = et_update.getText().toString();
		RequestParams params = new RequestParams();
		params.put("apiKey", Util.getAppKey());
		if (StringMatches(content, "^1[3-9]\\d{9}$", "手机号码不能为空", "请输入正确的手机号码")) {
			params.put("verifyStr", content);
			params.put("type", 2);
		} else
			return;
		tv_tip.setText("");
		if (mLoadingView != null) {
			hideSoftInput(et_update.getWindowToken());
			mLoadingView.startProgress(getResources().getString(R.string.string_wait));
		}
		Network.getDatas(params, Network.RequestID.verify_user, new Network.IData_Code_Listener() {
			@Override
			public void onAchieved(int code, Object object) {
				mLoadingView.stopProgress();
				// HTTP 200 is read as "number not registered" and shows a dialog; any other code
				// passes the number and curUname to ResetPwdActivity and closes this screen.
				if (code == 200) {
					AlertDialog.Builder builder = new AlertDialog.Builder(UpdateUserInfoActivity.this);
					builder.setMessage("这个手机号码好像没有注册过，请确认您的手机号码。");
					builder.setTitle("无效的手机号码");
					builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					builder.create().show();
				} else {
					Intent intent = new Intent(UpdateUserInfoActivity.this, ResetPwdActivity.class);
					intent.putExtra("tel", content);
					intent.putExtra("uname", curUname);
					startActivity(intent);
					finish();
				}
			}
		});
	}

	@Override
	protected void onDestroy() {
		// Cancels a pending countdown tick so mPeriodRunnable does not update tv_code after the
		// activity is destroyed.
		mHandler.removeCallbacks(mPeriodRunnable);
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		try {
			// The base class handles its share of clicks first; the checks below still run
			// afterwards.
			super.onClick(v);
			int i = v.getId();
			if (i == R.id.ll_back) {
				finish();

			} else if (i == R.id.tv_update) {
				// Without an active network nothing is sent and no progress view is started.
				if (!Util.checkNetwork(this)) {
					ToastUtil.show(R.string.no_active_network);
				} else {
					if (updateflag == 5)
						checkPhone();
					else if (updateflag == 3)
						dealCode();
					else
						requestData();
				}

			} else if (i == R.id.tv_code) {
				if (!Util.checkNetwork(this)) {
					ToastUtil.show(R.string.no_active_network);
				} else {
					handleRetriveVerifyCode(et_update.getText().toString());
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
			LC.e(e);
			mLoadingView.stopProgress();
		}
	}
}
