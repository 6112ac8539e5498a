/*
 * Base Fragment with a public context field and an empty onClick for subclasses to override.
 */
package com.lib.fragment;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;

/**
 * Fragment基础类
 */
public class BasicFragment extends Fragment implements View.OnClickListener {

	/** 宿主Activity，由子类在onCreateView中赋值 */
	public Context context;

	@Override
	public void onClick(View v) {

	}
}
