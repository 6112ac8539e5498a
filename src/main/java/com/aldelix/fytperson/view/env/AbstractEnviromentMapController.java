/*
 * Builds a map screen inside a given container: a MapView fills a FrameLayout, a kind list sits
 * top left and a locate button sits bottom right, and the whole layout is added to the container
 * but kept hidden. The constructor asks the subclass for its adapter and data protocol, and
 * listens to that protocol. Data reaches the map through showData, which lets the subclass read
 * the result, redraws markers for kindIndex and resizes the list. The first show draws whatever
 * the protocol already holds, and later downloads redraw the map only after that first show.
 * destroy must be called to unregister from the protocol and release the MapView.
 */
package com.aldelix.fytperson.view.env;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ListView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.aldelix.fytperson.core.Data.DetailManager;
import com.syreLio.R;
import com.lib.framework_controller.protocal.ExcuteResultData;
import com.lib.framework_controller.protocol.Protocol;
import com.lib.toolkit.Graphics.GraphicsToolkit;

/**
 * 小区周边地图的基类：在容器中放一张地图、左上角的分类列表和右下角的定位按钮。
 * <br>子类提供数据协议、分类列表的适配器和列表大小，在 updateMap 中按选中的分类画标记。
 * <br>数据在 show 时（及以后每次下载完成时）画到地图上。
 */
public abstract class AbstractEnviromentMapController implements AMap.OnMarkerClickListener,
		AMap.OnInfoWindowClickListener, AMap.OnCameraChangeListener {

	public interface ActionListener {
		/** 选中的分类改变了，kind 为 -1 表示没有选中 */
		public void onKindChanged(AbstractEnviromentMapController controller, int kind);
	}

	protected Context context = null;
	protected AMap map = null;
	protected Protocol protocol = null;
	protected BaseAdapter adapter = null;
	/** 选中的分类，-1 为没有选中 */
	protected int kindIndex = -1;
	/** 小区位置的标记 */
	protected Marker localMarker = null;
	protected String cityCode = null;
	protected float latitude = 0;
	protected float longitude = 0;

	private ViewGroup container = null;
	private FrameLayout layout = null;
	private MapView mapView = null;
	private ListView listView = null;
	private ActionListener listener = null;
	/** 协议已有的结果是否已画到地图上 */
	private boolean dataShown = false;

	/**
	 * @param detailMgr		数据协议的来源
	 * @param cityCode		城市代码
	 * @param haCode		小区编号
	 * @param fragmentMgr	所在界面的FragmentManager
	 * @param container		放地图的容器，创建后先隐藏，show 时显示
	 */
	public AbstractEnviromentMapController(DetailManager detailMgr, String cityCode, String haCode,
			FragmentManager fragmentMgr, ViewGroup container) {
		this.context = container.getContext();
		this.cityCode = cityCode;
		this.container = container;

		layout = new FrameLayout(context);
		mapView = new MapView(context);
		// The MapView must receive onCreate before getMap is called below; show, hide and destroy
		// pass on the resume, pause and destroy calls.
		mapView.onCreate(null);
		layout.addView(mapView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT));

		listView = new ListView(context);
		listView.setBackgroundColor(0xEEFFFFFF);
		// The list starts zero-sized; updateListSize gives it the subclass's width and height once
		// there are kinds.
		layout.addView(listView, new FrameLayout.LayoutParams(0, 0, Gravity.LEFT | Gravity.TOP));

		ImageButton locateBtn = new ImageButton(context);
		locateBtn.setImageResource(android.R.drawable.ic_menu_mylocation);
		int margin = GraphicsToolkit.dipToPix(context, 10);
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.RIGHT | Gravity.BOTTOM);
		lp.setMargins(margin, margin, margin, margin);
		layout.addView(locateBtn, lp);
		locateBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Re-centres on the estate and keeps the current zoom. Before setLocation is
				// called, latitude and longitude are still 0.
				locate(latitude, longitude, map.getCameraPosition().zoom);
				onLocateButtonClicked();
			}
		});

		// Stays hidden until show, which also resumes the map.
		layout.setVisibility(View.GONE);
		container.addView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));

		map = mapView.getMap();
		map.setOnMarkerClickListener(this);
		map.setOnInfoWindowClickListener(this);
		map.setOnCameraChangeListener(this);

		// Called from the base constructor, so a subclass override runs before that subclass's own
		// field initialisers; it must not rely on them.
		adapter = createAdapter();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The tapped row becomes the kind. The adapter is refreshed so it can mark the
				// row, the markers are redrawn, and then the listener is told.
				kindIndex = position;
				adapter.notifyDataSetChanged();
				updateMap(kindIndex);
				if (listener != null) listener.onKindChanged(AbstractEnviromentMapController.this, kindIndex);
			}
		});

		// A protocol may already hold a result (e.g. read from its cache); it is drawn on show.
		protocol = getProtocol(detailMgr, cityCode, haCode);
		// Registration pairs with the unregister call in destroy.
		if (protocol != null) protocol.registExcuteListener(protocolListener);
	}

	/**
	 * 设置小区位置，地图移到那里
	 */
	public void setLocation(float latitude, float longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
		// Zoom sits 4 levels below the map's maximum; for example, a maximum of 19 gives zoom 15.
		locate(latitude, longitude, map.getMaxZoomLevel() - 4);
	}

	public void setActionListener(ActionListener listener) {
		this.listener = listener;
	}

	public int getKindSelection() {
		return kindIndex;
	}

	public void show() {
		layout.setVisibility(View.VISIBLE);
		mapView.onResume();
		// dataShown is set before drawing, so later shows only make the view visible again; new
		// results come through protocolListener.
		if (!dataShown) {
			dataShown = true;
			showData(protocol == null ? null : protocol.getLastResult());
		}
	}

	public void hide() {
		layout.setVisibility(View.GONE);
		mapView.onPause();
	}

	public void destroy() {
		// Unregistering first stops a late download from drawing on a destroyed MapView.
		if (protocol != null) protocol.unregistExcuteListener(protocolListener);
		onDestroy();
		mapView.onDestroy();
		container.removeView(layout);
	}

	/**
	 * 清除地图上的所有标记
	 */
	protected void clearAllMarker() {
		// This also removes localMarker, so each redraw that wants the estate marker must add it
		// again.
		map.clear();
	}

	/**
	 * 在小区位置加一个标记，存为 localMarker
	 */
	protected void addLocalMarker() {
		MarkerOptions option = new MarkerOptions();
		option.position(new LatLng(latitude, longitude));
		option.icon(BitmapDescriptorFactory.fromResource(R.drawable.gpspoint));
		localMarker = map.addMarker(option);
	}

	/**
	 * 按适配器的内容调整分类列表的大小，没有分类时隐藏
	 */
	protected void updateListSize() {
		// With no kinds the list is hidden and its layout params are left unchanged.
		if (adapter.getCount() == 0) {
			listView.setVisibility(View.GONE);
			return;
		}
		ViewGroup.LayoutParams lp = listView.getLayoutParams();
		lp.width = getListViewWidth();
		lp.height = getListViewHeight();
		listView.setLayoutParams(lp);
		listView.setVisibility(View.VISIBLE);
	}

	protected void locate(float latitude, float longitude, float zoom) {
		map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latitude, longitude), zoom));
	}

	@Override
	public void onCameraChange(CameraPosition position) {
	}

	/**
	 * Lets the subclass read the result, then redraws the map and the list; a changed selection is
	 * reported to the listener.
	 */
	private void showData(ExcuteResultData result) {
		// Captured before onDataDownload, which may change kindIndex; for example, going from -1
		// to 0 fires onKindChanged once.
		int oldKind = kindIndex;
		if (result != null) onDataDownload(protocol, result);
		updateMap(kindIndex);
		adapter.notifyDataSetChanged();
		updateListSize();
		if (oldKind != kindIndex && listener != null) listener.onKindChanged(this, kindIndex);
	}

	private Protocol.ExcuteListener protocolListener = new Protocol.ExcuteListener() {
		@Override
		public void onPreExcuted(Protocol p, ExcuteResultData result) {
		}

		@Override
		public void onExcutting(Protocol p) {
		}

		@Override
		public void onExcuted(Protocol p, ExcuteResultData result) {
			// A result before the first show is drawn by show.
			if (dataShown) showData(result);
		}
	};

	protected abstract Protocol getProtocol(DetailManager detailMgr, String cityCode, String haCode);

	protected abstract BaseAdapter createAdapter();

	protected abstract int getListViewWidth();

	protected abstract int getListViewHeight();

	protected abstract void onDestroy();

	protected abstract void onDataDownload(Protocol protocol, ExcuteResultData data);

	/**
	 * 按选中的分类重画地图上的标记
	 * @param listIndex 选中的分类，-1 为没有选中
	 */
	protected abstract void updateMap(int listIndex);

	protected abstract void onLocateButtonClicked();
}
