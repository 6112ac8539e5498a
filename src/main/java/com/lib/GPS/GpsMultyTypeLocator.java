/*
 * Wraps the AMap location client so that raw fixes are buffered and only one chosen fix per
 * interval reaches listeners. start creates the client and a LocationChecker timer, and each AMap
 * callback converts its fix and adds it to a shared buffer under the object's lock. On each tick
 * the timer picks the most accurate buffered point, publishes it through the Handler, trims the
 * buffer to that point and cancels itself, so the next incoming fix schedules a fresh checker. If
 * the timer finds no point for timeOut ms, it stops the client and reports a timeout instead.
 */
package com.lib.GPS;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.mivenia.module.net.LC;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

/**
 * 封装高德定位接口, 优先使用GPS定位
 *
 */
public class GpsMultyTypeLocator implements AMapLocationListener{
	public static final byte LOCATOR_GPS = 0;
	public static final byte LOCATOR_BAIDU = 1;
	
	private Application app = null;

	private String serviceName = null;

	private Vector<LocationListener> listeners = null;


	public interface LocationListener {
		/**
		 * 定位点变化事件。
		 * @param curLocation 当前一组定位点中选出的定位点
		 * @param originalLocation 对GDLocation的原始对象引用
		 * @param isGps true - gps定位
		 */
		public void onLocationChanged(GDLocation curLocation, Object originalLocation, boolean isGps);
		public void onLocateTimeOut();
	}

	/**
	 * Fixes that arrive after stop are dropped, so a late callback from the destroyed client
	 * cannot refill the buffer.
	 */
	@Override
	public void onLocationChanged(AMapLocation location) {
		if (isStarted()) {
			locationChanged(convertLocation(location), location);
		}
	}

	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	public void onProviderEnabled(String provider) {
	}

	public void onProviderDisabled(String provider) {
	}

	protected GpsMultyTypeLocator() {
	}

	public GpsMultyTypeLocator(Context context, String serviceName) {
		super();
		if (context == null) {
			throw new NullPointerException("can not create GpsMultyTypeLocator " +
					"instance, param context is null!");
		}
		// The name is built as the package name, then "." plus the application class name when one
		// is set, then "." plus serviceName when it is non-empty; package p, class A and
		// "gpsService" give "p.A.gpsService".
		StringBuffer buffer = new StringBuffer();
		if(context!=null){
			if(context instanceof Application){
				app = (Application)context;
			}else{
				app = (Application)context.getApplicationContext();
			}
			ApplicationInfo info = app.getApplicationInfo();
			buffer.append(info.packageName);
			if(info.name!=null && info.name!=null){
				buffer.append("."+info.name);
			}
		}
		if(buffer.length()!=0 && serviceName!=null && serviceName.length()!=0){
			buffer.append("."+serviceName);
		}
		this.serviceName = buffer.toString();
	}

	public String getServiceName(){
		return serviceName;
	}

	/**
	 * timeOut小于等于0时使用默认超时时间
	 */
	public void setTimeOut(long timeOut) {
		// Zero or a negative value falls back to DEFAULT_TIMEOUT, which is 20000 ms.
		if (timeOut <= 0) {
			this.timeOut = DEFAULT_TIMEOUT;
		} else {
			this.timeOut = timeOut;
		}
	}

	public void addLocationListener(LocationListener l) {
		if (l!=null) {
			if (listeners == null) {
				listeners = new Vector<LocationListener>();
			}
			if (!listeners.contains(l)) {
				listeners.add(l);
			}
		}
	}

	/**
	 * Removing the last listener sets the vector to null, so the Handler discards any queued
	 * message; addLocationListener creates a new vector.
	 */
	public void removeLocationListener(LocationListener l) {
		if (l!=null && listeners!=null) {
			listeners.remove(l);
			if (listeners.isEmpty()) {
				listeners = null;
			}
		}
	}

	boolean m_bIsStarted = false;
	public boolean isStarted() {
		return m_bIsStarted;
	}

	/**
	 * Starts the AMap location client.
	 * @param enableGps not used
	 * @param minTime minimum time between two reported locations, ms
	 * @param minDistance not used
	 */
	public synchronized void start(boolean enableGps, long minTime, float minDistance) {
		// A call made while already running does nothing, so new options take effect only after
		// stop.
		if (!m_bIsStarted) {
			locations.clear();
			originalLocations.clear();
			m_bIsStarted = true;
			// checkTimeDistance is the minimum gap between two published fixes.
			checkTimeDistance = minTime;

			int baiduMinTime = (int)(minTime-2000)/1000;
			int baiduMinDis = (int)(minTime/1000);
			if (baiduMinTime<1) {
				baiduMinTime = 1;
			}

			long gpsMinTime = baiduMinTime-2;
			if (gpsMinTime<1) {
				gpsMinTime = 1;
			}
			gpsMinTime *= 1000;

			// The first check runs 2 s after start and then every 3 s (delay+1000), which gives
			// the client time to deliver fixes.
			if (checker == null) {
				checker = new LocationChecker();
				long delay = 2000;
				checker.start(delay, delay+1000);
			}

			locationClient = new AMapLocationClient(this.app);
			//初始化定位参数
			locationOption = new AMapLocationClientOption();
			locationOption.setGpsFirst(true);
			//设置定位模式为高精度模式
			locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
			//设置定位间隔,单位毫秒
			locationOption.setInterval(1000);

			//启动定位
			locationClient.setLocationOption(locationOption);
			// The client is set to report every 1000 ms, so several fixes usually pile up between
			// checker ticks and the most accurate one wins.
			locationClient.startLocation();
			locationClient.setLocationListener(this);

		}
	}

	@Override
	protected void finalize() throws Throwable {
		stop();
		super.finalize();
	}

	public synchronized void stop() {

		if (m_bIsStarted) {
			// Resetting lastTime to 0 lets the first acceptable fix after the next start be
			// published at once, because time-lastTime then exceeds any checkTimeDistance.
			lastTime = 0;

			m_bIsStarted = false;

			if (checker != null) {
				checker.cancel();
				checker = null;
			}

			locationClient.stopLocation();
			locationClient.onDestroy();

			locations.clear();
			originalLocations.clear();
		}

	}

	public GDLocation getLastLocation() {
		return lastLocation;
	}

	public Object getLastOriginalLocation() {
		return lastOriginalLocation;
	}

	private GDLocation lastLocation = null;
	private Object lastOriginalLocation = null;
	private final byte MESSAGE_LOCATION_CHANGED = 0;
	private final byte MESSAGE_TIMEOUT = 1;
	/**
	 * Built with the no-argument constructor, the Handler posts to the Looper of the thread that
	 * creates this object, so listener callbacks run there and not on the Timer thread.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (listeners != null) {
				if (msg.what == MESSAGE_LOCATION_CHANGED) {
					// Listeners get the lastLocation and lastOriginalLocation fields as they stand
					// when the message is handled, not the array placed in msg.obj.
					sendLocationChanged(lastLocation.isGps);
				} else if (msg.what == MESSAGE_TIMEOUT) {
					sendTimeOut();
				}
			}
		}
	};

	/**
	 * 定位开始前和定位过程时设置的最后一个定位时间
	 */
	private long lastTime = 0;
	private long checkTimeDistance = 3000;
	private long DEFAULT_TIMEOUT = 20000;
	private long timeOut = DEFAULT_TIMEOUT;

	/**
	 * The timer keeps ticking until it publishes a fix or times out; it then cancels itself and
	 * clears checker.
	 */
	private class LocationChecker extends Timer {
		private boolean isStarted = false;

		private long currentTime = 0;
		/**
		 * The isStarted guard keeps the same task from being scheduled twice on this Timer, which
		 * Timer rejects with an exception.
		 */
		public void start(long delay, long timeDistance) {
			if (!isStarted) {
				// currentTime marks the start of the timeout window and moves forward on every
				// tick that finds a point.
				currentTime = System.currentTimeMillis();
				isStarted = true;
				schedule(task, delay, timeDistance);
			}
		}
		TimerTask task = new TimerTask() {
			@Override
			public void run() {
				if (!isStarted) {
					this.cancel();
					isStarted = false;
					return;
				}
				long time = System.currentTimeMillis();
				GDLocation currLocation = getExactlyLocation();
				if (currLocation != null) {
					currentTime = time;
					// With checkTimeDistance 45000 and a publish at time T, a fix of 300 m
					// accuracy or better is accepted from T+45000 and a worse one only from
					// T+50000; with lastTime 0, the first fix passes this gap test at once.
					if (time-lastTime>=checkTimeDistance) {
						// accept an inaccurate point only after waiting 5s longer
						if(currLocation.getAccuracy()<=300.0f || time-lastTime>=checkTimeDistance+5000){
							lastLocation = currLocation;
							// The buffer is cut down to the chosen point under the outer lock, so
							// the published point still competes with later fixes and a concurrent
							// locationChanged cannot interleave.
							synchronized (GpsMultyTypeLocator.this) {
								lastOriginalLocation = originalLocations.get(currLocation);
								locations.clear();
								locations.add(currLocation);
								originalLocations.clear();
								originalLocations.put(currLocation, lastOriginalLocation);
							}
							lastTime = time;
							Message msg = handler.obtainMessage();
							msg.what = MESSAGE_LOCATION_CHANGED;
							msg.obj = new Object[]{lastLocation, lastOriginalLocation};
							msg.sendToTarget();
							LocationChecker.this.cancel();
							isStarted = false;
							checker = null;
						}
					}
				} else {
					//超时无定位点即返回超时
					if (time-currentTime>=timeOut) {
						// stop runs on the Timer thread here; it cancels this checker and destroys
						// the client before the timeout message is posted.
						stop();
						Message msg = handler.obtainMessage();
						msg.what = MESSAGE_TIMEOUT;
						msg.sendToTarget();
						isStarted = false;
						checker = null;
					}
				}
			}
		};
	}

	/**
	 * locations holds the candidate fixes, and originalLocations maps each one to its source
	 * AMapLocation so that the chosen fix can be reported together with its source.
	 */
	private Vector<GDLocation> locations = new Vector<GDLocation>();
	private HashMap<GDLocation, Object> originalLocations = new HashMap<GDLocation, Object>();
	private LocationChecker checker = null;
	private AMapLocationClient locationClient = null;
	private AMapLocationClientOption locationOption = null;

	private synchronized void locationChanged(GDLocation location, Object originalLocation) {
		locations.add(location);
		originalLocations.put(location, originalLocation);
		LC.a("location:"+ location);
		// Once a publish has cleared checker, the next fix starts a new one with a 2 s delay and a
		// 3 s period.
		if (checker == null) {
			checker = new LocationChecker();
			checker.start(2000, 3000);
		}
	}

	/**
	 * The loop keeps the point with the smallest accuracy value, which is the tightest radius; on
	 * a tie the earlier point stays, and the result is null when the buffer is empty.
	 */
	private GDLocation getExactlyLocation() {
		LC.a("getExactlyLocation:"+ locations);
		GDLocation bestLocation = null;
		if (locations == null || locations.isEmpty()) {
			bestLocation = null;
		} else {
			try {
				for (GDLocation l : locations) {
					if (bestLocation == null) {
						bestLocation = l;
					} else if (l!=null && bestLocation.getAccuracy() > l.getAccuracy()) {
						bestLocation = l;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			LC.a("getExactlyLocation2:"+ bestLocation);
		}

		return bestLocation;
	}

	/**
	 * Listener exceptions are caught outside the loop, so one listener that throws stops delivery
	 * to the listeners after it.
	 */
	private void sendLocationChanged(boolean isGps) {
		if (listeners != null) {
			try {
				for (LocationListener l : listeners) {
					LC.a("listeners:"+ listeners);
					l.onLocationChanged(lastLocation, lastOriginalLocation, isGps);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void sendTimeOut() {
		try {
			for (LocationListener l : listeners) {
				l.onLocateTimeOut();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Coordinates are narrowed to float before the GDLocation is built; address fields already set
	 * before a failure in the extras parsing are kept.
	 */
	public static GDLocation convertLocation(final AMapLocation location) {
		GDLocation bdloc = null;

		if (location == null) {
			bdloc = null;
		} else {
			bdloc = new GDLocation((float)location.getLatitude(), (float)location.getLongitude());
			bdloc.accuracy = location.getAccuracy();
			try {
				bdloc.province = location.getProvince();
				bdloc.city = location.getCity();
				bdloc.district = location.getDistrict();
				bdloc.street = location.getStreet();
				// desc is split on single spaces; with four or more tokens the fourth replaces the
				// street from getStreet, and a fifth token becomes the street number.
				String desc = location.getExtras().getString("desc");
				String[] arr = desc.split(" ");
				int len = arr.length;
				if (len > 3) {
					//街道信息
					bdloc.street = arr[3];
				}
				if (len > 4) {
					// 街道号码
					bdloc.streetNo = arr[4];
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		return bdloc;
	}

}
