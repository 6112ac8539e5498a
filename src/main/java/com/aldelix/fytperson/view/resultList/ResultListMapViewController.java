/*
 * Shows a location marker and a set of ResultItem markers on an AMap 2D map held inside a parent
 * view group, and turns taps on those markers into selection and item callbacks. init checks its
 * arguments, finds the map view and status views, wires the map listeners and draws once. The
 * updateLocation methods replace the location and items, clear the selection and redraw. updateMap
 * rebuilds every marker and refills markerMap, which maps marker ids back to items so clicks can
 * be resolved. show and hide recreate and tear down the map view, and the abstract hooks let
 * subclasses style markers and take part in save, restore and destroy.
 */
package com.aldelix.fytperson.view.resultList;

import android.content.Context;
import android.hardware.Camera;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.ixrelia.innercity.agency.app.CityApplication;
import com.ixrelia.innercity.agency.controller.MapController;
import com.ixrelia.innercity.aldelix.utils.Util;
import com.belvetra.fytperson.Data.HouseSource.ResultItem;
import com.syreLio.R;
import com.lib.GPS.GDLocation;
import com.lib.widgets.amap.MapViewVer2;

import java.util.Collection;
import java.util.HashMap;

/**
 * Subclasses decide how each item's marker looks through createMarker, and receive state and
 * teardown through onSaveInstace, onResume(Bundle) and onDestroy.
 */
public abstract class ResultListMapViewController implements
		AMap.OnMarkerClickListener, AMap.OnCameraChangeListener {

	/**
	 * Called with the item when a marker that is already selected is tapped again.
	 */
	public interface ActionListener {

		void onResultItemClick(ResultItem item);
	}

	/**
	 * Receives the map coordinates of a long press.
	 */
	public interface onLongListenner {

		void onLong(LatLng loc);
	}

	/**
	 * Set only by the coordinate overload of updateLocation.
	 */
	double mLatitude, mLongitude;

	/**
	 * Drawn as the gpspoint marker and centred on when locationChanged is set; while null,
	 * updateMap draws no markers at all and the progress layout stays visible.
	 */
	protected GDLocation location = null;
	protected GDLocation location_cur = null;
	/**
	 * True means the next updateMap centres the camera on location and then clears the flag, so
	 * later redraws keep whatever target the user has panned to.
	 */
	private boolean locationChanged = true;

	protected AMap map;

	protected Collection<ResultItem> items = null;
	protected CityApplication application = null;

	private ViewGroup progressLayout = null;
	private TextView noticeText = null;
	private Button navigationBtn = null;

	protected MapViewVer2 mapView = null;

	/**
	 * Kept in step with camera changes and used for every camera move, so redraws keep the user's
	 * zoom level.
	 */
	public float zoom = 0;
	public float zoom_original = 0;
	/**
	 * Read by the navigate button handler, which tells apart the values 0, 1 and 2.
	 */
	public int markFlag = 0;
	/**
	 * Filled by updateMap for item markers only, so a tap on the location marker finds no item;
	 * rebuilt from scratch on every redraw.
	 */
	private HashMap<String, ResultItem> markerMap = new HashMap<String, ResultItem>();
	private ActionListener actionListener = null;
	/**
	 * Id of the selected item, where null or empty means none; cleared by each updateLocation and
	 * by reLocate.
	 */
	private String currentSelecteItem = null;
	private int mapId = 0;

	private ViewGroup parentView = null;

	/**
	 * Leaves every field unset; a subclass using it must call init itself before show or any
	 * update, because parentView and the views stay null until then.
	 */
	protected ResultListMapViewController() {
	}

	public ResultListMapViewController(CityApplication app,
			Collection<ResultItem> items, GDLocation location,
			ViewGroup parentView, int mapId) {
		init(app, items, location, parentView, mapId);
	}

	public void updateLocation(GDLocation gadLocation,
			Collection<ResultItem> gdLocation, float zoom, int markFlag,
			Context context) {
		// The zoom passed in becomes both the working zoom and zoom_original before the shared
		// overload runs.
		this.zoom = zoom;
		this.zoom_original = zoom;
		this.markFlag = markFlag;
		updateLocation(gadLocation, gdLocation);
	}

	/**
	 * Moves the camera early when a location is given, and updateView then redraws and recentres
	 * because locationChanged is set; a null location skips the move and leaves only the progress
	 * view.
	 */
	public void updateLocation(GDLocation gdLocation,
			Collection<ResultItem> items) {
		this.location = gdLocation;
		currentSelecteItem = null;
		this.locationChanged = true;
		this.items = items;
		if (gdLocation != null) {
			loacate(gdLocation.getLatitude(), gdLocation.getLongitude(),
					zoom);
		}
		updateView();
	}

	public void updateLocation(double lat, double lng,
			Collection<ResultItem> items) {
		// The coordinates are narrowed to float for GDLocation, while the full doubles are kept in
		// mLatitude and mLongitude; zoom is reset to Util.zoom_0 before the camera moves.
		this.location = new GDLocation((float) lat, (float) lng);
		this.mLatitude = lat;
		this.mLongitude = lng;
		currentSelecteItem = null;
		this.locationChanged = true;
		this.items = items;
		zoom = Util.zoom_0;
		loacate(lat, lng, zoom);
		updateView();
	}

	/**
	 * Throws NullPointerException when app2 or parentView is null; items and location may be null,
	 * and the loading notice then shows until both are set.
	 */
	protected void init(CityApplication app2, Collection<ResultItem> items,
			GDLocation location, ViewGroup parentView, int mapId) {
		if (app2 == null) {
			throw new NullPointerException(
					"can not create ResultItemMapViewController , param app is null!");
		}
		if (parentView == null) {
			throw new NullPointerException(
					"can not create ResultItemMapViewController , param parentView is fragment!");
		}
		this.application = app2;
		this.items = items;
		this.location = location;
		initView(parentView, mapId);
		updateView();

	}

	/**
	 * parentView must contain the map view with mapId plus progressLayout, statueText and
	 * navigateBtn, since each is cast and used straight away.
	 */
	private void initView(ViewGroup parentView, int mapId) {

		this.mapId = mapId;
		this.parentView = parentView;
		mapView = (MapViewVer2) parentView.findViewById(mapId);
		mapView.onCreate(null);
		initMapView();
		// The zoom can only be read after initMapView, because map is assigned there, so the
		// starting zoom is the map's own default.
		zoom = map.getCameraPosition().zoom;

		progressLayout = (ViewGroup) parentView
				.findViewById(R.id.progressLayout);
		noticeText = (TextView) parentView.findViewById(R.id.statueText);
		navigationBtn = (Button) parentView.findViewById(R.id.navigateBtn);
		// The button is hidden here and this class never makes it visible.
		navigationBtn.setVisibility(View.GONE);

		View.OnClickListener cl = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int id = v.getId();
				if (id == R.id.statueText) {
					// Tapping the notice retries the draw only while the location or the items are
					// still missing.
					if ((items == null || location == null)) {
						updateView();
					}
				} else if (id == R.id.navigateBtn) {
					if (markFlag == 0) {

					} else if (markFlag == 1) {

					} else if (markFlag == 2) {

					}
				}
			}
		};
		noticeText.setOnClickListener(cl);
		navigationBtn.setOnClickListener(cl);

	}

	/**
	 * Runs from both initView and show, because hide discards the map and a fresh one needs its UI
	 * settings and listeners again.
	 */
	private void initMapView() {

		map = mapView.getMap();
		map.getUiSettings().setZoomControlsEnabled(false);
		map.setOnMarkerClickListener(this);
		map.setOnCameraChangeListener(this);
		map.setOnMapLongClickListener(new AMap.OnMapLongClickListener() {

			@Override
			public void onMapLongClick(LatLng latLng) {
				LatLng pressed = new LatLng(latLng.latitude, latLng.longitude);
				// setRectLayoutListenner must have been called before the first long press,
				// because the field is used directly here.
				onLongListenner.onLong(pressed);

			}
		});
	}

	private onLongListenner onLongListenner;

	public void setRectLayoutListenner(onLongListenner listener) {
		onLongListenner = listener;

	};

	/**
	 * After hide, builds a new map view at child index 0 so it sits behind the other children,
	 * gives it match_parent params when it has none, repeats onCreate and listener setup, and sets
	 * locationChanged so the redraw recentres on the location.
	 */
	public void show() {

		if (mapView == null) {
			mapView = new MapViewVer2(parentView.getContext());
			parentView.addView(mapView, 0);
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mapView
					.getLayoutParams();
			if (lp == null) {
				lp = new RelativeLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT);
				mapView.setLayoutParams(lp);
			}
			Log.v("mapView", "on map created");

			mapView.onCreate(null);
			initMapView();
			locationChanged = true;
		}
		updateView();
	}

	/**
	 * Nulling mapView and map makes updateMap, showProgressByStatus and loacate skip all work
	 * until show builds the view again.
	 */
	public void hide() {
		if (mapView != null) {
			mapView.onPause();
			mapView.destroy();
			parentView.removeView(mapView);
			mapView = null;
			map = null;
		}
	}

	public void onPause() {
		if (mapView != null) {
			mapView.onPause();
		}
	}

	public void onResume() {
		if (mapView != null) {
			mapView.onResume();
		}
	}

	public void setActionListener(ActionListener listener) {
		this.actionListener = listener;
	}

	private static final String RIMV_LAT = "RIMV_LAT";
	private static final String RIMV_LOT = "RIMV_LOT";
	private static final String RIMV_ZOOM = "RIMV_ZOOM";
	private static final String RIMV_CURRSEL = "RIMV_CURRSEL";

	/**
	 * Needs a live map, so it must not run between hide and show; the selection id is stored only
	 * when it is non-empty.
	 */
	public void saveInstance(Bundle bundle) {
		CameraPosition currentPosition = map.getCameraPosition();
		bundle.putFloat(RIMV_LAT, (float) currentPosition.target.latitude);
		bundle.putFloat(RIMV_LOT, (float) currentPosition.target.longitude);
		bundle.putFloat(RIMV_ZOOM, currentPosition.zoom);

		if (currentSelecteItem != null && currentSelecteItem.length() != 0) {
			bundle.putString(RIMV_CURRSEL, currentSelecteItem);
		}
		onSaveInstace(bundle);
	}

	protected abstract void onSaveInstace(Bundle bundle);

	/**
	 * Restores the selected item id, which is null when none was saved, before handing the bundle
	 * to the subclass.
	 */
	public void resume(Bundle bundle) {
		bundle.getFloat(RIMV_LAT);
		bundle.getFloat(RIMV_LOT);
		bundle.getFloat(RIMV_ZOOM);
		currentSelecteItem = bundle.getString(RIMV_CURRSEL);
		onResume(bundle);
	}

	protected abstract void onResume(Bundle bundle);

	/**
	 * Tears down the map view first, then drops the marker-to-item links, then lets the subclass
	 * release its own state.
	 */
	public void destroy() {

		hide();
		markerMap.clear();
		onDestroy();
	}

	protected abstract void onDestroy();

	/**
	 * The camera is moved to the location before updateMap runs because, with locationChanged
	 * already cleared, updateMap recentres on the current camera target.
	 */
	public void reLocate() {
		if (map != null) {
			map.clear();
			currentSelecteItem = null;
			if (location != null) {
				LatLng currentPosition = new LatLng(location.getLatitude(),
						location.getLongitude());
				MarkerOptions markerOptions = new MarkerOptions();
				markerOptions.position(currentPosition);
				markerOptions.icon(BitmapDescriptorFactory
						.fromResource(R.drawable.gpspoint));

				map.moveCamera(CameraUpdateFactory.newLatLngZoom(
						currentPosition, zoom));
				updateMap();
			}
		}
	}

	protected void loacate(double lat, double lon, float zoom) {
		// Does nothing without a map or with a negative zoom.
		if (map != null && zoom >= 0) {

			map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lat,
					lon), zoom));
		}
	}

	protected void updateView() {
		showProgressByStatus();
		updateMap();
	}

	private void showProgressByStatus() {
		// Skipped while the map is missing, for example after hide.
		if (map == null) {
			return;
		}
		if (location == null || items == null) {
			progressLayout.setVisibility(View.VISIBLE);
			noticeText.setText(R.string.loaddingText);
		} else {
			progressLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * 第一次点击选中标记，再次点击已选中的标记时通知监听器
	 */
	@Override
	public boolean onMarkerClick(Marker clickedMarker) {
		// Ids missing from markerMap, such as the location marker's, give null and the tap is
		// ignored; the first tap on an item selects it and a second tap on the same id, compared
		// case-insensitively, notifies the listener.
		ResultItem item = markerMap.get(clickedMarker.getId());
		if (item != null) {

			if (currentSelecteItem != null && currentSelecteItem.length() != 0
					&& currentSelecteItem.equalsIgnoreCase(item.id)) {
				if (actionListener != null) {
					actionListener.onResultItemClick(item);
				}
			} else {
				currentSelecteItem = item.id;
				// The full redraw is needed so the newly selected item is created with selected
				// set to true and the old one goes back to normal.
				map.clear();
				markerMap.clear();
				updateMap();
			}
		}
		return false;
	}

	public void onZoomChange(int zoom, boolean zoomin, Camera source) {
		this.zoom = zoom;
	}

	@Override
	public void onCameraChange(CameraPosition position) {
		// Keeps zoom current so the next redraw or relocation does not snap back to an older
		// level.
		this.zoom = position.zoom;

	}

	@Override
	public void onCameraChangeFinish(CameraPosition position) {

	}

	/**
	 * Clears everything and redraws: the camera first, then the location marker, then the item
	 * markers, so stale markers and marker ids never survive a redraw.
	 */
	public void updateMap() {
		if (map == null) {
			return;
		}
		map.clear();
		markerMap.clear();
		if (location != null) {

			LatLng currentPosition = null;

			// The first redraw after a location change centres on the location; later redraws keep
			// the camera target and only apply the stored zoom.
			if (locationChanged) {
				currentPosition = new LatLng(location.getLatitude(),
						location.getLongitude());
				locationChanged = false;

			} else {
				CameraPosition currentPosition1 = map.getCameraPosition();
				currentPosition = new LatLng(currentPosition1.target.latitude,
						currentPosition1.target.longitude);
			}

			map.moveCamera(CameraUpdateFactory.newLatLngZoom(currentPosition,
					zoom));

			MarkerOptions markerOptions;
			if (location != null) {
				markerOptions = new MarkerOptions();
				LatLng currentPosition2 = new LatLng(location.getLatitude(),
						location.getLongitude());
				markerOptions.position(currentPosition2);
				markerOptions.icon(BitmapDescriptorFactory
						.fromResource(R.drawable.gpspoint));
				map.addMarker(markerOptions);
			}

			// With null or empty items, only the location marker is drawn.
			if (items != null && !items.isEmpty()) {
				if (currentSelecteItem != null
						&& currentSelecteItem.length() != 0) {
					// the selected item is added last so that it is drawn on top
					ResultItem selectedItem = null;
					MarkerOptions options = null;
					Marker marker = null;
					for (ResultItem item : items) {
						// If no item matches the selected id, every item is drawn unselected; with
						// items A, B and C and B selected, A and C are added first and B is added
						// last with selected set to true.
						if (item.id.equals(currentSelecteItem)) {
							selectedItem = item;
							continue;
						}
						options = createMarker(item, false);
						// A null result from createMarker leaves that item off the map, and it can
						// then never be tapped.
						if (options != null) {
							marker = map.addMarker(options);
							markerMap.put(marker.getId(), item);
						}
					}
					if (selectedItem != null) {
						options = createMarker(selectedItem, true);
						if (options != null) {
							marker = map.addMarker(options);
							markerMap.put(marker.getId(), selectedItem);
						}
					}
				} else {
					MarkerOptions options = null;

					for (ResultItem item : items) {
						options = createMarker(item, false);
						if (options != null) {
							Marker marker = map.addMarker(options);
							markerMap.put(marker.getId(), item);
						}
					}
				}

			}

		}
	}

	public ResultItem getResultItemByMark(String markId) {
		// A null id gives null instead of being looked up.
		if (markId == null) {
			return null;
		}
		return markerMap.get(markId);
	}

	public String getCityCode() {
		// Taken from the shared MapController instance, not from this controller's location.
		return MapController.getInstance().getCurrCityCode();

	}

	/**
	 * Returns the marker options for one item, styled for the selected state when selected is
	 * true, or null to leave the item off the map.
	 */
	protected abstract MarkerOptions createMarker(ResultItem item,
			boolean selected);

	public GDLocation getCurrentLocation() {
		return location;

	}

	public Collection<ResultItem> getItemList() {
		return items;
	}
}
