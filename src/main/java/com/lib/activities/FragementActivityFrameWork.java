/*
 * Base FragmentActivity that hides the title bar and runs a fixed creation sequence. First the
 * subclass builds its views, then it either restores saved state or reads the launching Intent,
 * then it finishes view setup with that data, and last an optional status bar color is applied. It
 * also remembers the one dialog shown through showStatusDialog under the "lastDlg" key so the
 * dialog id survives recreation. Once exit() has been called, no state is saved.
 */
package com.lib.activities;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Window;

public abstract class FragementActivityFrameWork extends FragmentActivity {

	protected boolean isExist = false;
	protected int lastDlg = -1;
	private boolean createBySaveStatus = false;
	private ActivityFramework.UIWorker mUIWorker = null;
	/**
	 * Zero means no color is applied; onCreate reads this only once, after
	 * initViewAfterDataIniter, so a value set later is never applied by this class.
	 */
	private int topBarColorId = 0;

	/**
	 * 设置顶部状态栏的背景颜色
	 * @param colorId 颜色的id
	 */
	public void setTopBarColorId(int colorId){
		this.topBarColorId = colorId;
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before any content is set, which is why it runs ahead of initView.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		this.initView();
		Intent intent = this.getIntent();
		// A null intent is also treated as a restore, so restoreData can receive a null bundle, in
		// which case it does nothing and onRestore is skipped.
		if (savedInstanceState != null || intent == null) {
			// 说明是从堆栈恢复的
			createBySaveStatus = true;
			restoreData(savedInstanceState);
		} else {
			// 处理intent
			this.createByIntent(intent);
		}
		// Called on both paths; the flag tells subclasses which path supplied the data.
		initViewAfterDataIniter(createBySaveStatus, savedInstanceState, intent);
		mUIWorker = new ActivityFramework.UIWorker(this);
		if(topBarColorId != 0){
			mUIWorker.setStatusBarColorId(this, topBarColorId);
		}
	}

	protected boolean isCreateByRestore() {
		return this.createBySaveStatus;
	}

	/**
	 * 此函数的调用在 onRestore之前
	 * 
	 * @param con
	 */
	protected void restoreData(Bundle con) {
		if (con != null) {
			this.lastDlg = con.getInt("lastDlg", -1);
			this.onRestore(con);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle bd) {
		// After exit() the bundle is emptied, so neither the dialog id nor subclass data is kept.
		if (isExist) {
			bd.clear();
		} else {
			bd.putInt("lastDlg", lastDlg);
			this.onSaveStatus(bd);
		}
		super.onSaveInstanceState(bd);
	}

	public void exit() {
		this.isExist = true;
		this.finish();
	}

	/**
	 * 显示状态说明框
	 * 
	 * @param dlgId
	 *            对话框编号
	 * 
	 */
	protected synchronized void showStatusDialog(int dlgId) {
		// Only one dialog is tracked at a time, so the previous one is removed before the new id
		// is recorded.
		cancelLastDlg();
		lastDlg = dlgId;
		this.showDialog(dlgId);
	}

	protected void cancelLastDlg() {
		try {
			if (lastDlg != -1) {
				this.removeDialog(lastDlg);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reset even when removeDialog throws, so a stale id is never retried.
		lastDlg = -1;
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		return createDialog(id);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	// ----------------抽象函数
	/**
	 * 初始化图形控件
	 */
	protected abstract void initView();

	/**
	 * 从intent中读取数据
	 * 
	 * @param intent
	 */
	protected abstract void createByIntent(Intent intent);

	/**
	 * 创建不同Id的对话框
	 * 
	 * @param id
	 * @return
	 */
	protected abstract Dialog createDialog(int id);

	protected abstract void onRestore(Bundle bd);

	protected abstract void onSaveStatus(Bundle bd);

	protected abstract void initViewAfterDataIniter(boolean isCreateBySave, Bundle bd, Intent intent);
}
