/*
 * Shows facilities around a location on the map, grouped by type, with a column of type buttons
 * beside it, using the relate-detail protocol returned by getProtocol. The constructor loads a
 * button image pair and a marker asset path for each known type name into picMap, and the adapter
 * and updateMap look types up there by each group's type string. After a successful download with
 * at least one type, onDataDownload selects the first type if nothing is selected. updateMap draws
 * one marker per located item of the group at listIndex and records each in markShadow, which
 * onInfoWindowClick reads to open that item's detail screen.
 */
package com.aldelix.fytperson.view.env;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.drawable.Drawable;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.ixrelia.innercity.agency.utils.GCJ2WGS;
import com.aldelix.fytperson.activities.detail.DetailActivityFactory;
import com.aldelix.fytperson.core.Data.DetailManager;
import com.belvetra.fytperson.Data.HouseSource.HaItem;
import com.belvetra.fytperson.Data.HouseSource.HaRelateInfoList;
import com.belvetra.fytperson.Data.MarkerShadow;
import com.belvetra.fytperson.protocol.Protocol_HaRelate;
import com.belvetra.general.Data.DataType;
import com.syreLio.R;
import com.lib.framework_controller.protocal.ExcuteResultData;
import com.lib.framework_controller.protocol.Protocol;
import com.lib.toolkit.Graphics.GraphicsToolkit;
import com.lib.toolkit.Graphics.ImageToolkit;
import com.lib.toolkit.StringToolkit;

import java.util.HashMap;
import java.util.Vector;

public class EnviromentMapController extends AbstractEnviromentMapController implements AMap.OnMarkerClickListener, AMap.OnInfoWindowClickListener
{
	/**
	 * Per type: button images for the selected and unselected states, and the asset path of the
	 * map marker icon.
	 */
	private class IconInfo
	{
		public Drawable picSel = null;
		public Drawable picUnsel = null;
		public String marker = null;
	}

	/**
	 * Button images come from the PATH_IMG asset folder, marker icons from PATH_MARKER.
	 */
	private final String PATH_IMG = "evniroment/";
	private final String PATH_MARKER = "marker_env/";

	/**
	 * Keyed by the type name as the protocol reports it; a type with no entry gets no button image
	 * and no markers.
	 */
	private HashMap<String, IconInfo> picMap = new HashMap<String, IconInfo>();

	/**
	 * Marker id to the item it shows, filled in updateMap and read by onInfoWindowClick.
	 */
	private HashMap<String, MarkerShadow> markShadow = new HashMap<String, MarkerShadow>();

	public EnviromentMapController(DetailManager detailMgr, String cityCode, String haCode, FragmentManager fragmentMgr, ViewGroup layout)
	{
		super(detailMgr, cityCode, haCode, fragmentMgr, layout);

		this.picMap.clear();
		loadImage("楼盘小区", "loupan");
		loadImage("写字楼", "xiezilou");
		loadImage("商业", "shangye");

		loadImage("医疗", "yiliao");
		loadImage("教育", "jiaoyu");
		loadImage("宾馆", "bingguan");

		loadImage("公共场所", "gonggong");
		loadImage("服务", "fuwu");
		loadImage("地名", "diming");

		loadImage("其他", "qita");
		loadImage("餐饮娱乐", "canyin");
		loadImage("站场码头", "matou");

		// Info windows use the custom InfoWindow view, which shows the marker title.
		map.setInfoWindowAdapter(new InfoWindow());
	}

	/**
	 * For fileName "loupan" this loads evniroment/loupan.png as the unselected image and
	 * evniroment/loupan_click.png as the selected one, and stores marker_env/loupan.png as the
	 * marker asset; a repeated key replaces the earlier entry.
	 */
	private void loadImage(String key, String fileName)
	{
		final IconInfo INFO = new IconInfo();
		final AssetManager assetManager = context.getAssets();

		String pic = PATH_IMG + fileName;
		INFO.picUnsel = ImageToolkit.createBitmapDrawableFromAssets(assetManager, pic + ".png");
		INFO.picSel = ImageToolkit.createBitmapDrawableFromAssets(assetManager, pic + "_click.png");
		INFO.marker = PATH_MARKER + fileName + ".png";
		this.picMap.put(key, INFO);
	}

	/**
	 * on get protocol
	 */
	@Override
	protected Protocol getProtocol(DetailManager detailMgr, String cityCode, String haCode)
	{
		return detailMgr.getHaRelateDetail(cityCode, haCode);
	}

	@Override
	protected BaseAdapter createAdapter()
	{
		return new BaseAdapter()
		{
			@Override
			public View getView(int position, View convertView, ViewGroup parent)
			{
				Protocol_HaRelate protocol = (Protocol_HaRelate)EnviromentMapController.this.protocol;
				HaRelateInfoList list = protocol.getHaRelateList();

				ViewGroup itemLayout = null;
				if (convertView == null)
				{
					LayoutInflater inflate = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					itemLayout = (ViewGroup)inflate.inflate(R.layout.item_env_btn, null);
				}
				else
				{
					itemLayout = (ViewGroup)convertView;
				}

				ImageView img = (ImageView)itemLayout.findViewById(R.id.btn);

				View line = itemLayout.findViewById(com.lib.R.id.line1);
				View line1 = itemLayout.findViewById(R.id.line2);

				// Divider lines are hidden on the last row and whenever there are fewer than two
				// rows.
				int count = this.getCount();
				if (count < 2 || position == count - 1)
				{
					line.setVisibility(View.INVISIBLE);
					line1.setVisibility(View.INVISIBLE);
				}
				else
				{
					line.setVisibility(View.VISIBLE);
					line1.setVisibility(View.VISIBLE);
				}

				HaRelateInfoList.FacilityGroup facility = list.getFacilityAt(position);
				IconInfo info = picMap.get(facility.type);
				// The selected type gets the highlighted background and its _click image; a type
				// missing from picMap shows no image in either state.
				if (position == EnviromentMapController.this.getKindSelection())
				{
					img.setBackgroundResource(R.drawable.bg_envbtn);
					if (info == null) img.setImageDrawable(null);
					else img.setImageDrawable(info.picSel);
				}
				else
				{
					img.setBackgroundResource(R.drawable.bg_evn_btn);
					if (info == null) img.setImageDrawable(null);
					else img.setImageDrawable(info.picUnsel);
				}

				return itemLayout;
			}

			@Override
			public long getItemId(int position)
			{
				return position;
			}

			@Override
			public Object getItem(int position)
			{
				return position;
			}

			@Override
			public int getCount()
			{
				// Zero while no protocol or list exists, so the column is empty until data
				// arrives.
				int nCount = 0;
				Protocol_HaRelate protocol = (Protocol_HaRelate)EnviromentMapController.this.protocol;
				if (protocol != null)
				{
					HaRelateInfoList list = protocol.getHaRelateList();
					if (list != null) nCount = list.getTypeCount();
				}
				return nCount;
			}
		};
	}

	@Override
	protected int getListViewWidth()
	{
		return GraphicsToolkit.dipToPix(context, 60);
	}

	@Override
	protected int getListViewHeight()
	{
		// the height of listview= height of an item * count of item
		int nItemHeight = GraphicsToolkit.dipToPix(context, 32);

		// Height follows the type count, so 4 types at 32 dip each give 128 dip in pixels.
		return adapter.getCount() * nItemHeight;
	}

	/**
	 * on map destroy
	 */
	@Override
	protected void onDestroy()
	{
		this.picMap.clear();
		System.gc();
	}

	/**
	 * on data download
	 */
	@Override
	protected void onDataDownload(Protocol protocal, ExcuteResultData data)
	{
		// A failed download leaves the selection unchanged.
		if (!data.success) return;

		Protocol_HaRelate protocol = (Protocol_HaRelate)protocal;
		HaRelateInfoList list = protocol.getHaRelateList();
		if (list.getTypeCount() > 0)
		{
			// Only replaces a missing selection, so an existing choice survives a reload.
			if (this.kindIndex < 0) this.kindIndex = 0;
		}
	}

	@Override
	protected void onLocateButtonClicked()
	{

	}

	/**
	 * on update the map
	 */
	@Override
	protected void updateMap(int listIndex)
	{
		// Everything is cleared and the local marker re-added before any early return, so the
		// local marker shows even without data.
		clearAllMarker();
		this.markShadow.clear();
		this.localMarker = null;

		this.addLocalMarker();

		Protocol_HaRelate protocol = (Protocol_HaRelate)this.protocol;
		if (protocol == null) return;

		HaRelateInfoList list = protocol.getHaRelateList();
		// A negative listIndex means no type is selected, leaving just the local marker.
		if (list == null || list.getTypeCount() == 0 || listIndex < 0) return;

		final HaRelateInfoList.FacilityGroup FAC_GRUOP = list.getFacilityAt(listIndex);
		if (FAC_GRUOP == null) return;

		final Vector<HaItem> VEC = FAC_GRUOP.items;
		if (VEC == null) return;

		final IconInfo IMG_INFO = this.picMap.get(FAC_GRUOP.type);
		if (IMG_INFO == null)
		{
			Log.v("mylog", "can not find fac type: " + FAC_GRUOP.type);
		}
		// A type unknown to picMap is logged and draws no markers.
		if (IMG_INFO == null) return;

		final String BMP_NAME = IMG_INFO.marker;

		for (HaItem item : VEC)
		{
			if (item.location == null) continue;

			// The location is converted with GCJ2WGS and written back to the item before its WGS
			// latitude and longitude are read for the marker.
			item.location = GCJ2WGS.transform(item.location);
			LatLng latlng = new LatLng(item.location.latitude_WGS2000, item.location.longitude_WGS2000);
			MarkerOptions option = new MarkerOptions();
			option.position(latlng);

			// Uses the type's marker asset when a path is set, otherwise the map's default marker.
			if (BMP_NAME != null && BMP_NAME.length() != 0)
			{
				option.icon(BitmapDescriptorFactory.fromAsset(BMP_NAME));
			}
			else
			{
				option.icon(BitmapDescriptorFactory.defaultMarker());
			}

			// Title and snippet are set only for named items; the info window shows the title.
			if (item.name != null && item.name.length() != 0)
			{
				option.title(item.name);
				option.snippet(item.name);
			}

			Marker mark = map.addMarker(option);

			MarkerShadow shadow = new MarkerShadow();
			shadow.cityCode = item.cityCode;
			// Items without their own city code fall back to the controller's city code, so the
			// detail screen always gets one.
			if (item.cityCode == null || item.cityCode.length() == 0)
			{
				shadow.cityCode = cityCode;
			}
			shadow.id = item.id;
			shadow.markerID = mark.getId();
			shadow.type = DataType.EDataItemType.Ha;
			this.markShadow.put(shadow.markerID, shadow);
		}

		// Zoom is capped four levels below the map maximum: with maximum 19 and current zoom 18
		// the camera moves to 15 on the same target; with no camera position it centres on the
		// controller's coordinates at that zoom.
		CameraPosition pos = map.getCameraPosition();
		float maxZoom = map.getMaxZoomLevel();
		if (pos != null)
		{
			if (pos.zoom > maxZoom - 4) map.moveCamera(CameraUpdateFactory.newLatLngZoom(pos.target, maxZoom - 4));
		}
		else
		{
			this.locate(this.latitude, this.longitude, maxZoom - 4);
		}
	}

	/**
	 * Returns the type name of the selected group, or null when nothing is selected, no protocol
	 * exists or the index has no group.
	 */
	public String getKindName()
	{
		String strName = null;
		if (this.kindIndex != -1)
		{
			Protocol_HaRelate protocol = (Protocol_HaRelate)this.protocol;
			if (protocol != null)
			{
				HaRelateInfoList list = protocol.getHaRelateList();
				HaRelateInfoList.FacilityGroup facGroup = list.getFacilityAt(kindIndex);
				if (facGroup != null) strName = facGroup.type;
			}
		}
		return strName;
	}

	@Override
	public boolean onMarkerClick(Marker mark)
	{
		// True for the local marker suppresses the map's default handling of it; other markers
		// return false so the default handling, such as opening the info window, runs.
		if (mark == this.localMarker) return true;

		return false;
	}

	@Override
	public void onInfoWindowClick(Marker mark)
	{
		// Only markers recorded by updateMap open a detail screen; any other marker is ignored.
		MarkerShadow shadow = this.markShadow.get(mark.getId());
		if (shadow == null) return;

		DetailActivityFactory.showDetailActivity(context, shadow.cityCode, shadow.id, shadow.type, null);
	}

	@Override
	public void onCameraChangeFinish(CameraPosition arg0)
	{
	}

	/**
	 * custom window info adapter
	 */
	private class InfoWindow implements AMap.InfoWindowAdapter
	{
		/**
		 * One inflated view is reused for every marker; each call only rewrites its text with the
		 * marker's title.
		 */
		private ViewGroup group = null;
		private TextView text = null;

		public InfoWindow()
		{
			LayoutInflater inflate = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			this.group = (ViewGroup)inflate.inflate(R.layout.layout_marker_ha, null);
			this.text = (TextView)this.group.findViewById(R.id.markerText);

			this.text.setText("");
		}

		@Override
		public View getInfoContents(Marker marker)
		{
			StringToolkit.setEditText(marker.getTitle(), this.text);
			return this.group;
		}

		@Override
		public View getInfoWindow(Marker marker)
		{
			// getInfoWindow returns the same view as getInfoContents, so the map draws that view
			// as the whole window.
			StringToolkit.setEditText(marker.getTitle(), this.text);
			return this.group;
		}
	}
}
