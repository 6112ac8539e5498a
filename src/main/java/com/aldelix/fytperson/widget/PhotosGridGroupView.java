/*
 * Keeps a grid of photo thumbnails in step with mHousingPhotoList, a list of image file paths.
 * Each photo is first given a fresh cache path in mPhotoCacheFileName; getTheIntent creates that
 * path and asks the camera to write to it. updatePhotoGridWithBitmap then records the path and its
 * bitmap at the same index. deleteThumbnailAt removes both entries, and getHousingPhotosList hands
 * out a copy of the paths. Thumbnail positions double as item ids, so a context-menu delete can
 * pass the position straight to deleteThumbnailAt.
 */
package com.aldelix.fytperson.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 房源照片的缩略图网格。
 * <br>mHousingPhotoList 与缩略图一一对应，保存各照片文件的路径；长按缩略图弹出"删除照片"菜单
 * （菜单项 id 为 MENU_DELETE，菜单信息的 id 为缩略图的序号），由所在的 Activity 处理。
 */
public class PhotosGridGroupView extends GridView {
	private static final int MENU_DELETE = 11;

	/** 当前拍照或选图要写入的缓存文件 */
	public String mPhotoCacheFileName = null;
	/** 已加入的照片文件路径 */
	public List<String> mHousingPhotoList = new ArrayList<String>();

	/**
	 * Index-parallel to mHousingPhotoList; it may be shorter, and it may hold null slots for paths
	 * whose bitmap has not come yet.
	 */
	private ArrayList<Bitmap> thumbnails = new ArrayList<Bitmap>();

	public PhotosGridGroupView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setNumColumns(4);
		int space = dip(4);
		setHorizontalSpacing(space);
		setVerticalSpacing(space);
		setAdapter(adapter);
		// Sets a first cache path, so mPhotoCacheFileName is non-null from construction onwards.
		getFileName();
	}

	/**
	 * 设置所在的Activity：长按缩略图弹出"删除照片"菜单，菜单的选择由它处理
	 */
	public void setHousingParentView(Activity activity) {
		activity.registerForContextMenu(this);
		// registerForContextMenu makes the activity build the menu; the delete item is added here.
		setOnCreateContextMenuListener(new OnCreateContextMenuListener() {
			@Override
			public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
				menu.add(0, MENU_DELETE, 0, "删除照片");
			}
		});
	}

	/**
	 * 生成一个新的缓存文件名，存入 mPhotoCacheFileName 并返回
	 */
	public String getFileName() {
		// External cache is preferred; internal cache is used when external storage is unavailable
		// and getExternalCacheDir returns null.
		File dir = getContext().getExternalCacheDir();
		if (dir == null) {
			dir = getContext().getCacheDir();
		}
		dir = new File(dir, "photos");
		dir.mkdirs();
		// Named from the millisecond clock, for example house_<millis>.jpg; two calls in the same
		// millisecond give the same path.
		mPhotoCacheFileName = new File(dir, "house_" + System.currentTimeMillis() + ".jpg").getPath();
		return mPhotoCacheFileName;
	}

	/**
	 * 拍照的Intent：准备好新的 mPhotoCacheFileName，照片由相机写入该文件
	 */
	public Intent getTheIntent() {
		// A fresh path per capture means a new photo never overwrites a file already listed in
		// mHousingPhotoList.
		getFileName();
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// FileProvider.getUriForFile needs a provider declared with the authority
		// "<package>.fileprovider" that covers the photos directory, and throws otherwise.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(getContext(),
				getContext().getPackageName() + ".fileprovider", new File(mPhotoCacheFileName)));
		return intent;
	}

	/**
	 * 把 mPhotoCacheFileName 的照片加入网格。bitmap 为 null 时从该文件读出；
	 * 路径还不在 mHousingPhotoList 中时加入。
	 */
	public void updatePhotoGridWithBitmap(Bitmap bitmap) {
		if (bitmap == null && mPhotoCacheFileName != null && new File(mPhotoCacheFileName).exists()) {
			bitmap = BitmapFactory.decodeFile(mPhotoCacheFileName);
		}
		if (bitmap == null) {
			return;
		}
		// A path already listed keeps its slot, so adding the same file again replaces its
		// thumbnail instead of adding a duplicate.
		int index = mHousingPhotoList.indexOf(mPhotoCacheFileName);
		if (index < 0) {
			mHousingPhotoList.add(mPhotoCacheFileName);
			index = mHousingPhotoList.size() - 1;
		}
		// Thumbnails follow the order of the paths; one added before its bitmap gets it now.
		while (thumbnails.size() < index) {
			thumbnails.add(null);
		}
		if (index < thumbnails.size()) {
			thumbnails.set(index, bitmap);
		} else {
			thumbnails.add(bitmap);
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * 删除第 index 张照片（缩略图和路径）
	 */
	public void deleteThumbnailAt(int index) {
		// Out-of-range indexes, including a stale menu position, are ignored.
		if (index < 0 || index >= mHousingPhotoList.size()) {
			return;
		}
		mHousingPhotoList.remove(index);
		// The thumbnails list can be shorter than the paths, so its removal is bounds-checked on
		// its own.
		if (index < thumbnails.size()) {
			thumbnails.remove(index);
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * @return 各照片文件的路径（副本）
	 */
	public ArrayList<String> getHousingPhotosList() {
		return new ArrayList<String>(mHousingPhotoList);
	}

	/**
	 * In a ScrollView the grid takes the height of all its rows.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Integer.MAX_VALUE >> 2 is the largest size a MeasureSpec can carry, and AT_MOST with it
		// lets the grid measure every row instead of scrolling.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}

	private int dip(int value) {
		// Rounds to the nearest pixel; for example, 80 at density 1.5 gives 120.5, which truncates
		// to 120.
		return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
	}

	private BaseAdapter adapter = new BaseAdapter() {
		@Override
		public int getCount() {
			return thumbnails.size();
		}

		@Override
		public Object getItem(int position) {
			return thumbnails.get(position);
		}

		/** The id is the position, so the context menu info gives the photo's index. */
		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parentView) {
			ImageView image = (convertView instanceof ImageView) ? (ImageView) convertView : new ImageView(getContext());
			// Every cell is 80 dp high and as wide as its column.
			image.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, dip(80)));
			image.setScaleType(ImageView.ScaleType.CENTER_CROP);
			// A null slot shows an empty cell until its bitmap arrives.
			image.setImageBitmap(thumbnails.get(position));
			return image;
		}
	};
}
