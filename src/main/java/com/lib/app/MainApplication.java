package com.lib.app;

import android.app.Activity;
import android.app.Application;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Application基础类
 * 保存全局实例，并记录已打开的Activity
 */
public class MainApplication extends Application {

	/** 全局实例，在onCreate中赋值，之前为null */
	public static MainApplication instance = null;

	/** 已打开的Activity列表；只持有弱引用，已回收的会在下次添加时清除 */
	private List<WeakReference<Activity>> mActivities = new ArrayList<WeakReference<Activity>>();

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}

	/**
	 * 记录一个已打开的Activity
	 * @param activity
	 */
	public void addActivity(Activity activity) {
		Iterator<WeakReference<Activity>> it = mActivities.iterator();
		while (it.hasNext()) {
			Activity item = it.next().get();
			// The same activity is kept once, and released or finished ones are dropped.
			if (item == null || item == activity || item.isFinishing()) {
				it.remove();
			}
		}
		mActivities.add(new WeakReference<Activity>(activity));
	}
}
