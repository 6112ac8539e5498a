/*
 * A bound Android service that keeps a set of custom progress notifications, each keyed by a
 * caller-chosen string id and shown under an integer notice id taken from a shared static counter.
 * addNotice builds the notification from a subclass-supplied RemoteViews, records it in three
 * maps, posts it, then queues a first progress update. Progress updates, deletions and a full
 * clear are sent as Messages to one Handler, which alone applies them, so they take effect later
 * on the handler's thread rather than during the call. Clicks arrive as broadcasts whose action is
 * set by registerClickReceiver, which must run before notices are added for them to carry that
 * action.
 */
package com.belvetra.general.notification;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.widget.RemoteViews;

import com.lib.toolkit.Graphics.ImageToolkit;

import java.util.HashMap;
import java.util.Iterator;

public abstract class AbstractProgressNotification
	extends Service
{
	NotificationManager manager;
	/**
	 * Next integer notice id, shared by all instances in the process; each addNotice uses the
	 * current value and then increments it.
	 */
	private static int noticeId = 0;
	private String serviceName;
	private String noticeClickBroadcastName;
	/**
	 * Maps each string id to the integer notice id it was posted under; an id's presence here
	 * decides whether updates and deletes for it are accepted.
	 */
	private HashMap<String, Integer> map = new HashMap<String, Integer>();
	/**
	 * The Notification posted for each id, reused and re-posted on every progress update so that
	 * its RemoteViews is changed in place.
	 */
	private HashMap<String, Notification> noticeMap
		= new HashMap<String, Notification>();
	/**
	 * Image supplied for each id, kept only while its notice exists.
	 */
	private HashMap<String, Drawable> pics
		= new HashMap<String, Drawable>();

	public static final String SERVICE_PROGRESS_NOTICE
		= "service_progress_notice";

	/**
	 * Handler消息类型
	 */
	protected final int code_add = 0;
	protected final int code_delete = 1;
	protected final int code_progress = 2;
	protected final int code_clear = 3;
	
	public static final short ICON_WIDTH = 80;
	public static final short ICON_HEIGHT = ICON_WIDTH;

	/**
	 * Sets the id the next added notice will use; e.g. after setBeginNoticeId(100) the next two
	 * notices get 100 and 101. Setting it to a value still in use makes a later notify replace
	 * that notification.
	 */
	public static void setBeginNoticeId(int beginId) {
		noticeId=beginId;
	}
	
	public AbstractProgressNotification()
	{
		super();
	}

	@Override
	public void onCreate() {
		manager = (NotificationManager) this
		.getSystemService(Context.NOTIFICATION_SERVICE);
	// The name prefixes the default click action, so an empty or null one is rejected at creation
	// with a NullPointerException.
	serviceName = getServiceName();
	if (serviceName == null || serviceName.length() == 0) {
		throw new NullPointerException("notification service name can not be empty!");
	}
	super.onCreate();
	}

	/**
	 * @return 返回service名称用于广播前缀，请确保各个app的这个名字不重复，以免消息接收错误
	 */
	protected abstract String getServiceName();

	@Override
	public boolean onUnbind(Intent intent) {
		return super.onUnbind(intent);
	}
	
	public void registerClickReceiver(ProgressNoticeClickReceiver receiver,String action){
		if(receiver!=null){
			// A null or empty action falls back to the service name plus "_Click", e.g.
			// "GENERAL_PROGRESS_NOTIFICATION_Click" for the general subclass; it is stored so
			// later notices' click intents use the same action.
			noticeClickBroadcastName = action;
			if(noticeClickBroadcastName==null||noticeClickBroadcastName.length()==0){
				noticeClickBroadcastName = serviceName + "_Click";
			}
			IntentFilter filter = new IntentFilter(noticeClickBroadcastName);
			registerReceiver(receiver, filter);
		}
	}
	
	public void unRegisterClickReceiver(ProgressNoticeClickReceiver receiver){
		unregisterReceiver(receiver);
	}
	
	/**
	 * Returns true once the update is queued for a known id; the handler applies it later and
	 * ignores it if the id was deleted in between. An unknown or empty id returns false and queues
	 * nothing.
	 */
	public boolean updateNoticeInfo(String id, String info, String otherInfo,
			int progerssVal, boolean enableClearByUser) {
		boolean success = false;
		if (id != null && id.length() != 0 && map.containsKey(id)) {
			Message msg = handler.obtainMessage();
			Bundle data = new Bundle();
			msg.setData(data);
			data.putInt("type", code_progress);
			data.putString("id", id);	
			data.putString("title", info);
			data.putString("subTitle", otherInfo);
			data.putInt("progress", progerssVal);
			data.putBoolean("cancel", enableClearByUser);
			msg.what = code_progress;
			msg.sendToTarget();			
			success = true;
		}
		return success;
	}
	


	protected abstract RemoteViews onCreateRemoteView(String id, String info,
			String otherInfo, Drawable img);

	protected abstract void updateNotice(RemoteViews customView,String id, String info,
			String otherInfo, int progerssVal);

	/**
	 * Created without an explicit Looper, so it runs on the looper of the thread that constructs
	 * the service, and every map change made through messages happens there.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// Clearing cancels every posted notice and empties all maps; the lookup below then
			// finds no id and does nothing more.
			if (msg.what == code_clear) {
				Iterator<Integer> iterator = map.values().iterator();
				while (iterator.hasNext()) {
					int noticeId = iterator.next();
					manager.cancel(noticeId);
					Drawable drawable = pics.remove(noticeId);
				}
				map.clear();
				noticeMap.clear();
				pics.clear();
				System.gc();
			}
			Bundle data = msg.getData();
			String id = data.getString("id");
			String title=data.getString("title");
			String subTitle=data.getString("subTitle");
			int progressVal=data.getInt("progress",0);
			boolean cancelable=data.getBoolean("cancel",false);
			// Delete and progress messages for an id no longer in the map are dropped.
			if (map.containsKey(id)) {
				int noticeId = map.get(id);
				if (msg.what == code_progress) {
					Notification notification=noticeMap.get(id);
					Log.v("pisSend","on update progress : "+id+" --> "+noticeId+" ----> "+title+" --> "+notification);
					// After a cancelable update the notification is gone from noticeMap, so later
					// updates for that id skip this block.
					if(notification!=null){
						// The click broadcast carries both ids plus any non-null title and
						// subtitle.
						Intent notificationIntent = new Intent(
								noticeClickBroadcastName);
						notificationIntent.putExtra("noticeId", noticeId);
						notificationIntent.putExtra("id", id);
						if(title!=null){
							notificationIntent.putExtra("title", title);
						}
						if(subTitle!=null){
							notificationIntent.putExtra("subTitle", subTitle);
						}
						// A cancelable update replaces all flags with auto-cancel, forgets the
						// notification and cancels the current display before the re-post below.
						if(cancelable){
							notification.flags=Notification.FLAG_AUTO_CANCEL;
							noticeMap.remove(id);
							manager.cancel(noticeId);
							Drawable drawable = pics.remove(id);
						}else{
							// Otherwise the notice stays ongoing, so the user cannot swipe it
							// away.
							notification.flags|=Notification.FLAG_NO_CLEAR;	
						}
						updateNotice(notification.contentView,id, title, subTitle, progressVal);
						// The request code is the notice id, so each notice has its own pending
						// broadcast, and FLAG_UPDATE_CURRENT replaces the extras of an existing
						// one with this update's values.
						notification.contentIntent = PendingIntent
						.getBroadcast(getApplicationContext(), noticeId,
								notificationIntent,
								PendingIntent.FLAG_UPDATE_CURRENT);
						Log.v("pisSend","on progress updated : "+id+" --> "+noticeId);
						manager.notify(noticeId, notification);
					}
				}

				else if (msg.what == code_delete) {
					map.remove(id);
					noticeMap.remove(id);
					manager.cancel(noticeId);
					Drawable drawable = pics.remove(id);
				}
			}
		}
	};

	
	private Binder binder=new Binder();
	
	/**
	 * Local binder that lets a client in the same process get this service object and call its
	 * public methods directly.
	 */
	public class Binder extends android.os.Binder{
		public AbstractProgressNotification getServiceInstance(){
			return AbstractProgressNotification.this;
		}
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}
	
	
	@Override
	public void onDestroy() {
		// Queues a clear before the superclass teardown; the cancels run when the handler
		// processes the message.
		clear();
		super.onDestroy();
	}
	
	// 开启服务
		public static void start(Context ctx) {
			Intent i = new Intent();
			i.setClass(ctx, GeneralProgressNotification.class);
			ctx.startService(i);
		}
	 
		// 清除所有通知
		public void clear() {
			Message msg = handler.obtainMessage();
			msg.what = code_clear;
			msg.sendToTarget();
		}
		
		// 结束服务
		public static void stop(Context ctx) {
			Intent i = new Intent();
			i.setClass(ctx, GeneralProgressNotification.class);
			ctx.stopService(i);
		}
	 
		// 删除一个ID的通知提示
		public void deleteNotice(String id) {
			Message msg = handler.obtainMessage();
			msg.what = code_delete;
			Bundle data = new Bundle();
			msg.setData(data);
			data.putString("id", id);	
			msg.sendToTarget();
		}
		
		/**
		 * The id must be non-empty. An id already shown has its old notice removed first.
		 */
		public synchronized void addNotice(int icon, String id, String title,
			String otherInfo, String tickerText,Drawable img) {
		// 如果已经有这条通知则先删除
				if (id == null || id.length() == 0) {
					throw new IllegalArgumentException(
							"can not add notice, param id is empty!");
				}
				if (map.containsKey(id)) {
					int oldNoticeId = map.remove(id);
					noticeMap.remove(id);
					pics.remove(id);
					manager.cancel(oldNoticeId);
				}
				Application context = getApplication();
				Notification n = new Notification(icon, tickerText, System
						.currentTimeMillis());
		// New notices start ongoing; only a cancelable progress update changes that.
		n.flags|=Notification.FLAG_NO_CLEAR;
		Intent notificationIntent = new Intent(noticeClickBroadcastName);
		// The request code is the current counter value, the same number used as the notice id
		// below.
		PendingIntent pen = PendingIntent.getBroadcast(context,noticeId, notificationIntent, 0);
		notificationIntent.putExtra("type", code_add);
		notificationIntent.putExtra("noticeId", noticeId);
		notificationIntent.putExtra("id", id);	
		if(title!=null){
			notificationIntent.putExtra("title", title);
		}
		if(otherInfo!=null){
			notificationIntent.putExtra("subTitle", otherInfo);
		}
		// The subclass builds the view once; later updates change this same RemoteViews through
		// updateNotice.
		n.contentView=onCreateRemoteView(id, title, otherInfo, img);
		n.contentIntent=pen;
		Log.v("pisSend","on add notice : "+noticeId+" ---> "+id+" --> "+title);
		// All three maps are filled before posting so the update queued below finds the id.
		map.put(id, noticeId);
		noticeMap.put(id, n);
		if(img!=null){
			pics.put(id, img);
		}
				manager.notify(noticeId, n);
				// The shared counter advances only after this id has been recorded and posted.
				noticeId++;
		// Progress -1 makes the first update indeterminate in GeneralProgressNotification, and
		// this update also attaches the full click intent with its extras.
		updateNoticeInfo(id, title, otherInfo, -1, false);
	}
	
/**
 * Loads the image from a file path, scaled to fit within ICON_WIDTH by ICON_HEIGHT (80 by 80); any
 * failure is printed and the notice is added without an image.
 */
public void addNotice(int icon,String id,String title,String otherInfo,String tickerText,String scaleImagePath,boolean clickCancelable)
{
	Drawable drawable=null;
	if(scaleImagePath!=null&&scaleImagePath.length()!=0){
		try{
		Bitmap bitmap = ImageToolkit.createScaledBitmapSamllerThan(scaleImagePath,ICON_WIDTH,ICON_HEIGHT);
		drawable=new BitmapDrawable(bitmap);
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	addNotice(icon, id, title, otherInfo, tickerText, drawable);
}

	/**
	 * Loads the image from a drawable resource; if loading fails, the notice is added with no
	 * image.
	 */
	public void addNotice(int icon,String id,String title,String otherInfo,String tickerText,int scaleImageRes,boolean clickCancelable)
	{
		Drawable drawable=null;
		try{
			drawable=getResources().getDrawable(scaleImageRes);	
			}catch (Exception e) {
				e.printStackTrace();
			}
		if(drawable!=null){
			addNotice(icon, id, title, otherInfo, tickerText, drawable);	
		}else{
			addNotice(icon, id, title, otherInfo, tickerText, (Drawable)null);
		}
	}
	
}
