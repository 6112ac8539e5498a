package com.lib.framework_controller.controller;

import com.lib.framework_controller.Data.ExcuteParam;
import com.lib.framework_controller.Data.ExcuteResult;

import java.util.Vector;

/**
 * Runs one operation at a time and reports to its ControlListeners: every status change through
 * onStatusChanged, and the outcome through onExcuteResult when excuteFinished is called.
 */
public abstract class Controller {
	public enum EOperationStatus {
		NoOperation, Operatting, Succeed, Failed
	}

	protected EOperationStatus status = EOperationStatus.NoOperation;
	protected ExcuteResult lastResult = null;
	private Vector<ControlListener> listeners = new Vector<ControlListener>();

	/**
	 * Starts the operation described by param.
	 */
	protected abstract void excute(ExcuteParam param);

	/**
	 * Stops the running work; called by cancel().
	 */
	protected void onCancel() {
	}

	/**
	 * Frees what the controller holds; called by release().
	 */
	protected void onRelease() {
	}

	public void addExcuteListener(ControlListener listener) {
		if (listener != null && !listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void removeListener(ControlListener listener) {
		listeners.remove(listener);
	}

	public ExcuteResult getLastResult() {
		return lastResult;
	}

	public EOperationStatus getOperationStatus() {
		return status;
	}

	/**
	 * Stops a running operation; the status goes back to NoOperation.
	 */
	public void cancel() {
		onCancel();
		if (status == EOperationStatus.Operatting) {
			status = EOperationStatus.NoOperation;
			sendStatusChangedNotice();
		}
	}

	public void cancelOperation() {
		cancel();
	}

	public void release() {
		cancel();
		onRelease();
		listeners.clear();
	}

	protected void sendStatusChangedNotice() {
		for (ControlListener listener : new Vector<ControlListener>(listeners)) {
			listener.onStatusChanged(this, status);
		}
	}

	/**
	 * Ends the running operation with status and result and tells the listeners.
	 */
	protected void excuteFinished(EOperationStatus status, ExcuteResult result) {
		this.status = status;
		this.lastResult = result;
		for (ControlListener listener : new Vector<ControlListener>(listeners)) {
			listener.onExcuteResult(result);
		}
		sendStatusChangedNotice();
	}
}
