/*
 * Downloads one update file over HTTP into the app's external cache folder, showing progress in a
 * single notification and broadcasting it to the app. The static init or setServiceInfo must run
 * first: they store the action names, app label and icon in the "updateServiceInfo" preferences,
 * and onCreate reads them back and throws if any is missing. onStart builds an UpdateIntentInfo
 * from the "url" and "forceInstall" extras, posts the notification and runs UpdateTask, which
 * streams the file through updateProgress and ends in udpateErrMsg or updateDownloaded. A stop
 * broadcast or stopService cancels the task and ends the service, and an "isRun" preference flag
 * records whether it is running.
 */
package com.belvetra.general.softwareUpdate;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;
import android.util.Log;
import android.widget.RemoteViews;

import com.lib.Data.ResourceId;
import com.lib.service.UpdateIntentInfo;
import com.lib.toolkit.SystemFunctionToolkit;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;

public class UpdateService extends Service {
	private static int iconRes = 0;
	private static String appName = null;
	private String SERVICE_NAME = "";
	/**
	 * One notification id is shared by every post, so each new notification replaces the last one
	 * and clearNotice can remove whichever is showing.
	 */
	private static int notificationRef = 150;
	/**
	 * Broadcast action names. They stay null until setServiceInfo, restoreInfo or onCreate loads
	 * them, so the static stopService only works once one of these has run in this process.
	 */
	public static String UPDATE_PROGRESS = null;
	public static String UPDATE_STOP = null;
	
	private UpdateTask task = null;
	private StopBroadcast stoper = null;
	private UpdateIntentInfo downloadInfo = null;
	
	NotificationManager manager;
	Notification notification;
	ResourceId res = null;

	/**
	 * Names the actions after ApplicationInfo.name and the app label, then saves everything with
	 * isRun reset to false. A null context returns with nothing changed.
	 */
	public static void setServiceInfo(Context ctx, int iconRes){
		if(ctx==null)return;
		ApplicationInfo info = ctx.getApplicationInfo();
		UPDATE_PROGRESS = info.name+"_Update_Progress";
		UPDATE_STOP = info.name+"_Update_Stop";			
		appName = ctx.getString(info.labelRes);
		UpdateService.iconRes = iconRes;
				
		SharedPreferences sp = ctx.getSharedPreferences("updateServiceInfo", MODE_PRIVATE);
		SharedPreferences.Editor ed = sp.edit();
		ed.putString("UPDATE_PROGRESS", UPDATE_PROGRESS);
		ed.putString("UPDATE_STOP", UPDATE_STOP);
		ed.putString("appName", appName);
		ed.putInt("icon", iconRes);
		ed.putBoolean("isRun", false);
		ed.commit();
	}

	/**
	 * Reverses setServiceInfo. Missing keys give null strings and an icon of -1.
	 */
	public static void restoreInfo(Context ctx){
		SharedPreferences sp = ctx.getSharedPreferences("updateServiceInfo", MODE_PRIVATE);
		UPDATE_PROGRESS =sp.getString("UPDATE_PROGRESS",null);
		UPDATE_STOP = sp.getString("UPDATE_STOP", null);
		appName = sp.getString("appName",null);		
		iconRes = sp.getInt("icon", -1);
	}

	//
	// service use==========================================================================================
	//
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		SharedPreferences sp = getSharedPreferences("updateServiceInfo", MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();

		boolean isException = false;
		String excepDesc="";
		int line=0;
		
		res = new ResourceId();
		res.setContext(getApplicationContext());

		// The statics are re-read from preferences, so the service works even when no setter ran
		// in this process.
		UPDATE_PROGRESS =sp.getString("UPDATE_PROGRESS",null);
		UPDATE_STOP = sp.getString("UPDATE_STOP", null);
		appName = sp.getString("appName",null);		
		iconRes = sp.getInt("icon", -1);
		
		// Validation throws before the receiver is registered or isRun is set, so a failed start
		// leaves no running state behind.
		if(appName == null || UPDATE_PROGRESS == null || UPDATE_STOP == null){
			isException=true;
			excepDesc="service info is null, you must call UpdateService.init() for global before start updateService!";
			line=85;
		}else{
			try{
				// getDrawable throws for an id that doesn't exist, for example the -1 default when
				// no icon was saved.
				getResources().getDrawable(iconRes);
				
				System.gc();
			}catch(Exception ex){
				ex.printStackTrace();
				isException=true;
				excepDesc="can not find icon res "+iconRes+", you must call UpdateService.init() for global before start updateService and make sure this icon is exist!";
				line=95;
			}
		}

		if(isException){
			NullPointerException exception = new NullPointerException(excepDesc);
			// The real stack is replaced by one synthetic frame holding the chosen line value.
			StackTraceElement[] stack={new StackTraceElement("UpdataService", "onCreate()", "com.lib.service.UpdataService.java", line)};
			exception.setStackTrace(stack);

			throw exception;
		}
		
		// Stays registered until StopBroadcast or onDestroy unregisters it. Setting stoper to null
		// marks that this has already happened.
		stoper = new StopBroadcast();
		IntentFilter filter = new IntentFilter(UPDATE_STOP);
		registerReceiver(stoper, filter);

		ResourceId res  =new ResourceId();

		// The notification ticker is the app name followed by the "autoupdate" string. The local
		// res hides the field of the same name.
		SERVICE_NAME = appName+getString(res.getId(this, "R.string.autoupdate"));
		
		// Marked running only after validation has passed.
		editor.remove("isRun");
		editor.putBoolean("isRun", true);
		editor.commit();
		
	}	

	/**
	 * Reads the saved flag, not the live service state, so it reports false when the flag was
	 * never written.
	 */
	public static boolean isRunning(Context ctx){
		SharedPreferences sp = ctx.getSharedPreferences("updateServiceInfo", MODE_PRIVATE);
		return sp.getBoolean("isRun", false);
	}
	
	/**
	 * Needs downloadInfo, so it may only run after onStart has built it. It also sets manager,
	 * which the later notification methods use. The ongoing flag keeps the user from swiping the
	 * notification away.
	 */
	void startNotify(){
		manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		notification = new Notification(iconRes, SERVICE_NAME,
				System.currentTimeMillis());
		notification.flags |=Notification.FLAG_ONGOING_EVENT;
		notification.contentView = new RemoteViews(getApplicationContext()
				.getPackageName(),  res.getId(this, "R.layout.notify_page"));

		Intent notificationIntent = new Intent(this, UpdateActivity.class);
		downloadInfo.writeIntent(notificationIntent);
		notification.contentIntent = PendingIntent.getActivity(this, 0,
				notificationIntent, 0);
		manager.notify(notificationRef, notification);
		
	}
	
	/**
	 * Speed sampling state. A lastTime of 0 means no sample has been taken yet.
	 */
	long	lastTime = 0;
	int		lastSize = 0;
	int		speed = 0;
	/**
	 * Download sizes are stored on every call, but the notification and broadcast are refreshed
	 * only once more than 1000 ms have passed since the last sample. For example, 204800 new bytes
	 * over 2000 ms gives 204800*1000/2000 = 102400 bytes/s. Casting to long before multiplying by
	 * 1000 keeps deltas above about 2 MB from overflowing int.
	 */
	void updateProgress(int currentSize, int totalSize){
		boolean update = false;
		long curtm = System.currentTimeMillis();
		 downloadInfo.setFileLengthInfo(totalSize, currentSize);
		 // The first call only starts the clock. doInBackground sets lastTime before its loop, so
		 // normally the sampling branch is the one taken.
		 if(lastTime>0){
			 int time = (int)(curtm-lastTime);
			 if(time>1000){
				 speed = (int)(((long)(currentSize-lastSize)*1000)/time);
				 lastTime = curtm;
				 lastSize = currentSize;
				 downloadInfo.setSpeed(speed);
				 update = true;
			 }			 
		 }else{
			lastTime = curtm;
			lastSize = 0;
		 }
		 
   		 String text = getString(res.getId(this, "R.string.downloaddingUpdate"));
		 text +=downloadInfo.getSpeedText();

		 if(update){
			Log.v("mylog", "remove view: "+ notification.contentView); 
	 	}
    		 
  		if(update){
  			
  			notification.contentView.setTextViewText(res.getId(this, "R.id.txt_info"),text);
   	 		notification.contentView.setProgressBar(res.getId(this, "R.id.progressBar"), totalSize, currentSize, false);
   	 		// getContentLength gives -1 when the server sends no length, so a fixed "0%" is shown
   	 		// instead of a percentage.
   	 		if(totalSize > 0){
   	 			notification.contentView.setTextViewText(res.getId(this, "R.id.progressText"), downloadInfo.getPercentText());
   	 		}else{
   	 			notification.contentView.setTextViewText(res.getId(this, "R.id.progressText"), "0%");
   	 		}
   		
			// FLAG_UPDATE_CURRENT replaces the extras of the existing PendingIntent, so tapping
			// the notification opens UpdateActivity with the latest progress.
			Intent notificationIntent = new Intent(this, UpdateActivity.class);
			notificationIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			notificationIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
			downloadInfo.writeIntent(notificationIntent);
			notification.contentIntent = PendingIntent.getActivity(this, 0,
				notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

			manager.notify(notificationRef, notification);
    	 			
    		// Listeners in the app follow the download through this action.
    		Intent bin = new Intent(UPDATE_PROGRESS);
    		downloadInfo.writeIntent(bin);
    		sendBroadcast( bin );
  		}

	}

	/**
	 * An alternative to setServiceInfo. It wipes every key, including isRun, and names the actions
	 * from the given name with the suffixes "_progress" and "_stop".
	 */
	public static void init(Context ctx, String appName, int icon) {
		SharedPreferences sp = ctx.getSharedPreferences("updateServiceInfo",
				MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.clear();
		editor.putString("UPDATE_PROGRESS", appName + "_progress");
		editor.putString("UPDATE_STOP", appName + "_stop");
		editor.putString("appName", appName);
		editor.putInt("icon", icon);
		
		editor.commit();

	}

	public static void clearNotice(Context ctx) {
		NotificationManager manager = (NotificationManager) ctx.getSystemService(NOTIFICATION_SERVICE);
		manager.cancel(notificationRef);
	}
	
	/**
	 * Runs on the download thread. It swaps the ongoing notification for one the user can dismiss,
	 * and it stores errorMsg so that onPostExecute skips updateDownloaded. It relies on manager,
	 * which startNotify sets.
	 */
	void udpateErrMsg(String errorMsg) {
		manager.cancel(notificationRef);

		notification = new Notification(iconRes, SERVICE_NAME,
				System.currentTimeMillis());
		notification.flags |= Notification.FLAG_NO_CLEAR;
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		
		Intent notificationIntent = new Intent(this, UpdateActivity.class);
		notificationIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		notificationIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
		downloadInfo.errorMsg = errorMsg;
		downloadInfo.writeIntent(notificationIntent);	
		
		notification.contentIntent = PendingIntent.getActivity(this, 0,
				notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

		manager.notify(notificationRef, notification);

		Intent bin = new Intent(UPDATE_PROGRESS);
		downloadInfo.writeIntent(bin);
		sendBroadcast( bin );		
	}
	
	void updateDownloaded() {
		manager.cancel(notificationRef);

		notification = new Notification(iconRes, appName+getString(res.getId(this, "R.string.newVersionDownloaded")),
				System.currentTimeMillis());
		// NO_CLEAR keeps the finished notice in place, and onDestroy leaves it there once the
		// download has completed.
		notification.flags |= Notification.FLAG_NO_CLEAR;
		
		Intent notificationIntent = new Intent(this, UpdateActivity.class);
		downloadInfo.writeIntent(notificationIntent);
		notificationIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		notificationIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
		
		notification.contentIntent = PendingIntent.getActivity(this, 0,
				notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

		// Sets the current length to the total so the activity and broadcast report the download
		// as complete.
		downloadInfo.setFileLengthInfo(downloadInfo.getTotalLen(), downloadInfo.getTotalLen());
		downloadInfo.writeIntent(notificationIntent);

		manager.notify(notificationRef, notification);

		Intent bin = new Intent(UPDATE_PROGRESS);
		downloadInfo.writeIntent(bin);
		sendBroadcast( bin );		
	}
	
	/**
	 * Builds <external storage>/Android/data/<package>/cache/<fileName> and tries to create the
	 * folder. If creation fails, the path is still returned, and the FileOutputStream then raises
	 * FileNotFoundException inside the task.
	 */
	private String getSavedPath(String fileName){
		File externalDir = Environment.getExternalStorageDirectory();
		String path = externalDir.getPath() + "/Android/data/" + getPackageName() + "/cache";
		
		try {
	    	File floder = new File(path);
	    	if(!floder.exists() || !floder.isDirectory()){
	    		floder.mkdirs();
	    	}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return path + "/" + fileName;
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		// Expects the "url" and "forceInstall" extras that startService puts in. The file name is
		// the text after the last '/', so ".../app/v2.apk" gives "v2.apk".
		Bundle bundle = intent.getExtras();
		String file = bundle.getString("url"); // 要下载的文件
		
		downloadInfo = new UpdateIntentInfo();
		downloadInfo.url = file;
		downloadInfo.forceInstall = bundle.getBoolean("forceInstall");
		
		int pos = file.lastIndexOf('/');
		if(pos!=-1){
			downloadInfo.fileName = file.substring(pos+1);
		}else{
			downloadInfo.fileName = file;
		}

		downloadInfo.savedPath = getSavedPath(downloadInfo.fileName);
		startNotify();
		// A second start while a download is in progress only rebuilds downloadInfo and the
		// notification. It does not begin another download, because task is cleared only by
		// onPostExecute or StopBroadcast.
		if (task == null) {
			task = new UpdateTask(); // 开启异步任务， 进行下载
			task.execute();
		}
		
	}

	//return true==>開始啟動更新服務, false==>更新服務已經啟動
	public static boolean startService(Context ctx, String url, boolean forceInstall) {
		boolean isInitAction=true;
		// Checks the live service rather than the isRun preference, so a stale flag cannot block a
		// start.
		if(SystemFunctionToolkit.isServiceRunning(ctx, com.belvetra.general.softwareUpdate.UpdateService.class)){
			isInitAction=false;
		}else{
			isInitAction=true;

			Intent myIntent = new Intent(ctx, com.belvetra.general.softwareUpdate.UpdateService.class);
			myIntent.putExtra("url", url);
			myIntent.putExtra("forceInstall", forceInstall);
			ctx.startService(myIntent); // 开启服务
		}
		
		return isInitAction;
	}
	
	public static void stopService(Context ctx) {
		// The broadcast goes out first so the receiver cancels the task before the service is
		// stopped. After that, the notice is removed and the flag is reset.
		Intent inte = new Intent(UPDATE_STOP);
		ctx.sendBroadcast(inte); // 停止异步任务
		Intent myIntent = new Intent(ctx, com.belvetra.general.softwareUpdate.UpdateService.class);
		ctx.stopService(myIntent);
		UpdateService.clearNotice(ctx);
		
		SharedPreferences sp = ctx.getSharedPreferences("updateServiceInfo", MODE_PRIVATE);
		SharedPreferences.Editor ed = sp.edit();
		ed.remove("isRun");
		ed.putBoolean("isRun", false);
		ed.commit();
		
	}

	@Override
	public void onDestroy() {
		// StopBroadcast may have unregistered the receiver already. Unregistering twice would
		// throw IllegalArgumentException.
		if (stoper != null) {
			unregisterReceiver(stoper);
			stoper = null;
		}

		SharedPreferences.Editor ed = getSharedPreferences("updateServiceInfo", MODE_PRIVATE).edit();
		ed.putBoolean("isRun", false);
		ed.commit();

		if (task != null) {
			// The download loop exits after its current read, and onPostExecute then skips the
			// completion notice.
			task.running = false;
			task = null;
		}

		if(!downloadInfo.isDownloaded()) {
			clearNotice(this);
		}

		// The receiver was unregistered above, so this final stop broadcast reaches other
		// listeners only and does not trigger StopBroadcast again.
		Intent intent = new Intent(UPDATE_STOP);
		downloadInfo.writeIntent(intent);
		sendBroadcast(intent);
		
		super.onDestroy();
	}

	//
	// UpdateTask ================================================================
	//
	private class UpdateTask extends AsyncTask<Integer, Integer, String> {
		/**
		 * Set from the main thread and checked by the download loop before each read.
		 */
		public boolean running = true;
		@Override
		protected String doInBackground(Integer... params) {
			HttpURLConnection urlConnection = null;
			InputStream inputStream = null;
			FileOutputStream fileOutput = null;
			try {
				// this is the file to be downloaded
				URL url = new URL(downloadInfo.url);
				Log.v("update_service", "file: "+downloadInfo.url);
				// create the new connection
				urlConnection = (HttpURLConnection) url
						.openConnection();

				// set up some things on the connection
				urlConnection.setRequestMethod("GET");

				// and connect!
				urlConnection.connect();

				// set the path where we want to save the file
				// and name to the file we want to save it as
				downloadInfo.savedPath = getSavedPath(downloadInfo.fileName);

				inputStream = urlConnection.getInputStream();

				// This is -1 when the length is unknown, which updateProgress treats as a 0%
				// display.
				int totalSize = urlConnection.getContentLength();
				int downloadedSize = 0;
				downloadInfo.setFileLengthInfo(totalSize, 0);
				// Clears any earlier error so that a finished download is not treated as failed.
				downloadInfo.errorMsg = null;
				downloadInfo.setSpeed(0);		

				// create a new file, to save the downloaded file
				File outputfile = new File(downloadInfo.savedPath);
				// false truncates any existing file of the same name.
				fileOutput = new FileOutputStream(
						outputfile, false);

				byte[] buffer = new byte[1024 * 4];
				int bufferLength = 0; // used to store a temporary size of the
										// buffer
				
				lastTime = System.currentTimeMillis();
				lastSize = 0;

				// now, read through the input buffer and write the contents to
				// the file
				while (running
						&& (bufferLength = inputStream.read(buffer)) > 0) {
					fileOutput.write(buffer, 0, bufferLength);
					// add up the size so we know how much is downloaded
					downloadedSize += bufferLength;
					
					// report the progress
					if(running){
						// Runs on the background thread, so notifications and broadcasts are
						// posted from there.
						updateProgress(downloadedSize, totalSize);
					}
				}
				// close the output stream when done
				fileOutput.close();
			}catch (MalformedURLException e) {
				// Every failure goes through udpateErrMsg, which sets errorMsg and so blocks the
				// completion path.
				e.printStackTrace();
				udpateErrMsg(e.toString());
			}catch (ProtocolException e) {
				e.printStackTrace();
				udpateErrMsg(e.toString());
			}catch (FileNotFoundException e) {
				e.printStackTrace();
				udpateErrMsg(getString(res.getId(null, "R.string.cannotFoundFile")) + e.toString());
			} catch (IOException e) {
				e.printStackTrace();
				udpateErrMsg("IO Error:" + e.toString());
			} catch (Exception e) {
				e.printStackTrace();
				udpateErrMsg("unknown err:" + e.toString());
			} finally {
				if (fileOutput != null) {
					try {
						fileOutput.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if (inputStream != null) {
					try {
						inputStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if (urlConnection != null) {
					urlConnection.disconnect();
				}
			}

			// savedPath is returned even after a failure, so onPostExecute relies on running and
			// errorMsg rather than on a null result.
			return downloadInfo.savedPath;
		}

		@Override
		protected void onPostExecute(String result) {
			// Completion is announced only when the task was not stopped and no error was
			// recorded.
			if(result!=null&& running && downloadInfo.errorMsg == null)
				updateDownloaded();
			// Clearing task lets a later onStart begin a new download.
			task = null;
			super.onPostExecute(result);
		}

	}

	//
	// 更新接收============================================================================================================
	//
	public class StopBroadcast extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {			
			try{
				// cancel(true) interrupts the background thread, and running=false also ends the
				// loop. A cancelled AsyncTask calls onCancelled instead of onPostExecute, so task
				// is cleared here.
				if (task != null) {
					task.running = false;
					task.cancel(true);
					task = null;
				}

				// Unregisters before stopSelf so that onDestroy finds stoper null and does not
				// unregister a second time.
				UpdateService.this.unregisterReceiver(stoper);
				stoper = null;
				UpdateService.this.stopSelf();
			}catch(Exception ex){
			ex.printStackTrace();
			}
		}

	}

}
