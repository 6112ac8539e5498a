/*
 * Builds a detail screen for one housing record as a ListView adapter with a fixed shell of rows:
 * a photo gallery, a title caption, extra rows from subclasses, a location map and a description
 * text. Rows are inflated once, then re-bound by notifyDataSetChanged, which setData calls and
 * which the image-list listener calls when new image URLs arrive for the shown record. Two records
 * are shared across all rows: item, the detail record, and listItem, the record taken from a list.
 * For collection identity listItem wins whenever it is set. Callers are expected to forward
 * onResume and onPause to the map and to call release when done.
 */
package com.aldelix.fytperson.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.model.Marker;
import com.ixrelia.innercity.agency.app.CityApplication;
import com.ixrelia.innercity.agency.controller.MapController;
import com.aldelix.fytperson.beans.CollectionsManager;
import com.aldelix.fytperson.core.Data.UserConfig;
import com.belvetra.fytperson.Data.HouseSource.HaItem;
import com.belvetra.fytperson.Data.HouseSource.HouseInfo;
import com.belvetra.fytperson.Data.HouseSource.ResultItem;
import com.belvetra.fytperson.Data.HouseSource.ResultItemList;
import com.belvetra.fytperson.Data.ImageDownloader;
import com.belvetra.general.Data.DataType;
import com.belvetra.general.Data.DataType.EDataItemType;
import com.belvetra.general.Data.LocationInfo;
import com.belvetra.general.Data.TextItem;
import com.belvetra.general.widget.NetImageGallery;
import com.syreLio.R;
import com.lib.GPS.LocationCorrector;
import com.lib.GPS.LocationCorrectorCreator;
import com.lib.toolkit.GeneralToolkit;
import com.lib.toolkit.Graphics.GraphicsToolkit;
import com.lib.toolkit.Graphics.ImageLoadAndDownloader;
import com.lib.toolkit.StringToolkit;
import com.ixrelia.innercity.aldelix.utils.Util;
import com.lib.util.StringUtils;
import com.lib.util.ToastUtil;
import com.lib.widgets.person.SingleOverlayMapView;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public abstract class AbstractDetailAdapter extends BaseAdapter {

	/**
	 * Detail record that most rows bind from; setData replaces it, and the image listener reads it
	 * to match incoming events.
	 */
	protected ResultItem item = null;
	/**
	 * Record from the list, fixed at construction; when non-null it gives the collection key and
	 * the initial caption text, ahead of item.
	 */
	protected ResultItem listItem = null;

	protected AbstractDetailAdapter() {
	}

	/********************************* 成员变量绑定 *********************/
	private NetImageGallery gallery = null;
	protected CityApplication app = null;

	protected ImageLoadAndDownloader imageDownloader = null;

	protected ImageDownloader imageUrlDownloader = null;

	/***
	 * 详情数据适配器
	 * 
	 * @param list
	 *            所属listview,以context=list.getContext()作为context
	 * @param item
	 *            具体数据项
	 * @param listItem
	 *            列表中的数据项
	 */
	protected AbstractDetailAdapter(ListView list, ResultItem item,
			ResultItem listItem) {
		// The list supplies the context, so nothing can be inflated without it; its context must
		// be an Activity or the cast below throws ClassCastException.
		if (list == null)
			throw new NullPointerException(
					"can not create AbstractDetailAdapter, param list is null!");
		this.list = list;
		this.listItem = listItem;
		this.item = item;
		this.context = (Activity) this.list.getContext();

		// The downloaders and collection manager all come from the application's shared data
		// object, so this adapter and other screens use the same instances.
		app = (CityApplication) GeneralToolkit.getApplication(context);
		imageDownloader = app.data.imageDownloadder;
		imageUrlDownloader = app.data.imageManager;
		// initView must run before setData, because setData ends in notifyDataSetChanged, which
		// calls updateTitle and expects captionView and collectionBtn to exist.
		initView();
		// imageUrlListener is a field initializer, so it is already assigned here even though it
		// is declared further down; Java runs field initializers before the constructor body.
		if (imageUrlDownloader != null)
			imageUrlDownloader.addImageListEventListener(imageUrlListener);
		collectionManager = app.data.collectionManager;
		// Fetched before setData so the first updateTitle can already report whether the record is
		// collected; getDataType runs here before any subclass field initializer.
		collectionList = collectionManager.getCollectionList(getDataType());

		setData(item);
		// The photo folder lives under external storage in a folder named after the package; it is
		// only set after setData, so the first bind cannot rely on it.
		mPhotosCacheDir = Environment.getExternalStorageDirectory().getPath()
				+ "/" + Util.getPackageName(context)
				+ "/Cache/Photos/";
		Util.ensureCacheDir(mPhotosCacheDir);
	}

	/**
	 * Replaces the detail record, lets the subclass hook up image URLs for it, then rebuilds every
	 * row; a failure in the hook is printed and does not stop the rebind.
	 */
	public void setData(ResultItem item) {
		this.item = item;
		try {
			bindImageUrlAndDownloadEvent();
		} catch (Exception e) {
			e.printStackTrace();
		}
		notifyDataSetChanged();
	}

	/********************** 基础函数读取(基于成员变量) ***************************************/

	public String getCityCode() {
		return item != null ? item.cityCode : null;
	}

	/*******************************************************************************************/
	private View emptyView = null;

	/**
	 * Creates the zero-size placeholder row, the gallery row and the caption row, each only while
	 * still null, so later calls leave existing views untouched.
	 */
	private void initView() {
		if (null == emptyView) {
			emptyView = new View(context);
			// A 0 by 0 AbsListView size lets getView return this view for hidden sections without
			// leaving a gap in the list.
			emptyView.setLayoutParams(new AbsListView.LayoutParams(0, 0));
		}

		updateImageView();
		if (null == captionView) {
			captionView = (ViewGroup) ((LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
					R.layout.layout_detail_item_title, null);
			collectionBtn = (ImageButton) captionView
					.findViewById(R.id.collectBtn);
			tv_time = captionView.findViewById(R.id.tv_time);
			tv_phases = captionView.findViewById(R.id.tv_phases);
			// For Ha records the caption time comes from the list record's phases fields and the
			// phases label is shown only when it has text; for other types the refresh time is
			// used.
			if (getDataType() == DataType.EDataItemType.Ha) {
				if (listItem instanceof HouseInfo) {

				} else if (listItem instanceof HaItem) {
					HaItem haItem = (HaItem) listItem;
					if (Util.notEmpty(haItem.phases_time)) {
						tv_time.setText(haItem.phases_time + "");
					}
					if (Util.notEmpty(haItem.phases)) {
						tv_phases.setVisibility(View.VISIBLE);
						tv_phases.setText(haItem.phases + "");
					}
				}
			} else if (listItem != null) {
				String time = listItem.refreshTime;
				if (Util.notEmpty(time)) {
					try {
						// Keeps only the first 11 characters; a shorter string throws, the
						// exception is printed, and time keeps the full value, so the label still
						// shows it followed by the update suffix.
						time = time.substring(0, 11);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					time = listItem.refreshTime;
				}
				tv_time.setText(Util.notEmpty(time) ? time + "更新" : "");
			}
			collectionBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					collectOrUnCollectItem();
				}
			});
			TextView title = (TextView) captionView
					.findViewById(R.id.text_itemName);
			TextView subTitle = (TextView) captionView
					.findViewById(R.id.text_itemId);
			if (listItem == null) {
				title.setText("");
				subTitle.setText("");
			} else {
				// At build time the caption uses the list record; updateTitle later rewrites the
				// same views from item.
				StringToolkit.setEditText(listItem.name, title);
				StringToolkit.setEditText(getSubTitle(), subTitle);
			}
			if (getDataType() == DataType.EDataItemType.Ha) {
				subTitle.setVisibility(View.VISIBLE);
			}
		}
	}

	private ViewGroup captionView = null;
	private TextView detailText = null, tv_time, tv_phases;
	private View lv_item_detail;
	private View mapBorder = null;

	/***
	 * 更新名称
	 */
	public void updateTitle() {
		// Rewrites the caption from item rather than listItem and then refreshes the collect
		// button; captionView must already exist or this throws.
		TextView title = (TextView) captionView.findViewById(R.id.text_itemName);
		TextView subTitle = (TextView) captionView
				.findViewById(R.id.text_itemId);
		if (item == null) {
			title.setText("");
			subTitle.setText("");
		} else {
			StringToolkit.setEditText(item.name, title);
			StringToolkit.setEditText(getSubTitle(), subTitle);
		}
		if (getDataType() == DataType.EDataItemType.Ha) {
			subTitle.setVisibility(View.VISIBLE);
		}
		updateCollectionButton();
	}

	/**
	 * Picks the collected or uncollected icon from isCollected, after first setting the button to
	 * GONE.
	 */
	protected void updateCollectionButton() {
		collectionBtn.setVisibility(View.GONE);
		if (isCollected()) {
			collectionBtn.setImageResource(R.drawable.collected);
		} else {
			collectionBtn.setImageResource(R.drawable.uncollect);
		}
	}

	protected void updateCollectionButton(ImageView collectionBtn) {
		if (isCollected()) {
			collectionBtn.setImageResource(R.drawable.shoucang);
		} else {
			collectionBtn.setImageResource(R.drawable.shoucang);
		}
	}

	private View view_detail;

	/***
	 * 绑定描述文本
	 */
	private void bindDetail() {
		// The description row is inflated once; its heading reads as the estate introduction for
		// Ha records and as the listing description for every other type.
		if (detailText == null || view_detail == null) {
			view_detail = ((LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
					R.layout.layout_detailtext, null);
			detailText = (TextView) view_detail.findViewById(R.id.tv_detail);
			TextView tv_miaoshu = view_detail.findViewById(R.id.tv_miaoshu);
			if (getDataType() == DataType.EDataItemType.Ha) {
				tv_miaoshu.setText("楼盘介绍");
			} else {
				tv_miaoshu.setText("房源描述");
			}
			detailText.setVisibility(View.GONE);
		}

		// When the detail record has no description, the list record's description is shown
		// untrimmed instead; with neither, the whole section stays hidden.
		if (item == null || item.detail == null || item.detail.length() == 0) {
			detailText.setVisibility(View.GONE);
			view_detail.setVisibility(View.GONE);
			detailText.setText("");

			if (listItem != null && listItem.detail != null) {
				detailText.setVisibility(View.VISIBLE);
				view_detail.setVisibility(View.VISIBLE);
				detailText.setText(listItem.detail + "");
			}

			return;
		}
		// A description made only of whitespace passes the check above but is empty after trim, so
		// the section is hidden here with no fallback to listItem.
		String text = item.detail;
		if (text != null)
			text = text.trim();

		if (text == null || text.length() == 0) {
			detailText.setVisibility(View.GONE);
			detailText.setText("");
			view_detail.setVisibility(View.GONE);
			return;
		} else {

			view_detail.setVisibility(View.VISIBLE);
			detailText.setVisibility(View.VISIBLE);
			detailText.setText(text);
		}
	}

	/**
	 * 单击收藏事件处理
	 */
	public void collectOrUnCollectItem() {
		// Toggles membership using the same key as isCollected, so a record added via listItem is
		// also removed via listItem.
		if (isCollected()) {
			removeFromCollection();
		} else {
			addToCollection();
		}
	}

	private ImageView iv_detail;

	/**
	 * Builds the gallery row once and then shows it only when item reports a positive image count
	 * and a non-empty URL list; otherwise the URLs are cleared and the row hidden.
	 */
	protected void updateImageView() {
		if (gallery == null) {
			lv_item_detail = LayoutInflater.from(context).inflate(
					R.layout.lv_item_detail, null);// 填充图集加上家

			gallery = (NetImageGallery) lv_item_detail
					.findViewById(R.id.ng_detail);
			iv_detail = (ImageView) lv_item_detail.findViewById(R.id.iv_detail);
			if (getDataType() == DataType.EDataItemType.Ha) {
				iv_detail.setVisibility(View.VISIBLE);
			}

			iv_detail.setVisibility(View.GONE);
			iv_detail.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The photo-quote flow needs a network connection and a logged-in user; either
					// check failing shows a toast and stops before the camera starts.
					if (!Util.checkNetwork(context)) {
						ToastUtil.show(context, com.fytlib.R.string.no_active_network);
						return;
					}

					if (!CityApplication.getInstance().isLogin()) {
						ToastUtil.show(context, "请先登录");
						return;
					}

					tryingToTakeAPhotoForPrice();

				}
			});

			gallery.setStatusImageRes(R.drawable.img_downloading,
					R.drawable.img_downloadfailed);
			gallery.setFocusable(false);
			gallery.setFocusableInTouchMode(false);
			// Gallery images are fetched through the shared downloader taken from the application
			// data.
			gallery.setDownloadder(imageDownloader);
		}

		if (item == null || item.imageCount <= 0
				|| item.imageUrls == null || item.imageUrls.isEmpty()) {
			gallery.setUrls(null);
			gallery.setVisibility(View.GONE);
			lv_item_detail.setVisibility(View.GONE);
		} else {
			gallery.setVisibility(View.VISIBLE);
			lv_item_detail.setVisibility(View.VISIBLE);
			gallery.setUrls(item.imageUrls);
		}

	}

	private String mPhotosCacheDir;

	/**
	 * 拍照报价
	 */
	public void tryingToTakeAPhotoForPrice() {
		CityApplication app = this.app;
		UserConfig config = app.data.userConfig;
		// item.location is dereferenced without a check, so a record with no location throws here.
		LocationInfo haLocation = this.item.location;
		MapController.getInstance().GetDistance(
				config.longitude, config.latitude, haLocation.longitude,
				haLocation.latitude);

		Intent mTakePhotoIntent = new Intent(
				MediaStore.ACTION_IMAGE_CAPTURE);

		File dirStream = new File(mPhotosCacheDir);
		if (!dirStream.exists()) {
			dirStream.mkdirs();
		}
		// 当用户拍完照片以后，我们要保存在我们程序中的cache里，file就是文件
		Util.mPhotoCacheFileName = mPhotosCacheDir + StringUtils.MD5(getCurrentTime("yyyy-MM-dd HH:mm:ss")) + ".jpg";
		File file = new File(Util.mPhotoCacheFileName);
		file.deleteOnExit();
		try {
			file.createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			new File(Util.mPhotoCacheFileName).createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
		}

		// The camera app writes through a content URI, so it needs both read and write grants on
		// it.
		mTakePhotoIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
				| Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
		// The authority is the package name plus ".fileprovider" and must match a provider
		// declared in the manifest, or getUriForFile throws IllegalArgumentException.
		Uri photoURI = FileProvider.getUriForFile(context,
				context.getPackageName() + ".fileprovider", file);

		mTakePhotoIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
		context.startActivityForResult(mTakePhotoIntent, 1001);
	}


	/**
	 * Formats the current time with the given SimpleDateFormat pattern in the default locale and
	 * time zone; an invalid pattern throws IllegalArgumentException.
	 */
	public static String getCurrentTime(String st){
		SimpleDateFormat sDateFormat = new SimpleDateFormat(st);
		String date = sDateFormat.format(new Date());
		return date;
	}

	/**
	 * Called by setData before the rows are rebuilt, so a subclass can request or attach image
	 * URLs for the new record.
	 */
	protected abstract void bindImageUrlAndDownloadEvent();

	/****************************** 地理位置支持 ***********************************/
	public interface EventListener {
		/**
		 * Called at the end of every notifyDataSetChanged, after the rows have been re-bound.
		 */
		void onDataUpdated();
		/**
		 * Called by the surroundings button and also by a tap on the small map's marker.
		 */
		void showEnv(String cityCode, String haid,LocationInfo location);

		void showStation(String cityCode, String haid, LocationInfo location);

		void showLocation(String cityCode, String haid, LocationInfo location);
	}

	private ViewGroup locationView = null;
	private ImageButton collectionBtn = null;
	private ImageButton locationButton = null;

	/**
	 * Returns item's location, which bindLocation may have replaced with the list record's
	 * location and converted in place.
	 */
	public LocationInfo getLocation() {
		return item != null ? item.location : null;
	}

	protected Activity context = null;
	protected ListView list = null;
	protected SingleOverlayMapView mapView = null;

	/**
	 * Inflates the location row once and wires its three buttons and the marker tap to the
	 * listener; later calls only look the views up again and re-bind the address and point.
	 */
	private void bindLocation() {
		TextView title;
		if (locationView == null) {
			locationView = (ViewGroup) ((LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
					R.layout.layout_detail_location, null);
			mapBorder = locationView.findViewById(R.id.locationBorderLayout);
			mapView = (SingleOverlayMapView) locationView
					.findViewById(R.id.detailSmallMap);
			locationButton = (ImageButton) locationView
					.findViewById(R.id.locationBtn);
			Button envBtn = (Button) locationView.findViewById(R.id.aroundEnvBtn);
			Button stationBtn = (Button) locationView
					.findViewById(R.id.aroundStationBtn);
			title = (TextView) locationView.findViewById(R.id.locationTitle);

			View.OnClickListener onClickListener = new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					int id = v.getId();
					if (id == R.id.aroundEnvBtn) {// 周边配套
						if (listener != null)
							listener.showEnv(getCityCode(), getHaId(), getLocation());
					} else if (id == R.id.aroundStationBtn) {// 周边交通
						if (listener != null)
							listener.showStation(getCityCode(), getHaId(), getLocation());
					} else if (id == R.id.locationBtn) {// 显示地图
						if (listener != null)
							listener.showLocation(getCityCode(), getHaId(), getLocation());
					}
				}

			};

			envBtn.setOnClickListener(onClickListener);
			stationBtn.setOnClickListener(onClickListener);
			locationButton.setOnClickListener(onClickListener);
			mapView.getMap().setOnMarkerClickListener(
					new AMap.OnMarkerClickListener() {

						@Override
						public boolean onMarkerClick(Marker arg0) {
							if (listener != null)
								listener.showEnv(getCityCode(), getHaId(), getLocation());
							return true;
						}
					});
		} else {
			mapBorder = locationView.findViewById(R.id.locationBorderLayout);
			mapView = (SingleOverlayMapView) locationView
					.findViewById(R.id.detailSmallMap);
			Button envBtn = (Button) locationView.findViewById(R.id.aroundEnvBtn);
			Button stationBtn = (Button) locationView
					.findViewById(R.id.aroundStationBtn);
			title = (TextView) locationView.findViewById(R.id.locationTitle);
		}

		if (item == null) {
			locationView.setVisibility(View.GONE);
			title.setText("");
		} else {
			// The title is district then address, separated by two spaces, and street replaces
			// address only when address is empty; for example a district "A", an empty address and
			// a street "B" give "A  B".
			StringBuffer strbuf = new StringBuffer();
			if (item.district != null && item.district.text != null
					&& item.district.text.length() != 0)
				strbuf.append(item.district.text);

			if (item.address != null && item.address.length() != 0) {
				if (strbuf.length() != 0)
					strbuf.append("  ");
				strbuf.append(item.address);
			} else if (item.street != null && item.street.text != null
					&& item.street.text.length() != 0) {
				if (strbuf.length() != 0)
					strbuf.append("  ");
				strbuf.append(item.street.text);
			}
			title.setText(strbuf.toString());
			Log.v("absDetail", "update location!");
			// A detail record with no location borrows the list record's object, so converting it
			// below also changes listItem.location.
			if(item.location == null && listItem != null){
				item.location = listItem.location;
			}
			// Only a positive latitude triggers conversion; a clone of the shared corrector is
			// switched to the record's city so the shared one keeps its own default city.
			if (item.location != null && item.location.latitude >0) {
				LocationCorrectorCreator lcc = app.data.locationCorrector.clone();
				if (lcc != null) {
					lcc.changeDefaultCity(item.cityCode);
					LocationCorrector lc = lcc.getDefaultCorrector();
					item.location.convertToWGS(lc);
				}
			}
			// The map row is shown when either coordinate is non-zero; a 0,0 location counts as
			// missing.
			if (item.location != null
					&& (item.location.latitude != 0 || item.location.longitude != 0)) {
				locationView.setVisibility(View.VISIBLE);
				mapView.setPoint(item.location.latitude, item.location.longitude,
						R.drawable.gpspoint);
			} else
				locationView.setVisibility(View.GONE);
		}
	}

	/**
	 * Re-binds the location only once the row exists, so calling it before the first bind does
	 * nothing.
	 */
	public void updateLocation() {
		if (null != locationView)
			bindLocation();
	}

	public SingleOverlayMapView getMap() {
		return mapView;
	}

	/**
	 * Forwards resume to the map view, re-binds the location and refreshes the gallery; callers
	 * should pair it with onPause.
	 */
	public void onResume() {
		if (mapView != null)
			mapView.onResume();
		updateLocation();
		if (gallery != null) {
			gallery.refresh();
		}
	}

	public void onPause() {
		if (mapView != null)
			mapView.onPause();
	}

	/**
	 * Re-binds images, location, description and title, then lets the ListView redraw, then
	 * notifies the listener; each bind rebuilds its view only if it is still null.
	 */
	@Override
	public void notifyDataSetChanged() {
		updateImageView();
		bindLocation();
		bindDetail();
		updateTitle();
		super.notifyDataSetChanged();
		if (listener != null) {
			listener.onDataUpdated();
		}
	}

	private EventListener listener = null;

	public void setEventListener(EventListener listener) {
		this.listener = listener;
	}

	/********************************** 收藏支持 *****************************************/

	protected ResultItemList collectionList = null;
	protected CollectionsManager collectionManager = null;

	/**
	 * Looks the record up by city code and id; when listItem is set its key is used even if item
	 * differs, and with no collection list or no record the answer is false.
	 */
	public boolean isCollected() {
		if (collectionList == null)
			return false;
		if (listItem != null) {
			if (collectionList.getItem(listItem.cityCode, listItem.id) != null)
				return true;
			return false;
		}
		if (item == null)
			return false;

		return collectionList.getItem(item.cityCode, item.id) != null ? true
				: false;
	}

	/**
	 * Used only when there is no list record, to turn the detail record into the form stored in
	 * the collection list.
	 */
	protected abstract ResultItem convertDetailItemToListItem(ResultItem item);

	protected abstract EDataItemType getDataType();

	protected abstract String getHaId();

	protected abstract String getSubTitle();

	/**
	 * Adds the list record as is, or a converted detail record, then saves that type's collection,
	 * refreshes the button and shows a toast naming the type and, if known, the record name in
	 * brackets.
	 */
	protected void addToCollection() {
		if (collectionList == null) {
			updateCollectionButton();
			return;
		}
		String cityCode = null;
		String id = null;
		String name = null;
		ResultItem saveItem = null;
		if (listItem != null) {
			cityCode = listItem.cityCode;
			id = listItem.id;
			name = listItem.name;
			saveItem = listItem;
		} else if (item != null) {
			cityCode = item.cityCode;
			id = item.id;
			name = item.name;
			saveItem = convertDetailItemToListItem(item);
		}

		if (saveItem != null) {
			collectionList.add(saveItem);
			updateCollectionButton();

			EDataItemType eDataType = getDataType();
			collectionManager.save(eDataType);

			StringBuffer strbuf = new StringBuffer();
			strbuf.append("已将");
			// Types other than Ha, SaleHouse and LeaseHouse add no type word, so the message reads
			// without a category.
			if (eDataType == EDataItemType.Ha)
				strbuf.append("小区");
			else if (eDataType == EDataItemType.SaleHouse)
				strbuf.append("二手房源");
			else if (eDataType == EDataItemType.LeaseHouse)
				strbuf.append("租房房源");

			if (name != null && name.length() != 0)
				strbuf.append("[" + name + "]");
			strbuf.append("添加到收藏列表!");
			Toast.makeText(context, strbuf.toString(), Toast.LENGTH_SHORT).show();

			onCollectionStatusChanged();
		}
	}

	protected abstract void onCollectionStatusChanged();

	/**
	 * Deletes by the same key isCollected uses and does nothing beyond that when the key is not in
	 * the list; saving, the toast and the subclass callback run only after an actual delete.
	 */
	protected void removeFromCollection() {
		if (collectionList == null) {
			updateCollectionButton();
			return;
		}
		String cityCode = null;
		String id = null;
		String name = null;
		if (listItem != null) {
			cityCode = listItem.cityCode;
			id = listItem.id;
			name = listItem.name;
		} else if (item != null) {
			cityCode = item.cityCode;
			id = item.id;
			name = item.name;
		}

		if (collectionList.getItem(cityCode, id) != null) {
			collectionList.delete(cityCode, id);
			updateCollectionButton();

			EDataItemType eDataType = getDataType();
			collectionManager.save(eDataType);

			StringBuffer strbuf = new StringBuffer();
			strbuf.append("已将");
			if (eDataType == EDataItemType.Ha)
				strbuf.append("小区");
			else if (eDataType == EDataItemType.SaleHouse)
				strbuf.append("二手房源");
			else if (eDataType == EDataItemType.LeaseHouse)
				strbuf.append("租房房源");

			if (name != null && name.length() != 0)
				strbuf.append("[" + name + "]");
			strbuf.append("从收藏列表中删除!");
			Toast.makeText(context, strbuf.toString(), Toast.LENGTH_SHORT).show();

			onCollectionStatusChanged();
		}
	}

	/************************************** 图片Url订阅事件支持 *****************************************/
	protected abstract void onImageUrlEvent(ImageDownloader.ImageListInfo imageList);

	/**
	 * Reacts only to image-list events whose city code and id both match the current detail
	 * record; it reads item once so every check uses the same object.
	 */
	private ImageDownloader.OnImageListEventListener imageUrlListener = new ImageDownloader.OnImageListEventListener() {

		@Override
		public void onImageListEvent(ImageDownloader.ImageListInfo imageInfo) {
			ResultItem ti = item;
			if (ti == null || imageInfo == null
					|| ti.cityCode.equals(imageInfo.cityCode) == false
					|| ti.id.equals(imageInfo.id) == false)
				return;

			// The subclass stores the new URLs first, so the following rebind shows them in the
			// gallery.
			onImageUrlEvent(imageInfo);
			notifyDataSetChanged();
		}

		@Override
		public void onClean() {
		}

	};

	/**
	 * The four fixed rows are the gallery, caption, location and description; for example 3 extra
	 * rows give a count of 7, with positions 2 to 4 mapping to extra rows 0 to 2, position 5 to
	 * location and position 6 to the description.
	 */
	@Override
	public int getCount() {
		return getAdditionViewCount() + 4;// 附加项 + 图集、标题、地理位置、描述
	}

	@Override
	public Object getItem(int position) {
		// Rows are identified only by position, so both the item and its id are the position
		// itself.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		if (position == 0) {// 图集加上家
			if (gallery == null)
				updateImageView();
			view = lv_item_detail;
		} else if (position == 1) {// 标题
			if (captionView == null)
				updateTitle();
			view = captionView;
		} else {
			int count =  getCount();

			if (position == count - 1) {// 房源介绍等
				if (detailText == null)
					bindDetail();
				view = view_detail;
			} else if (position == (count - 2)) {// 地理位置
				if (locationView == null)
					bindLocation();
				view = locationView;
			} else {
				// Extra rows are indexed from 0, so list position 2 becomes extra index 0.
				view = getAdditionView(position - 2, item);
			}
		}

		// A missing or hidden section returns the zero-size placeholder, so hidden rows take no
		// space.
		if (view == null)
			view = emptyView;
		else if (view.getVisibility() != View.VISIBLE)
			view = emptyView;
		return view;
	}

	public abstract View getAdditionView(int position, ResultItem value);

	public abstract int getAdditionViewCount();

	/**
	 * Unregisters the image listener, cancels any image-list download for the current record and
	 * destroys the map and gallery; the adapter should not be bound again afterwards.
	 */
	public void release() {
		if (imageUrlDownloader != null)
			imageUrlDownloader.removeImageListEventListener(imageUrlListener);
		if (item != null && imageUrlDownloader != null)
			imageUrlDownloader.stopDownloadImageList(item.cityCode, item.id,
					getDataType(), true);
		if (mapView != null)
			mapView.destroy();
		if (gallery != null) {
			gallery.destroy();
		}
	}

	/**************************************** 辅助函数 ***********************************************/
	protected LinearLayout createTextItemGroup() {
		// Inflates an empty group that the setTextItem overloads can fill with rows of two.
		LinearLayout llv = (LinearLayout) ((LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.layout_detail_text_group, null);
		return llv;
	}

	/**
	 * Starts a new row when no row is given or the given row already holds two items; otherwise
	 * the item goes into the given row. The item view is returned in both slots of the array.
	 */
	protected ViewGroup[] setTextItem(String name, String value, String unknownSign,
			LinearLayout linearLayout, LinearLayout linearLayout2) {
		LayoutInflater lif = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LinearLayout linearView = linearLayout;
		if (linearLayout == null || linearLayout.getChildCount() >= 2) {
			// The new row is attached to linearLayout2 only when one is given; otherwise it stays
			// detached and only the item view is returned.
			linearView = new LinearLayout(context);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			linearView.setLayoutParams(lp);
			if (linearLayout2 != null) {
				linearLayout2.addView(linearView);
			}
			linearView.setOrientation(LinearLayout.HORIZONTAL);
			linearView.setGravity(0x13);
		}

		ViewGroup viewGroup = (ViewGroup) lif.inflate(
				R.layout.layout_detail_text_item, linearView, false);
		setTextItemText(name, value, unknownSign, viewGroup);
		linearView.addView(viewGroup);

		return new ViewGroup[] { viewGroup, viewGroup };
	}

	/**
	 * 默认分两列排列
	 */
	protected ViewGroup[] setTextItem(String name, String value,
			LinearLayout linearLayout, ViewGroup layout) {
		LayoutInflater lif = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LinearLayout linearView = null;
		if (linearLayout != null && linearLayout.getChildCount() < 2)
			linearView = linearLayout;// 一行不够放两个时候将item继续填充到一行
		else {
			linearView = new LinearLayout(context);
			LinearLayout.LayoutParams llvLayoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
			linearView.setLayoutParams(llvLayoutParams);
			if (layout != null) {
				layout.addView(linearView);
				if (layout.getChildCount() > 1) {
					linearView.setPadding(0, GraphicsToolkit.dipToPix(context,
							8f), 0, 0);// linear竖向排列时，item的间距
				}
			}
			linearView.setOrientation(LinearLayout.HORIZONTAL);
			linearView.setGravity(0x13);
		}

		// Inflated without a parent, so the layout params below may be null and are then created
		// with weight 1 so that two items split the row evenly.
		ViewGroup viewGroup = (ViewGroup) lif.inflate(
				R.layout.layout_detail_text_item, null);

		LinearLayout.LayoutParams viewGroupLayoutParams = (LinearLayout.LayoutParams) viewGroup
				.getLayoutParams();
		if (viewGroupLayoutParams == null) {
			viewGroupLayoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
			viewGroup.setLayoutParams(viewGroupLayoutParams);
		} else {// 一行两个时此处的weight属性非常重要
			viewGroupLayoutParams.weight = -1;
			viewGroupLayoutParams.weight = 1;
			viewGroup.setLayoutParams(viewGroupLayoutParams);
		}

		// Empty values show "--" in this overload.
		setTextItemText(name, value, "--", viewGroup);

		linearView.addView(viewGroup);

		return new ViewGroup[] { viewGroup, linearView };
	}

	/**
	 * A null text item adds nothing and hands back the row unchanged, so callers can chain calls
	 * without checking.
	 */
	protected ViewGroup[] setTextItemText(TextItem textItem,
			LinearLayout linearLayout, ViewGroup layout) {
		if (textItem == null) {
			return new ViewGroup[] { null, linearLayout };
		}

		return setTextItem(textItem.name, textItem.value, linearLayout, layout);
	}

	/**
	 * Looks up the named text item on the detail record and skips it when the value is missing or
	 * empty or equals "--" ignoring case, returning the row unchanged so chaining continues.
	 */
	protected ViewGroup[] setTextItemText(String name,
			LinearLayout linearLayout, ViewGroup layout) {
		TextItem textItem = null;
		if (item != null)
			textItem = item.getTextItem(name);

		if (textItem == null || textItem.value == null
				|| textItem.name.length() == 0 || textItem.value == null
				|| textItem.value.length() == 0
				|| textItem.value.equalsIgnoreCase("--")) {
			return new ViewGroup[] { null, linearLayout };
		}

		return setTextItem(textItem.name, textItem.value, linearLayout, layout);
	}

	/**
	 * Labels get a trailing colon; the value goes through StringToolkit.setEditText, which
	 * receives the unknown sign.
	 */
	protected void setTextItemText(String name, String value,
			String unknownSign, ViewGroup viewGroup) {
		TextView itemName = (TextView) viewGroup.findViewById(R.id.titleText);
		TextView itemValue = (TextView) viewGroup.findViewById(R.id.contentText);

		itemName.setText(name + ":");
		StringToolkit.setEditText(value, itemValue, unknownSign);
	}

	@Override
	protected void finalize() throws Throwable {
		try {
			release();
		} catch (Throwable t) {
			t.printStackTrace();
		}
		super.finalize();
	}

	/**
	 * Text is always black; a value the formatter cannot turn into text shows "--" when any
	 * unknown sign is passed, otherwise an empty string, and units are appended only when
	 * non-empty.
	 */
	protected void setFormatedNumberItemText(int value, TextView textView,
											 String units, String unknownSign) {
		textView.setTextColor(0xff000000);
		String text = StringToolkit.getFormatedNumber(value, true);
		if (text == null) {
			if (unknownSign != null)
				textView.setText("--");
			else
				textView.setText("");
		} else {
			String destText = null;
			if (units == null || units.length() == 0)
				destText = text;
			else
				destText = text + units;

			textView.setText(destText);
		}
	}

	/**
	 * An everSeenTextColor of -1 means the default colors: orange for the number and black for an
	 * unknown value.
	 */
	protected void setFormatedDoubleItemText(double value, TextView textView,
											 String units, String unknownSign, int everSeenTextColor) {
		String text = StringToolkit.getFormatedDouble(value, true);
		if (text == null) {
			if (unknownSign != null)
				textView.setText("--");
			else
				textView.setText("");
			if (everSeenTextColor == -1)
				textView.setTextColor(0xff000000);
			else
				textView.setTextColor(everSeenTextColor);
		} else {
			String destText = null;
			if (units == null || units.length() == 0)
				destText = text;
			else
				destText = text + units;

			SpannableStringBuilder ssb = new SpannableStringBuilder(destText);
			ForegroundColorSpan fcs;
			if (everSeenTextColor == -1)
				fcs = new ForegroundColorSpan(
						context.getResources().getColor(
								com.lib.R.color.orange));
			else
				fcs = new ForegroundColorSpan(everSeenTextColor);
			// Only the number is colored and any units stay black; for example a 4-character
			// number with 2-character units gets a color span over 0 to 4 and a black span over 4
			// to 6.
			ssb.setSpan(fcs, 0, text.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

			if (units != null && units.length() != 0) {
				fcs = new ForegroundColorSpan(0xff000000);
				ssb.setSpan(fcs, text.length(), destText.length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}

			textView.setText(ssb);
		}
	}

	/**
	 * Shows the unknown sign in black when the formatter gives no text; otherwise the whole
	 * percent is orange for values above zero and green for zero or below.
	 */
	protected void setFormatedPercentItemText(double value, TextView textView,
											  String unknownSign) {
		String text = StringToolkit.getFormatedPercent(value, true);
		if (text == null || text.length() == 0) {
			if (unknownSign != null)
				textView.setText(unknownSign);
			else
				textView.setText("");
			textView.setTextColor(0xff000000);
		} else {
			SpannableStringBuilder ssb = new SpannableStringBuilder(text);
			ForegroundColorSpan fcs;

			if (value > 0)
				fcs = new ForegroundColorSpan(
						context.getResources().getColor(
								com.lib.R.color.orange));
			else
				fcs = new ForegroundColorSpan(
						context.getResources().getColor(
								com.fytlib.R.color.green));
			ssb.setSpan(fcs, 0, text.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

			textView.setText(ssb);
		}
	}

	/**
	 * Shows the given percent string as is in black; for a null or empty string the result depends
	 * on whether the description view has been created.
	 */
	protected void setPercentText(String percentStr, TextView textView,
								  String unknownSign) {
		textView.setTextColor(0xff000000);

		if (percentStr == null || percentStr.length() == 0) {
			if (detailText != null)
				textView.setText(unknownSign);
			else
				textView.setText("");
		} else {
			textView.setText(percentStr);
		}
	}

}
