package com.lib.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

/**
 * Base activity that runs initView, then either createByIntent or restoreData, then
 * initViewAfterDataIniter, so subclasses only fill in the abstract hooks. Same framework as
 * FragementActivityFrameWork, on a plain Activity.
 */
public abstract class ActivityFramework extends Activity {

	/**
	 * 设置状态栏颜色的工具，与com.lib.util.UIWorker相同
	 */
	public static class UIWorker extends com.lib.util.UIWorker {
		public UIWorker(Activity activity) {
			super(activity);
		}
	}

	protected boolean isExist = false;
	protected int lastDlg = -1;
	private boolean createBySaveStatus = false;
	private UIWorker mUIWorker = null;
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
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		this.initView();
		Intent intent = this.getIntent();
		if (savedInstanceState != null || intent == null) {
			// 说明是从堆栈恢复的
			createBySaveStatus = true;
			restoreData(savedInstanceState);
		} else {
			// 处理intent
			this.createByIntent(intent);
		}
		initViewAfterDataIniter(createBySaveStatus, savedInstanceState, intent);
		mUIWorker = new UIWorker(this);
		// 0 leaves the status bar untouched.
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
		// After exit(), the saved state is cleared so nothing from this instance comes back.
		if (isExist) {
			bd.clear();
		} else {
			bd.putInt("lastDlg", lastDlg);
			this.onSaveStatus(bd);
		}
		super.onSaveInstanceState(bd);
	}

	/**
	 * Dialog ids shown through showStatusDialog are built by the subclass in createDialog.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		return this.createDialog(id);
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
		// Only one dialog is tracked, so the previous one is removed before the next is shown.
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
		lastDlg = -1;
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
