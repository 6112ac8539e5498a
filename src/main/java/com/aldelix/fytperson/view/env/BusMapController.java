/*
 * Shows bus stations on the map with a list of routes beside it, using the route protocol returned
 * by getProtocol. updateMap clears and redraws every marker from the protocol's stations, chooses
 * the current station and its routes into currentItems, centres the camera, then draws station
 * markers through updateMarker and addStationMarker. The fields currentStation and currentItems
 * and the inherited kindIndex are shared state: a marker click sets a station and kindIndex 0, the
 * locate button clears the station and sets kindIndex -1, and both then call updateMap. The
 * adapter and the list sizing methods read currentItems, so they show whatever updateMap last
 * stored.
 */
package com.aldelix.fytperson.view.env;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.amap.api.maps2d.model.BitmapDescriptor;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.aldelix.fytperson.core.Data.DetailManager;
import com.aldelix.lib.choose.entity.RouteInfo;
import com.aldelix.lib.choose.entity.RouteList;
import com.belvetra.fytperson.protocol.Protocol_Route;
import com.belvetra.general.map.marker.fytMarkIconFactory;
import com.syreLio.R;
import com.lib.framework_controller.protocal.ExcuteResultData;
import com.lib.framework_controller.protocol.Protocol;
import com.lib.toolkit.Graphics.GraphicsToolkit;

import java.util.HashMap;
import java.util.Vector;

/**
 * 公交信息
 */
public class BusMapController extends AbstractEnviromentMapController
{
	/**
	 * Paint and paddings are taken from an inflated list item the first time getListViewWidth runs
	 * with items, then reused.
	 */
	private Paint paint = null;
	private int paddingLeft=0;
	private int paddingRight=0;
	
	/**
	 * Station whose routes are listed; null means none is chosen yet, and updateMap then takes it
	 * from the route at the selected list row.
	 */
	private RouteInfo currentStation = null;
	/**
	 * Rows shown by the adapter: the routes through currentStation, or every route when no
	 * selection is active.
	 */
	private Vector<RouteInfo> currentItems = null;
	
	private Drawable borderOrange = null;				// 边框
	private Drawable borderRed = null;					// 红色边框
	private Drawable arrowOrange = null;				// 三角
	private Drawable arrowRed = null;					// 红色三角
	private Drawable icon = null;
	
	/**
	 * Both factories share the bus icon and icon size but differ in border and arrow, so the
	 * current station stands out from ordinary ones.
	 */
	private fytMarkIconFactory orangeIcon = null;	// 普通站点
	private fytMarkIconFactory redIcon = null;		// 当前站点
	
	/** 每个站点的信息 */
	private HashMap<String, RouteInfo> makerMap = new HashMap<String, RouteInfo>();
	
	public BusMapController(DetailManager manager, String cityCode, String haCode, FragmentManager fragmentMgr, ViewGroup layout)
	{
		super(manager, cityCode, haCode, fragmentMgr, layout);
		
		final Resources DRAWABLES = context.getResources();
		icon = DRAWABLES.getDrawable(R.drawable.marker_bus);
		borderOrange = DRAWABLES.getDrawable(com.fytlib.R.drawable.marker_rect);
		borderRed = DRAWABLES.getDrawable(R.drawable.marker_rect_red);
		arrowOrange = DRAWABLES.getDrawable(R.drawable.marker_bottom);
		arrowRed = DRAWABLES.getDrawable(R.drawable.marker_bottom_red);
		orangeIcon = new fytMarkIconFactory(context, icon, borderOrange, arrowOrange);
		redIcon = new fytMarkIconFactory(context, icon, borderRed, arrowRed);
		redIcon.setIconSize(10, 13);
		orangeIcon.setIconSize(10, 13);
	}
	
	/**
	 * get protocal
	 */
	@Override
	protected Protocol getProtocol(DetailManager detailMgr, String cityCode, String haCode)
	{
		return detailMgr.getRoute(cityCode, haCode);
	}
	
	/**
	 * create adapter
	 */
	@Override
	protected BaseAdapter createAdapter()
	{
		return new BaseAdapter()
		{
			@Override
			public int getCount()
			{
				// With no current station the count is the protocol's route count, otherwise the
				// size of currentItems; zero while no protocol is loaded.
				int nCount = 0;
				Protocol_Route protocal = (Protocol_Route)protocol;
				if (protocal != null)
				{
					RouteList routes = protocal.getRoutes();
					if (currentStation == null) 
					{
						nCount = routes.getRouteSize();
					}
					else if (currentItems != null)
					{
						nCount = currentItems.size();
					}
				}
				return nCount;
			}
			
			@Override
			public Object getItem(int position)
			{
				return position;
			}

			@Override
			public long getItemId(int position)
			{
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent)
			{
				if (convertView == null)
				{
					LayoutInflater layoutInflator = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					convertView = layoutInflator.inflate(R.layout.layout_stationitem, null);
				}
				
				ViewGroup itemLayout = (ViewGroup)convertView;
				TextView textView = (TextView)itemLayout.findViewById(com.fytlib.R.id.text);
				// In the no-station case updateMap fills currentItems with ROUTES.getRoutes(), the
				// same route list getCount sizes through getRouteSize.
				final RouteInfo SITE = currentItems.get(position);
				textView.setText(SITE.name);
				// The row at kindIndex gets the highlighted background; every other row is set
				// transparent, which also resets a recycled view that was highlighted before.
				if (position == kindIndex)
				{
					textView.setBackgroundResource(R.drawable.bg_stationbtn);
				}
				else
				{
					textView.setBackgroundColor(Color.TRANSPARENT);
				}
				
				return convertView;
			}
		};
	}

	/**
	 * get the width of listview
	 */
	@Override
	protected int getListViewWidth()
	{
		if (currentItems == null) return 0;
		
		if (paint == null)
		{
			LayoutInflater layoutInflator = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View convertView = layoutInflator.inflate(R.layout.layout_stationitem, null);
			final TextView TEXT = (TextView)convertView.findViewById(com.fytlib.R.id.text);
			
			paddingLeft = TEXT.getPaddingLeft();
			paddingRight = TEXT.getPaddingRight();
			
			paint = TEXT.getPaint();
		}

		int nMaxWidth = 0;
		// width of one character, used as an estimate for each character of a name
		int nWidth = (int)Math.ceil(paint.measureText("我")) + GraphicsToolkit.dipToPix(context, 2);
		for (RouteInfo site : currentItems)
		{
			final String STATION_NAME = site.name;
			int len = STATION_NAME.length();
			// Width is estimated as character count times the padded per-character width rather
			// than measured per name; if the character measures 20 px and 2 dip is 2 px, a
			// 6-character name gives 6 * 22 = 132 px.
			int nCurWidth = len * nWidth;
			if (nCurWidth > nMaxWidth) nMaxWidth = nCurWidth;
		}

		// Widest estimated name plus the item's left and right padding.
		return nMaxWidth + paddingLeft+ paddingRight;
	}

	/**
	 * get the heigth of listview
	 */
	@Override
	protected int getListViewHeight()
	{
		// the height of listview= height of an item * count of item
		int nItemHeight = GraphicsToolkit.dipToPix(context, 30);

		// Height follows the adapter count, so 5 rows at 30 dip each give 150 dip in pixels.
		return adapter.getCount() * nItemHeight;
	}

	/**
	 * on map destroy
	 */
	@Override
	protected void onDestroy()
	{		
	}

	/**
	 * on data download
	 */
	@Override
	protected void onDataDownload(Protocol protocal, ExcuteResultData data)
	{
	}

	/**
	 * on update the map
	 */
	@Override
	protected void updateMap(int listIndex)
	{
		// Markers and the id map are cleared together so no old id points at a station; the local
		// marker is added back before any early return.
		clearAllMarker();
		makerMap.clear();
		this.addLocalMarker();
		
		final Protocol_Route protocal = (Protocol_Route)protocol;
		final RouteList ROUTES = protocal.getRoutes();
		if (ROUTES == null) return;
		
		Vector<RouteInfo> stations = ROUTES.getStations();
		if (stations.isEmpty()) return;
		
		// return list selection
		if (kindIndex > -1)
		{
			if (currentStation == null)
			{
				Vector<RouteInfo> vBusRoutes = ROUTES.getRoutes(); 
				RouteInfo bus = vBusRoutes.get(listIndex);
				kindIndex = 0;
				currentStation = ROUTES.getStation(bus.stationCode);
				currentItems = ROUTES.getRoutesFromStation(bus.stationCode);
				CameraPosition cameraPos = map.getCameraPosition();
				locate(currentStation.latitude_wgs2000, currentStation.longitude_wgs2000, cameraPos.zoom);
			}
			else
			{
				// With a station already chosen only its route list is refreshed.
				currentItems = ROUTES.getRoutesFromStation(currentStation.id);
			}
			CameraPosition cameraPos = map.getCameraPosition();
			locate(currentStation.latitude_wgs2000, currentStation.longitude_wgs2000, cameraPos.zoom);
		}
		else
		{
			// 第一条公交
			currentItems = ROUTES.getRoutes();
			// With no selection the list holds every route and the camera centres on the first one
			// at the current zoom.
			if (currentItems != null && !currentItems.isEmpty())
			{
				RouteInfo site = currentItems.elementAt(0);
				CameraPosition cameraPos = map.getCameraPosition();
				locate(site.latitude_wgs2000, site.longitude_wgs2000, cameraPos.zoom);
			}
		}
		
		this.updateMarker(ROUTES, stations);
		updateListSize();
	}
	
	/**
	 * on update marker
	 */
	private void updateMarker(RouteList ROUTES, Vector<RouteInfo> stations)
	{
		if (ROUTES == null || stations.isEmpty()) return;
		
		for (RouteInfo site : stations)
		{
			// Stations sharing the current station's name are skipped so only its red marker is
			// drawn.
			if (currentStation != null && currentStation.name != null && site.name.equals(currentStation.name)) continue;
			
			this.addStationMarker(site, orangeIcon);
		}
		
		// The current station is drawn last in red, and only when its name is non-empty.
		if (currentStation != null && currentStation.name != null && currentStation.name.length() != 0)
		{
			if (currentStation == null) currentStation = ROUTES.getStation(currentStation.id);
			this.addStationMarker(currentStation, redIcon);
		}
		
		updateListSize();
	}

	/**
	 * add bus station marker
	 * @param site					公交站
	 * @param iconFactory	生成加了边框的站点图标
	 */
	private void addStationMarker(RouteInfo site, fytMarkIconFactory iconFactory)
	{
		if (site == null) return;
		
		LatLng latlng = new LatLng(site.latitude_wgs2000, site.longitude_wgs2000);
		MarkerOptions option = new MarkerOptions();
		option.position(latlng);
		
		iconFactory.setText(site.name);
		Bitmap bmp = iconFactory.getBitmap();
		BitmapDescriptor stationIconBmp = BitmapDescriptorFactory.fromBitmap(bmp);
		option.icon(stationIconBmp);
		
		Marker stationMarker = map.addMarker(option);
		// Stores the station under the new marker's id for onMarkerClick.
		makerMap.put(stationMarker.getId(), site);
	}

	/**
	 * info window click event
	 */
	@Override
	public void onInfoWindowClick(Marker marker)
	{
	}

	/**
	 * marker click event
	 */
	@Override
	public boolean onMarkerClick(Marker marker)
	{
		// A marker not added by addStationMarker, such as the local marker, yields null; with
		// kindIndex 0 updateMap then takes the station of route 0.
		currentStation = makerMap.get(marker.getId());
		if (currentStation != null)
		{
			Protocol_Route protocal = (Protocol_Route)protocol;
			if (protocal != null)
			{
				RouteList routeList = protocal.getRoutes();
				currentItems = routeList.getRoutesFromStation(currentStation.id);
			}
		}
		
		kindIndex = 0;
		updateMap(kindIndex);
		
		// Returning true tells the map the click is handled, so its default marker behaviour does
		// not run.
		return true;
	}

	/**
	 * on locate button click 
	 */
	@Override
	protected void onLocateButtonClicked()
	{
		resetMarkers();
	}

	@Override
	public void onCameraChangeFinish(CameraPosition cameraPosition)
	{
	}
	
	/**
	 * 重新加载所有marker
	 */
	private void resetMarkers()
	{
		// A null station with kindIndex -1 sends updateMap down its no-selection branch, listing
		// every route.
		currentStation = null;
		kindIndex = -1;
		
		updateMap(kindIndex);
	}

}
