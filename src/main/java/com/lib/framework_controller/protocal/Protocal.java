package com.lib.framework_controller.protocal;

import android.content.Context;
import android.os.AsyncTask;

/**
 * One background job: doBackGround(param) runs off the main thread, then postResult(param,
 * result) on it. Like any AsyncTask it runs once.
 */
public abstract class Protocal extends AsyncTask<Object, Object, Object> {
	protected Context context = null;
	protected Object param = null;

	protected abstract Object doBackGround(Object param);

	protected abstract void postResult(Object param, Object result);

	public void excute(Context context, Object param) {
		this.context = context;
		this.param = param;
		execute(param);
	}

	public boolean isRunning() {
		return getStatus() == Status.RUNNING && !isCancelled();
	}

	@Override
	protected Object doInBackground(Object... params) {
		return doBackGround(params != null && params.length > 0 ? params[0] : null);
	}

	@Override
	protected void onPostExecute(Object result) {
		postResult(param, result);
	}
}
