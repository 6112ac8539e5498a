/*
 * Base activity for app screens. On create it tints the status bar with red_bg, registers itself
 * with MainApplication and wires an optional ll_back view to onClick. It also relaunches the app's
 * launch Intent when LocationManager.mClient is null, except on the splash screen. Resume and
 * pause are reported to MobclickAgent analytics.
 */
package com.lib.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.LinearLayout;

import com.lib.R;
import com.lib.app.MainApplication;
import com.lib.map.LocationManager;
import com.mivenia.module.net.LC;
import com.lib.util.UIWorker;
import com.umeng.analytics.MobclickAgent;

/**
 * Activity基础类
 */
public class BasicActivity extends FragmentActivity implements View.OnClickListener {

	public LinearLayout ll_back;// 通用左上角的返回键
	public SwipeRefreshLayout srl_center;// 供下拉刷新用的控件
	public MainApplication app;
	/**
	 * Built during field initialization with this activity.
	 */
	private UIWorker mBaseUiWorker = new UIWorker(this);
	
	public void resetStatusBarColor(){
		seStatusBarColor(R.color.red_bg);
	}

	public void seStatusBarColor(int colorId) {
		mBaseUiWorker.setStatusBarColorId(this, colorId);
	}

	public void setStatusBarColor_KitKat() {
		// Acts only on KitKat up to, but not including, Lollipop.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP&&android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
			seStatusBarColor(R.color.red_bg);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mBaseUiWorker.setStatusBarColorId(this, R.color.red_bg);

		app = (MainApplication) getApplication();
		app.addActivity(this);

		// Found only if the content view already holds that id; otherwise it stays null and gets
		// no listener.
		ll_back = (LinearLayout) findViewById(R.id.ll_back);
		if (null != ll_back) {
			ll_back.setOnClickListener(this);
		}

		// 定位Client为空时，重启到启动页
		try {
			// The class is matched through toString, so the screen named SplashActivity is exempt.
			// CLEAR_TOP clears the activities above the launch activity if it is already in the
			// task, and any exception, including a null launch intent, is logged through LC.
			if (LocationManager.mClient == null
					&& !this.toString().contains("SplashActivity")) {
				Intent intent2 = getBaseContext().getPackageManager()
						.getLaunchIntentForPackage(getBaseContext().getPackageName());
				intent2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent2);
			}
		} catch (Exception e) {
			e.printStackTrace();
			LC.e(e);
		}
	}

	public void NextActivity(Class<?> activity) {
		Intent intent = new Intent();
		intent.setClass(this, activity);
		startActivity(intent);
		// Fade-in for the incoming screen and fade-out for this one.
		overridePendingTransition(android.R.anim.fade_in, // 打开新的Activity
				                android.R.anim.fade_out); // 关闭当前的Activity
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);

	}
}
