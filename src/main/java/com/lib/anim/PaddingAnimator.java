/*
 * Animates four padding values from a start Rect to an end Rect on an AsyncTask. startAnimation
 * works out a per-frame step for each edge, doInBackground advances the edges each frame and
 * publishes them, and onProgressUpdate hands them to the listener on the UI thread. OnStop fires
 * only on normal completion. Both rects must be set before startAnimation, and because an
 * AsyncTask executes once, each instance animates only once.
 */
package com.lib.anim;

import android.graphics.Rect;
import android.graphics.RectF;
import android.os.AsyncTask;

public class PaddingAnimator extends AsyncTask<Void, Integer, Void> {
	private boolean running = false;
	private OnPaddingChangedListener listener = null;

	private Rect startPad = null;
	private Rect endPad = null;
	private RectF currentPad = null;
	private RectF stepPad = null;
	/**
	 * Number of steps, also used to derive the frame time: 1000 / 25 = 40 ms per frame, about one
	 * second in all.
	 */
	private short frequence = 25;
	private short frameTime = 0;
	private boolean isStarted = false;

	public interface OnPaddingChangedListener {
		public void onPaddingAboutToChanged(int left, int top, int right,
				int bottom);

		public void OnStop();
	}

	public void setOnPaddingChangedListener(OnPaddingChangedListener l) {
		this.listener = l;
	}

	public void setStartPadding(int left, int top, int right, int bottom) {
		// Start and end are frozen once the animation has started.
		if (this.isStarted) {
			return;
		}
		if (startPad == null) {
			startPad = new Rect(left, top, right, bottom);
		} else {
			startPad.set(left, top, right, bottom);
		}
	}

	public void setEndPadding(int left, int top, int right, int bottom) {
		if (this.isStarted) {
			return;
		}

		if (endPad == null) {
			endPad = new Rect(left, top, right, bottom);
		} else {
			endPad.set(left, top, right, bottom);
		}
	}

	public synchronized boolean startAnimation() {
		// The PENDING check refuses a task that has already executed.
		if (isStarted || startPad == null || endPad == null
				|| getStatus() != AsyncTask.Status.PENDING) {
			return false;
		}

		frameTime = (short) (1000 / frequence);
		// A 5 ms floor, reached only when frequence is above 200.
		if (frameTime < 5) {
			frameTime = 5;
		}

		currentPad = new RectF(startPad.left, startPad.top, startPad.right, startPad.bottom);
		stepPad = new RectF();

		// Example: left going from 0 to 100 steps by 4 each frame, so it arrives after 25 frames.
		stepPad.left = (float) ((endPad.left - startPad.left) * 1.000 / frequence);
		stepPad.right = (float) ((endPad.right - startPad.right) * 1.000 / frequence);
		stepPad.top = (float) ((endPad.top - startPad.top) * 1.000 / frequence);
		stepPad.bottom = (float) ((endPad.bottom - startPad.bottom) * 1.000 / frequence);
		running = true;
		isStarted = true;
		this.execute();
		
		return true;
	}
	
	

	@Override
	protected void onPostExecute(Void result) {
		if (listener != null) {
			listener.OnStop();
		}
		super.onPostExecute(result);
	}



	public void stop() {
		running = false;
		// Clearing running ends the loop, and cancel(true) interrupts the sleep; a cancelled task
		// gets onCancelled instead of onPostExecute, so OnStop is not called.
		super.cancel(true);
	}

	@Override
	protected Void doInBackground(Void... para) {
		boolean ladd = true;// 左边是否需要处理
		boolean radd = true;// 右边是否需要处理
		boolean tadd = true;// 上边是否需要处理
		boolean badd = true;// 下边是否需要处理

		// Edges finish independently; an edge whose start equals its end has a zero step and is
		// marked done on the first frame.
		while (running && (ladd || tadd || radd || badd)) {
			if (ladd) {
				currentPad.left += stepPad.left;
				if (isPaddingOut(startPad.left, endPad.left, currentPad.left)) {
					// Snaps to the exact end value so float overshoot is removed.
					currentPad.left = endPad.left;
					ladd = false;
				}
			}
			if (tadd) {
				currentPad.top += stepPad.top;
				if (isPaddingOut(startPad.top, endPad.top, currentPad.top)) {
					currentPad.top = endPad.top;
					tadd = false;
				}
			}

			if (radd) {
				currentPad.right += stepPad.right;
				if (isPaddingOut(startPad.right, endPad.right, currentPad.right)) {
					currentPad.right = endPad.right;
					radd = false;
				}
			}

			if (badd) {
				currentPad.bottom += stepPad.bottom;
				if (isPaddingOut(startPad.bottom, endPad.bottom,
						currentPad.bottom)) {
					currentPad.bottom = endPad.bottom;
					badd = false;
				}
			}

			// The int casts truncate toward zero, so 3.9 is published as 3.
			this.publishProgress(new Integer[] { // 4个padding值
					(int) currentPad.left, (int) currentPad.top,
					(int) currentPad.right, (int) currentPad.bottom });

			try {
				Thread.sleep(frameTime);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		this.isStarted = false;
		return null;
	}

	/**
	 * 是否脱离了范围
	 * 
	 * @param start
	 * @param end
	 * @param cur
	 * @return
	 */
	private boolean isPaddingOut(int start, int end, float cur) {
		// Direction follows the sign of the distance: shrinking from 20 to 0 ends once cur is at
		// or below 0.
		if (end >= start) {
			return cur >= end;
		} else {
			return cur <= end;
		}
	}

	@Override
	protected void onProgressUpdate(Integer... progress) {
		if (listener != null) {
			if (progress != null && progress.length >= 4) {
				listener.onPaddingAboutToChanged(progress[0], progress[1],
						progress[2], progress[3]);
			}
		}
		super.onProgressUpdate(progress);
	}

	@Override
	protected void onCancelled() {
		isStarted = false;
		super.onCancelled();
	}

	/**
	 * 获取当前Padding
	 * 
	 * @return
	 */
	public Rect getCurrentPadding() {
		// Null until startAnimation has succeeded.
		if (this.currentPad == null) {
			return null;
		}
		return new Rect((int) this.currentPad.left, (int) this.currentPad.top,
				(int) this.currentPad.right, (int) this.currentPad.bottom);
	}

	/**
	 * 是否正在运行中
	 * 
	 * @return
	 */
	public boolean isAnimatting() {
		return this.isStarted;
	}

}
