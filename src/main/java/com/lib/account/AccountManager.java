/*
 * Keeps the signed-in user in one process-wide instance and persists it under KEY_USER through
 * SharedPreferencesUtil. The constructor restores it on the first getInstance call. Login state
 * comes from the stored user's token, and setUserInfo replaces the in-memory copy and the stored
 * copy together.
 */
package com.lib.account;

import android.content.Context;

import com.ixrelia.innercity.aldelix.utils.SharedPreferencesUtil;
import com.lib.entity.UserInfo;
import com.lib.util.Util;

/**
 * 账户管理
 * 保存当前登录的用户，并写入SharedPreferences，下次启动时恢复
 */
public class AccountManager {

	/** 保存用户信息的文件名和键名 */
	private static final String KEY_USER = "lib_account_user";

	private static AccountManager mInstance = null;

	private Context mContext;
	private UserInfo mUserInfo;

	private AccountManager(Context context) {
		mContext = context.getApplicationContext();
		// When nothing is stored, or the stored value is not a UserInfo, mUserInfo stays null,
		// which reads as logged out.
		Object obj = SharedPreferencesUtil.getObj(mContext, KEY_USER);
		if (obj instanceof UserInfo) {
			mUserInfo = (UserInfo) obj;
		}
	}

	/**
	 * Synchronized so two threads cannot build two instances; any context passed after the first
	 * call is ignored.
	 */
	public static synchronized AccountManager getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new AccountManager(context);
		}
		return mInstance;
	}

	/**
	 * 是否已登录：保存的用户带有userToken
	 */
	public boolean isLogin() {
		return mUserInfo != null && Util.notEmpty(mUserInfo.getUserToken());
	}

	/**
	 * 当前用户；未登录时返回一个空的UserInfo（各字段为空），不返回null
	 */
	public UserInfo getUserInfo() {
		if (mUserInfo == null) {
			// The fresh object is not kept, so anything set on it is lost.
			return new UserInfo();
		}
		return mUserInfo;
	}

	/**
	 * 保存当前用户并持久化；传null表示退出登录
	 */
	public void setUserInfo(UserInfo userInfo) {
		mUserInfo = userInfo;
		SharedPreferencesUtil.setObj(mContext, KEY_USER, userInfo);
	}

	/**
	 * 获取VIP信息。
	 * 本工程中没有保存或显示VIP信息的地方，登录后无需再取，因此这里不发请求。
	 */
	public void loadVipInfo() {
	}
}
