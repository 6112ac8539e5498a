package com.lib.GPS;

import android.os.AsyncTask;

/**
 * 
 * 描述：GPS坐标校正类，调用start方法进行坐标的校正
 */
public class GpsLocationCorrectorBaidu extends AsyncTask<GDLocation, Void, GDLocation[]> {	
	
	/**
	 * 描述：GPS坐标纠正回调.
	 */
	public interface GpsCorrectListener {
		
		/**
		 * when GPS location correct done.
		 * @param id whitch correct.
		 * @param original the original GDLocation object.
		 * @param corrected the corrected GDLocation object.
		 */
		void onGpsLocationCorrected(int id, GDLocation original, GDLocation corrected);
	}

	/**正在校正*/
	private boolean isStarted = false; 
	
	private int id = 0; 
	private GpsCorrectListener listener = null;
	
	/**
	 * 启动坐标校正.
	 * @param id the id to corrected.
	 * @param location the GDLocation object to corrected.
	 */
	public synchronized void start(int id,GDLocation location){
		// An AsyncTask executes only once. After stop resets the flag, a second start on the same
		// instance makes execute throw, so a new instance is needed.
		if(!isStarted){
			this.id = id;
			isStarted = true;
			execute(new GDLocation[]{location});
		}		
	}
	
	/**
	 * 关闭坐标校正提供者.
	 */
	public void stop(){
		try{
			this.isStarted = false;
			cancel(true);
		}catch (Exception e){
			e.printStackTrace();
		}		
	}	
	
	@Override
	protected GDLocation[] doInBackground(GDLocation... params) {
		// Both entries are the input object, so the listener receives the same instance as
		// original and corrected.
		GDLocation[] result = new GDLocation[]{params[0],params[0]};		
		return result;
	}
	
	@Override
	protected void onPostExecute(GDLocation[] result) {
		// This runs on the main thread. It is skipped if the task was cancelled.
		if (listener != null) {
			listener.onGpsLocationCorrected(id, result[0], result[1]);
		}
		super.onPostExecute(result);
	}
	
	/**
	 * set GPS location correct listener.
	 * @param listener the GpsCorrectListener object.
	 */
	public void setCorrectListener(final GpsCorrectListener listener) {
		this.listener = listener;
	}
}
