/*
 * Base fragment that ties a page to its Controller. onCreateView cannot be overridden. It stores
 * the application, asks the subclass for the root view, and registers a ControlListener owned by
 * this fragment with the controller. Only then does it call findView, so view setup can rely on
 * controller being set. A city change reruns setCondition. The click and foreground/background
 * hooks do nothing unless a subclass overrides them.
 */
package com.aldelix.fytperson.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrelia.innercity.agency.app.CityApplication;
import com.aldelix.fytperson.core.Data.DataContainer;
import com.belvetra.fytperson.Data.CityInfo;
import com.lib.framework_controller.controller.ControlListener;
import com.lib.framework_controller.controller.Controller;

/**
 * 页面的Fragment
 */
public abstract class MyFragment extends Fragment implements DataContainer.ActionListener,
		View.OnClickListener {
	public CityApplication app;

	protected View contentView;

	protected ControlListener controlListener;
	/**
	 * Filled from getController the first time addControllerListennr runs.
	 */
	protected Controller controller;

	protected LinearLayout noresultLayout;
	protected ImageButton slideButton;

	protected TextView tv_noresult;

	public MyFragment() {
	}

	protected abstract void findView(View rootView);

	/**
	 * 当前Fragment有自己的Controller，必需重写它
	 * 
	 * @return
	 */
	public abstract Controller getController();

	/**
	 * 获得controller过程中，就自动完成监听器的注册
	 */
	public void addControllerListennr() {
		if (controller == null) {
			// Fetched only when not yet set, so a controller assigned earlier is kept.
			controller = getController();
		}
		// getControlListener creates the listener once and reuses it, so the same object is
		// registered here and removed in removeControllerListenner.
		controlListener = getControlListener();
		controlListener.owner = this;

		try {
			controller.addExcuteListener(controlListener);
		} catch (Exception e) {
			// A failed registration is printed and setup goes on, leaving the fragment without
			// controller callbacks.
			e.printStackTrace();
		}
	}

	public ControlListener getControlListener() {
		if (controlListener == null) {
			controlListener = createControlListener();
			controlListener.owner = this;
		}
		return controlListener;
	}

	public void removeControllerListenner() {
		// Fetches the controller again instead of using the field, so the listener is removed from
		// whatever getController returns now.
		controller = getController();
		controlListener = getControlListener();

		controller.removeListener(controlListener);
	}

	/** 创建ControlListener */
	protected abstract ControlListener createControlListener();

	/**
	 * 创建rootView
	 * 
	 * @param inflater
	 * @param container
	 * @param savedInstanceState
	 * @return
	 */
	protected abstract View createRootView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState);

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The hosting activity's application must be a CityApplication, or this cast throws.
		app = (CityApplication) getActivity().getApplication();
		contentView = createRootView(inflater, container, savedInstanceState);
		addControllerListennr();

		findView(contentView);

		return contentView;
	}

	protected abstract void setCondition();

	@Override
	public void onCityChanged(CityInfo newCity, int isGPS) {
		setCondition();
	}

	@Override
	public void onClick(View v) {
	}

	public void bringToFront() {
	}

	public void sendToBackground() {
	}
}
