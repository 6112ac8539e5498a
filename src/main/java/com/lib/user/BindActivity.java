/*
 * Links an external login, identified by the openSource and openId intent extras, to an existing
 * account whose name and password the user types. doBind posts all four values. On success it
 * stores the returned UserInfo, broadcasts LOGIN_IN and hands over to
 * RegisterActivity.getAccountInfo, which fetches the profile and finishes this screen. Every
 * failure shows a message where one is available and stops the progress view.
 */
package com.lib.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.lib.R;
import com.lib.account.AccountManager;
import com.lib.activity.BasicActivity;
import com.lib.entity.ErrorInfo;
import com.lib.entity.UserInfo;
import com.lib.net.Network;
import com.lib.util.Constants;
import com.lib.util.ToastUtil;
import com.lib.util.Util;
import com.lib.view.ProgressView;
import com.mivenia.module.net.LC;
import com.loopj.android.http.RequestParams;

/**
 * 第三方登录（微博、微信）后，账号尚未关联时打开：输入已有账号和密码，把第三方账号绑定到该账号并登录。
 * Intent参数：openSource（第三方来源，如"WB"）、openId（第三方账号标识）
 */
public class BindActivity extends BasicActivity {

	private EditText et_username;
	private EditText et_password;
	private Button btn_bind;
	private ProgressView mLoadingView;

	/**
	 * Either may be null if the launching intent lacks the extra; the value is sent as it is.
	 */
	private String openSource;
	private String openId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Any exception during setup is only logged, so a view that fails to load leaves its field
		// null.
		try {
			setContentView(R.layout.activity_bind);
			super.onCreate(savedInstanceState);
			openSource = getIntent().getStringExtra("openSource");
			openId = getIntent().getStringExtra("openId");

			et_username = (EditText) findViewById(R.id.et_username);
			et_password = (EditText) findViewById(R.id.et_password);
			btn_bind = (Button) findViewById(R.id.btn_bind);
			btn_bind.setOnClickListener(this);
			mLoadingView = (ProgressView) findViewById(R.id.account_login_id_login_progress);
		} catch (Exception e) {
			e.printStackTrace();
			LC.e(e);
		}
	}

	private void hideSoftInput(IBinder token) {
		if (token != null) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/**
	 * 绑定已有账号
	 */
	void doBind() {
		final String username = et_username.getText().toString().trim();
		// Both inputs are trimmed, so whitespace-only input counts as empty, and the trimmed
		// password is what gets sent and stored.
		final String password = et_password.getText().toString().trim();
		if (Util.isEmpty(username)) {
			ToastUtil.show(getResources().getString(R.string.string_value_username_is_empty));
			return;
		} else if (Util.isEmpty(password)) {
			ToastUtil.show(getResources().getString(R.string.string_value_password_is_empty));
			return;
		}
		hideSoftInput(et_password.getWindowToken());
		mLoadingView.startProgress(getResources().getString(R.string.string_wait));

		RequestParams params = new RequestParams();
		params.put("apiKey", "YOUR_API_KEY");
		params.put("openSource", openSource);
		params.put("openId", openId);
		params.put("uid", username);
		params.put("pwd", password);
		Network.postDatas(params, Network.RequestID.bind_open, new Network.IData_Code_Listener() {
			@Override
			public void onAchieved(int code, Object obj) {
				// Only exactly 200 counts as success here. A 200 response without a user token is
				// still treated as a failed bind.
				if (code == 200) {
					UserInfo userInfo = (UserInfo) obj;
					if (userInfo != null && Util.notEmpty(userInfo.getUserToken())) {
						// The progress view is left running because getAccountInfo stops it once
						// the profile request returns.
						userInfo.setPassword(password);
						AccountManager.getInstance(BindActivity.this).setUserInfo(userInfo);
						sendBroadcast(new Intent(Constants.LOGIN_IN));
						RegisterActivity.getAccountInfo(BindActivity.this, mLoadingView);
					} else {
						ToastUtil.show("绑定失败");
						mLoadingView.stopProgress();
					}
				} else {
					// A non-200 result carries an ErrorInfo or null. With null, no toast appears
					// and only the progress stops.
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
		super.onClick(v);
		int id = v.getId();
		if (id == R.id.ll_back) {
			finish();
		} else if (id == R.id.btn_bind) {
			// The network check comes before any input validation, so an offline tap never reaches
			// doBind.
			if (!Util.checkNetwork(BindActivity.this)) {
				ToastUtil.show(R.string.no_active_network);
			} else {
				doBind();
			}
		}
	}
}
