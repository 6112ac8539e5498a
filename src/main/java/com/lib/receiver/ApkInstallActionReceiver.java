/*
 * Lets an app announce, within its own package, that an APK is ready to install.
 * sendReadyToInstallApkBroadcast builds an intent whose action is the package name plus
 * "_apkInstaller" and attaches the app's PackageInfo, the message and the file path. A registered
 * subclass receives that intent in onReceive, which unpacks the three extras and passes them to
 * readyToInstallApk. regist and unregist add and remove the registration through the context given
 * to the constructor.
 */
package com.lib.receiver;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * 
 * 功能类功能 安装APK广播
 */
public abstract class ApkInstallActionReceiver extends BroadcastReceiver
{
	/**
	 * Private, so every subclass must pass a context, which regist and unregist need.
	 */
	private ApkInstallActionReceiver(){}
	private Context context = null;
	public ApkInstallActionReceiver(Context context)
	{
		this.context = context;
	}
	@Override
	public void onReceive(Context context, Intent intent)
	{				
		// Any extra that the sender left out arrives here as null.
		PackageInfo pack = intent.getParcelableExtra("packinfo");
		String message = intent.getStringExtra("message");
		String path = intent.getStringExtra("apkFile");
		readyToInstallApk(pack,message,path);	
	}
	public abstract void readyToInstallApk(final PackageInfo pack, final String message, final String path);
	/**
	 * The application is taken from the context, either directly or through getApplicationContext,
	 * to read the package info.
	 */
	public static void sendReadyToInstallApkBroadcast(Context context, String message, String filePath)
	{
		Intent intent = new Intent(getBroadcastFilterName(context));
		Application application;
		if (context instanceof Application)
			application = (Application)context;
		else
			application = (Application)context.getApplicationContext();
		
		PackageManager pm = application.getPackageManager();
		PackageInfo pack;
		
		// If the package lookup throws, the broadcast is still sent, but it carries none of the
		// extras.
		try 
		{
			pack = pm.getPackageInfo(application.getPackageName(), 0);
			intent.putExtra("packinfo", pack);
			// A null message or path is simply not added, so the receiver reads null for it.
			if (message != null)
				intent.putExtra("message", message);
			if (filePath != null)
				intent.putExtra("apkFile", filePath);
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		} 
		context.sendBroadcast(intent);
	}
	/**
	 * Failures, such as unregistering a receiver that was never registered, are printed and
	 * swallowed.
	 */
	public void unregist()
	{
		try 
		{
			context.unregisterReceiver(this);
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
	}
	public void regist()
	{
		try 
		{
			IntentFilter filter = new IntentFilter(getBroadcastFilterName(context));
			// From API 33 the receiver is registered as not exported, so only broadcasts from
			// within the app reach it.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
				context.registerReceiver(this,filter,Context.RECEIVER_NOT_EXPORTED);
			else
				context.registerReceiver(this,filter);
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
	}
	/**
	 * For a package named "a.b" this gives the action "a.b_apkInstaller".
	 */
	public static String getBroadcastFilterName(Context application)
	{
		return application.getPackageName()+"_apkInstaller";
	}
	@Override
	protected void finalize() throws Throwable 
	{
		// Drops the registration when the object is collected, in case unregist was never called.
		unregist();
	    super.finalize();
	}
}
