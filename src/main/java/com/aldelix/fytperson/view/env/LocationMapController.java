/*
 * Shows the estate's position as a single marker and has no kind list. The base controller gets
 * the estate detail protocol from getHaDetail. When data arrives, updateMap reads the estate's
 * name and address from that protocol and puts them on the marker's info window. The adapter has
 * no rows, so the base class keeps the list hidden, and every other hook is left empty.
 */
package com.aldelix.fytperson.view.env;

import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.aldelix.fytperson.core.Data.DetailManager;
import com.belvetra.fytperson.Data.HouseSource.HaInfo;
import com.belvetra.fytperson.protocol.Protocol_HaInfo;
import com.syreLio.R;
import com.lib.framework_controller.protocal.ExcuteResultData;
import com.lib.framework_controller.protocol.Protocol;

/**
 * 小区位置地图：只标出小区所在的位置，点标记显示小区名称。没有分类列表。
 */
public class LocationMapController extends AbstractEnviromentMapController {

	public LocationMapController(DetailManager detailMgr, String cityCode, String haCode, FragmentManager fragmentMgr, ViewGroup layout) {
		super(detailMgr, cityCode, haCode, fragmentMgr, layout);
	}

	/**
	 * 小区详情，用来取小区名称
	 */
	@Override
	protected Protocol getProtocol(DetailManager detailMgr, String cityCode, String haCode) {
		return detailMgr.getHaDetail(cityCode, haCode);
	}

	/**
	 * No kinds: the list stays empty and hidden.
	 */
	@Override
	protected BaseAdapter createAdapter() {
		return new BaseAdapter() {
			@Override
			public int getCount() {
				// A count of 0 makes updateListSize hide the list, so getView and the sizes below
				// are never used.
				return 0;
			}

			@Override
			public Object getItem(int position) {
				return null;
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				return convertView;
			}
		};
	}

	@Override
	protected int getListViewWidth() {
		return 0;
	}

	@Override
	protected int getListViewHeight() {
		return 0;
	}

	@Override
	protected void onDestroy() {
	}

	@Override
	protected void onDataDownload(Protocol protocol, ExcuteResultData data) {
	}

	/**
	 * 小区位置的标记，详情已下载时带小区名称（点击标记显示）
	 */
	@Override
	protected void updateMap(int listIndex) {
		// listIndex is ignored because there are no kinds; kindIndex stays -1.
		clearAllMarker();
		// info is null until the estate detail has been downloaded; the check below handles that
		// case.
		HaInfo info = ((Protocol_HaInfo) protocol).getHaInfo();
		MarkerOptions option = new MarkerOptions();
		option.position(new LatLng(latitude, longitude));
		option.icon(BitmapDescriptorFactory.fromResource(R.drawable.gpspoint));
		// Title and snippet are set only for a non-empty name, so before the detail arrives the
		// marker carries no text.
		if (info != null && info.name != null && info.name.length() != 0) {
			option.title(info.name);
			option.snippet(info.address);
		}
		// Replaced on every redraw, because clearAllMarker removed the previous marker.
		localMarker = map.addMarker(option);
	}

	@Override
	protected void onLocateButtonClicked() {
	}

	/**
	 * 不消费点击，地图显示标记的名称
	 */
	@Override
	public boolean onMarkerClick(Marker marker) {
		return false;
	}

	@Override
	public void onInfoWindowClick(Marker marker) {
	}

	@Override
	public void onCameraChangeFinish(CameraPosition position) {
	}
}
