package com.lib.framework_controller.protocol;

import android.content.Context;
import android.os.AsyncTask;

import com.lib.framework_controller.protocal.ExcuteResultData;
import com.lib.network.Network;

import java.util.Vector;

import org.json.JSONObject;

/**
 * An asynchronous request. excute(context, param) runs doBackGround(param) in the background;
 * when that returns null, the text at getUrl(param) is fetched and turned into the result by
 * resulveData(param, text). Network failures give errCode -99, unreadable replies -97. Every
 * result, and any result given to publishExcuteResult, becomes the last result and goes to the
 * listeners: onPreExcuted, then onExcuted. onExcutting is sent when a request starts.
 */
public abstract class Protocol {

	public interface ExcuteListener {
		void onPreExcuted(Protocol p, ExcuteResultData result);

		void onExcutting(Protocol p);

		void onExcuted(Protocol p, ExcuteResultData result);
	}

	public static final int ERR_NETWORK = -99;
	public static final int ERR_RESOLVE = -97;

	protected Context context = null;
	private Vector<ExcuteListener> listeners = new Vector<ExcuteListener>();
	private ExcuteResultData lastResult = null;
	private RequestTask task = null;

	protected abstract String getUrl(Object param);

	protected abstract ExcuteResultData resulveData(Object param, String text) throws Exception;

	protected abstract ExcuteResultData doBackGround(Object param);

	public void registExcuteListener(ExcuteListener listener) {
		if (listener != null && !listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void unregistExcuteListener(ExcuteListener listener) {
		listeners.remove(listener);
	}

	/**
	 * null until a result has been published.
	 */
	public ExcuteResultData getLastResult() {
		return lastResult;
	}

	public boolean isRunning() {
		return task != null;
	}

	/**
	 * Stops the running request; its result is dropped.
	 */
	public void cancel() {
		if (task != null) {
			task.cancel(true);
			task = null;
		}
	}

	/**
	 * Starts a request, cancelling one still running.
	 */
	public void excute(Context context, Object param) {
		cancel();
		if (context != null) {
			this.context = context;
		}
		task = new RequestTask(param);
		for (ExcuteListener listener : new Vector<ExcuteListener>(listeners)) {
			listener.onExcutting(this);
		}
		task.execute();
	}

	protected void publishExcuteResult(ExcuteResultData result) {
		lastResult = result;
		for (ExcuteListener listener : new Vector<ExcuteListener>(listeners)) {
			listener.onPreExcuted(this, result);
		}
		for (ExcuteListener listener : new Vector<ExcuteListener>(listeners)) {
			listener.onExcuted(this, result);
		}
	}

	/**
	 * The int under name, also when it is sent as text; 0 when missing or not a number.
	 */
	protected static int getInt(JSONObject jo, String name) {
		try {
			if (jo.has(name) && !jo.isNull(name)) {
				return (int) Double.parseDouble(jo.getString(name).trim());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	private ExcuteResultData request(Object param) {
		ExcuteResultData result = doBackGround(param);
		if (result != null) {
			return result;
		}
		String text;
		try {
			text = Network.HttpGetThrowException(getUrl(param));
		} catch (Exception e) {
			e.printStackTrace();
			result = new ExcuteResultData();
			result.success = false;
			result.errCode = ERR_NETWORK;
			result.errMsg = e.toString();
			return result;
		}
		try {
			result = resulveData(param, text);
		} catch (Exception e) {
			e.printStackTrace();
			result = null;
		}
		if (result == null) {
			result = new ExcuteResultData();
			result.success = false;
			result.errCode = ERR_RESOLVE;
			result.errMsg = text;
		}
		return result;
	}

	private class RequestTask extends AsyncTask<Object, Object, ExcuteResultData> {
		private Object param;

		RequestTask(Object param) {
			this.param = param;
		}

		@Override
		protected ExcuteResultData doInBackground(Object... params) {
			return request(param);
		}

		@Override
		protected void onPostExecute(ExcuteResultData result) {
			if (task != this) {
				return;
			}
			task = null;
			publishExcuteResult(result);
		}
	}
}
