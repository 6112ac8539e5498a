package com.lib.GPS;

import android.content.Context;
import android.util.Log;

import com.lib.toolkit.StringToolkit;

import java.util.Vector;

/**
 * 
 * 
 * The wrapper class of gps locator, support for regional correction
 * 
 */
public class GpsLocationLocator {
	/**
	 * Default minimum time interval: ms
	 */
	public static final int TIME_DISTANCE = 45 * 1000;
	/**
	 * Default minimum position interval: Meter
	 */
	public static final int DEFAULT_DISTANCE = 200;

	/**
	 * Default time interval between two locations: ms
	 */
	public static final long default_timeDistance = 200 * 1000;
	/**
	 * Default range interval used when starting: Meter
	 */
	public static final int default_rangeDistance = 100;

	/**
	 * Created anew by every start() and set to null by stop(), so it is null whenever this locator
	 * is stopped.
	 */
	private GpsMultyTypeLocator locator = null;
	private GpsMultyTypeLocator.LocationListener listner = null;

	/**
	 * Holds no duplicates (see addListener). A listener that throws is logged, and the remaining
	 * listeners are still called.
	 */
	private Vector<OnLocationChangedListener> listeners = new Vector<OnLocationChangedListener>();

	// cache map info
	private String cityName = null;

	// last located point
	private GDLocation lastPoint = null;
	// last point reported to listeners
	private GDLocation reportedPoint = null;
	// 未校正的经纬度
	private Object origionalPoint = null;
	// 纠偏之后的经纬度
	private GDLocation correctedPoint = null;

	/**
	 * Minimum movement in meters. setDistance maps negative input to DEFAULT_DISTANCE, so the
	 * value is never negative; 0 lets every fix through.
	 */
	private int userfulDistance = 200;

	public boolean enableTest = false;
	/**
	 * Stays true until the first fix after start() or stop(). Because distance starts at
	 * userfulDistance, that first fix always passes the filter.
	 */
	private boolean isFirstStarted = true;
	private boolean started = false;
	
	private GpsLocationCorrectorBaidu corrector = null;

	/**
	 * Cstruction
	 * 
	 * @param context Context
	 * @param checkDistance interval value
	 * @param cityName the default city when the city name cannot be obtained
	 */
	public GpsLocationLocator(Context context, int checkDistance, String cityName) {
		this.cityName = cityName;
		this.setDistance(checkDistance);

		listner = new GpsMultyTypeLocator.LocationListener() {
			@Override
			public void onLocationChanged(GDLocation location,
					Object originalLocation, boolean isGps) {
				double distance = userfulDistance;
				if (lastPoint != null && !isFirstStarted) {
					distance = Math.abs(GPSToolkit.getGpsPointDistanceBDLocation(
							location, lastPoint));
				}
				isFirstStarted = false;
				if (distance < userfulDistance) {
					return;
				}
				
				// 开始校正位置信息
				startCorrectLocation(location, originalLocation);
			}

			@Override
			public void onLocateTimeOut() {
				// Stop first so the timed-out locator and any pending correction are released
				// before listeners react.
				try {
					stop();
					for (OnLocationChangedListener listener : listeners) {
						try {
							listener.onLocateTimeOut();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};

	}
	
	/**
	 * Clear the callback before stopping so this locator no longer receives results from the old
	 * corrector.
	 */
	private void stopCorrectLocation() {
		if (corrector != null) {
			corrector.setCorrectListener(null);
			corrector.stop();
			corrector = null;
		}
	}
	
	/**
	 * Only one correction runs at a time, and any earlier one is cancelled before lastPoint moves
	 * to the new fix.
	 */
	private void startCorrectLocation(final GDLocation location,
			Object originalLocation) {
		stopCorrectLocation();

		corrector = new GpsLocationCorrectorBaidu();
		corrector
				.setCorrectListener(new GpsLocationCorrectorBaidu.GpsCorrectListener() {
					@Override
					public void onGpsLocationCorrected(int result,
							GDLocation src, GDLocation dest) {
						// only the correction of the latest point is reported
						if (src == lastPoint) {
							sendLocationChangedNotice(src, dest);
							
							// Release the corrector once the result for the latest point has been
							// delivered.
							stopCorrectLocation();
						}
					}
				});

		// lastPoint is assigned before start() so the src == lastPoint identity check also matches
		// if the result arrives inside start().
		lastPoint = location;
		origionalPoint = originalLocation;
		corrector.start(0, location);
	}

	private void sendLocationChangedNotice(GDLocation location,
			GDLocation correctedLocation) {
		GDLocation unChangedLocation = reportedPoint;
		reportedPoint = location;
		correctedPoint = correctedLocation;

		boolean cityChanged = false;
		// Compares against the city of the previous report, or the constructor's default city on
		// the first report.
		if (!StringToolkit.stringEquals(cityName, location.getCity())) {
			cityChanged = true;
		}

		float distance = unChangedLocation == null ? 0f : GPSToolkit.getGpsPointDistanceBDLocation(
				unChangedLocation, location);
		this.cityName = location.getCity();
		AddressInfo address = GPSToolkit.convertAddrFromBaiduAddr(location);
		try {
			for (OnLocationChangedListener listener : listeners) {
				try {
					listener.onLocationChanged(lastPoint, correctedPoint,
							origionalPoint, distance, address, cityChanged);
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Set the base of the position offset, the default is {@link #DEFAULT_DISTANCE}
	 * @param distance  In meters
	 */
	public void setDistance(int distance) {
		if (distance >= 0) {
			this.userfulDistance = distance;
		} else {
			this.userfulDistance = DEFAULT_DISTANCE;
		}
	}

	/**
	 * Start GPS positioning
	 * 
	 * time_distance - minimum time interval: ms
	 * range_distance - minimum position interval: Meter, {@link #default_rangeDistance} if <= 0
	 * @return true - normal return, false - context is null
	 */
	public boolean start(Context context, int timeDistance, int rangeDistance) {
		if (context == null) {
			return false;
		}

		if (rangeDistance <= 0) {
			rangeDistance = default_rangeDistance;
		}

		// Restarting always discards the previous locator, any pending correction and lastPoint.
		this.stop();
		started = true;
		// 启动定位
		locator = new GpsMultyTypeLocator(context, "gpsService");
		locator.addLocationListener(listner);
		locator.start(true, (long)timeDistance, rangeDistance);
		Log.v("_gps_", "start");
		return true;
	}
	
	public boolean isStarted() {
		return started;
	}

	/**
	 * 停止GPS定位
	 */
	public void stop() {
		Log.v("_gps_", "stop");
		this.isFirstStarted = true;
		if (locator != null) {
			locator.stop();
			locator.removeLocationListener(null);
			locator = null;
		}

		stopCorrectLocation();
		
		// With lastPoint cleared, a correction result still in flight fails the src == lastPoint
		// check and is not reported.
		lastPoint = null;
		started = false;
	}

	/**
	 * 添加监听器
	 */
	public void addListener(OnLocationChangedListener listener) {
		// Duplicates are detected with equals() and ignored.
		if (listener != null && listeners.indexOf(listener) == -1) {
			listeners.add(listener);
		}
	}

	/**
	 * 删除监听器
	 */
	public void removeListener(OnLocationChangedListener listener) {
		if (listener != null) {
			listeners.remove(listener);
		}
	}

	/**
	 * 清除所有地理变化的监听器
	 */
	public void clearListener() {
		listeners.clear();
	}

	@Override
	protected void finalize() throws Throwable {
		if (locator != null) {
			locator.stop();
			locator = null;
		}
		listner = null;
		listeners.clear();
		listeners = null;

		System.gc();

		super.finalize();
	}

	/**
	 * 获取最后一个定位点
	 * 
	 * @param corrected true - return the corrected point, flase, the original error point
	 * @return NULL - no location
	 */
	public GDLocation getLastPoint(boolean corrected) {
		// stop() does not clear correctedPoint, so it can still be returned after lastPoint is
		// null.
		if (corrected) {
			return correctedPoint;
		} else {
			return lastPoint;
		}
	}
	
	/**
	 * 取得原始的位置信息
	 * 
	 * @return null - no location
	 */
	public Object getLastOriginalPoint() {
		return origionalPoint;
	}

	/**
	 * 位置变化监听器
	 * 
	 */
	public interface OnLocationChangedListener {
		/**
		 * @param curLocation Current position 
		 * @param distance distance
		 * @param cityChanged true - city changes
		 */
		void onLocationChanged(GDLocation curLocation,
                               GDLocation correctedLocation, Object origionalLocation,
                               float distance, AddressInfo address, boolean cityChanged);

		/**
		 * 超时未定位成功
		 */
		void onLocateTimeOut();
	}

}
