/*
 * Turns the LOGIN_IN and LOGIN_OUT broadcasts into one boolean callback. regist builds an
 * instance, registers it for both actions and returns it. unRegist unregisters it through the
 * stored context.
 */
package com.lib.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.lib.util.Constants;

public class LoginStateReceiver extends BroadcastReceiver {

	public interface LoginStateCallback {
		public void onLoginStateChange(boolean isLogin);
	}

	private LoginStateCallback mCallback = null;
	private Context mContext = null;

	/**
	 * An instance built this way has no callback and no context, so onReceive has no visible
	 * effect and unRegist does nothing.
	 */
	public LoginStateReceiver()
	{
	}

	public LoginStateReceiver(Context context, LoginStateCallback callback)
	{
		this.mContext = context;
		this.mCallback = callback;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String str = intent.getAction();
		boolean isLogin = false;
		// Any action other than LOGIN_IN reports false.
		if (str.equals(Constants.LOGIN_IN)) {
			isLogin = true;
		} else if (str.equals(Constants.LOGIN_OUT)) {
			isLogin = false;
		}
		if (mCallback != null) {
			mCallback.onLoginStateChange(isLogin);
		}
	}

	public static LoginStateReceiver regist(Context context, LoginStateCallback callback)
	{
		LoginStateReceiver receiver = new LoginStateReceiver(context, callback);

		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(Constants.LOGIN_IN);
		intentFilter.addAction(Constants.LOGIN_OUT);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
			context.registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
		else
			context.registerReceiver(receiver, intentFilter);

		return receiver;
	}

	/**
	 * Clearing mContext makes a second call a no-op instead of unregistering twice.
	 */
	public void unRegist()
	{
		if (mContext != null)
		{
			mContext.unregisterReceiver(this);
			mContext = null;
		}
	}

}
