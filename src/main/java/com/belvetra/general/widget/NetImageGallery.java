/*
 * Pages through a list of image URLs in a ViewPager, with a "current/total" label at the
 * bottom-right. Each page is an ImageView tagged with its URL. bindImage fills a page from the
 * downloader's cache, or with the loading or failed image. Downloader events later find pages by
 * that tag and swap in the bitmap, the failed image or the loading image. setUrls,
 * setStatusImageRes and setDownloadder each notify the adapter, which rebuilds all pages. destroy
 * detaches the view from the downloader.
 */
package com.belvetra.general.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.lib.toolkit.Graphics.ImageLoadAndDownloader;

import java.util.Vector;

/**
 * 可左右滑动的网络图片组，右下角显示"当前/总数"。图片由 ImageLoadAndDownloader 取得，
 * 取得之前显示下载中的图，取不到时显示失败的图。
 */
public class NetImageGallery extends FrameLayout implements ImageLoadAndDownloader.EventListener {
	private ViewPager pager = null;
	private TextView indexText = null;
	private Vector<String> urls = new Vector<String>();
	private ImageLoadAndDownloader downloader = null;
	private int loadingRes = 0;
	private int failedRes = 0;

	public NetImageGallery(Context context) {
		this(context, null);
	}

	public NetImageGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
		pager = new ViewPager(context);
		// adapter is set by a field initializer, so it already exists when the constructor body
		// runs, even though it is declared at the end of the class.
		pager.setAdapter(adapter);
		pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				updateIndex();
			}
		});
		addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		indexText = new TextView(context);
		indexText.setTextColor(Color.WHITE);
		indexText.setBackgroundColor(0x80000000);
		int pad = (int) (4 * getResources().getDisplayMetrics().density);
		indexText.setPadding(pad * 2, pad, pad * 2, pad);
		addView(indexText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				Gravity.RIGHT | Gravity.BOTTOM));
		updateIndex();
	}

	/**
	 * @param loadingRes 下载中显示的图
	 * @param failedRes 下载失败显示的图
	 */
	public void setStatusImageRes(int loadingRes, int failedRes) {
		this.loadingRes = loadingRes;
		this.failedRes = failedRes;
		adapter.notifyDataSetChanged();
	}

	public void setDownloadder(ImageLoadAndDownloader downloader) {
		// Detaching from the previous downloader stops its events from reaching this view.
		if (this.downloader != null) {
			this.downloader.removeEventListener(this);
		}
		this.downloader = downloader;
		if (downloader != null) {
			downloader.addEventListener(this);
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * null 时没有图片。
	 */
	public void setUrls(Vector<String> urls) {
		// The list is copied, so later changes to the caller's vector don't affect the pager.
		this.urls = urls == null ? new Vector<String>() : new Vector<String>(urls);
		adapter.notifyDataSetChanged();
		// If the list shrank below the current page, the pager jumps to the first page without
		// animation; for example, page 5 becomes page 0 after 3 URLs are set.
		if (pager.getCurrentItem() >= this.urls.size()) {
			pager.setCurrentItem(0, false);
		}
		updateIndex();
	}

	/**
	 * 重新显示各图片（取不到的再去取）。
	 */
	public void refresh() {
		for (int i = 0; i < pager.getChildCount(); i++) {
			View child = pager.getChildAt(i);
			// Only child views tagged with a String URL are rebound, which covers the pages the
			// pager currently holds.
			if (child.getTag() instanceof String) {
				bindImage((ImageView) child, (String) child.getTag());
			}
		}
		updateIndex();
	}

	/**
	 * 不再接收图片事件。
	 */
	public void destroy() {
		if (downloader != null) {
			downloader.removeEventListener(this);
			downloader = null;
		}
	}

	@Override
	public void onImageEvent(ImageLoadAndDownloader.ImageInfo info) {
		for (int i = 0; i < pager.getChildCount(); i++) {
			View child = pager.getChildAt(i);
			// Several pages may share a URL, so every matching page is updated, not just the
			// first.
			if (info.url.equals(child.getTag())) {
				ImageView image = (ImageView) child;
				if (info.bitmap != null) {
					image.setImageBitmap(info.bitmap);
				} else {
					image.setImageResource(failedRes);
				}
			}
		}
	}

	@Override
	public void onClear() {
		refresh();
	}

	@Override
	public void onImageRemoved(ImageLoadAndDownloader.ImageInfo info) {
		for (int i = 0; i < pager.getChildCount(); i++) {
			View child = pager.getChildAt(i);
			if (info.url.equals(child.getTag())) {
				((ImageView) child).setImageResource(loadingRes);
			}
		}
	}

	private void bindImage(ImageView image, String url) {
		// The cached bitmap is used only if it exists and hasn't been recycled. With no
		// downloader, the page shows the failed image; otherwise it shows the loading image until
		// onImageEvent arrives.
		Bitmap bitmap = downloader == null ? null : downloader.getImage(url);
		if (bitmap != null && !bitmap.isRecycled()) {
			image.setImageBitmap(bitmap);
		} else {
			image.setImageResource(downloader == null ? failedRes : loadingRes);
		}
	}

	private void updateIndex() {
		int count = urls.size();
		// The page number is shown 1-based, and the label is hidden when there are no URLs.
		indexText.setText(count == 0 ? "" : (pager.getCurrentItem() + 1) + "/" + count);
		indexText.setVisibility(count == 0 ? View.GONE : View.VISIBLE);
	}

	private PagerAdapter adapter = new PagerAdapter() {
		@Override
		public int getCount() {
			return urls.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView image = new ImageView(getContext());
			image.setScaleType(ImageView.ScaleType.CENTER_CROP);
			String url = urls.get(position);
			image.setTag(url);
			bindImage(image, url);
			container.addView(image);
			return image;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public int getItemPosition(Object object) {
			// Returning POSITION_NONE makes each notifyDataSetChanged destroy and recreate the
			// pages, which is how new URLs, status images or a new downloader take effect.
			return POSITION_NONE;
		}
	};
}
