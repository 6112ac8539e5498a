/*
 * Handles UI chores for one Context: tinting the status bar, showing a single reused progress
 * dialog, and building alert dialogs. Both dialog paths first call canShow, so they do nothing
 * unless the Context is an Activity that is not finishing. showProgressDialog and
 * hideProgressDialog share the one lazily created ProgressDialog field.
 */
package com.lib.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

/**
 * 界面的通用操作：状态栏颜色、加载中对话框、提示对话框。
 * 可在Activity的字段初始化时创建，创建时不读取资源
 */
public class UIWorker {
	protected Context mContext;
	/**
	 * Null until the first show; after that the same dialog is reused.
	 */
	private ProgressDialog mProgressDialog = null;

	public UIWorker(Context context) {
		mContext = context;
	}

	/**
	 * 把状态栏设为颜色资源colorId（Android 5.0起）
	 */
	public void setStatusBarColorId(Activity activity, int colorId) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = activity.getWindow();
			// Without clearing the translucent flag and adding the bar-background flag,
			// setStatusBarColor has no visible effect.
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(activity.getResources().getColor(colorId));
		}
	}

	public void showProgressDialog() {
		showProgressDialog("加载中...");
	}

	/**
	 * 显示内容为msg的“加载中”对话框；已显示时只更新内容
	 */
	public void showProgressDialog(String msg) {
		if (!canShow()) {
			return;
		}
		if (mProgressDialog == null) {
			mProgressDialog = new ProgressDialog(mContext);
			// Touches outside the dialog do not close it.
			mProgressDialog.setCanceledOnTouchOutside(false);
		}
		mProgressDialog.setMessage(msg);
		// A call made while the dialog is showing only replaces the message, so repeated calls
		// don't stack dialogs.
		if (!mProgressDialog.isShowing()) {
			mProgressDialog.show();
		}
	}

	public void hideProgressDialog() {
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			// dismiss can throw once the host window is gone; the error is printed and otherwise
			// dropped.
			try {
				mProgressDialog.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 提示对话框；按钮文字为null时不显示该按钮，监听为null时点击只关闭对话框
	 */
	public void showAlertDialog(String title, String message, String positiveText,
			DialogInterface.OnClickListener positiveListener, String negativeText,
			DialogInterface.OnClickListener negativeListener) {
		if (!canShow()) {
			return;
		}
		// A new dialog is built on every call, and nothing here keeps a reference to it.
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle(title);
		builder.setMessage(message);
		if (positiveText != null) {
			builder.setPositiveButton(positiveText, positiveListener);
		}
		if (negativeText != null) {
			builder.setNegativeButton(negativeText, negativeListener);
		}
		builder.show();
	}

	/**
	 * 对话框只能显示在未结束的Activity上
	 */
	protected boolean canShow() {
		// An Application or Service context fails the instanceof test, so dialogs are silently
		// skipped for it.
		return mContext instanceof Activity && !((Activity) mContext).isFinishing();
	}
}
