package com.lib.toolkit.Graphics;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.lib.toolkit.XmlCacheReader;
import com.lib.util.StringUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Vector;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads pictures by URL: from memory, else from the cache folder, else downloaded into it.
 * Decoded pictures are scaled down to fit maxWidth x maxHeight. Listeners hear, on the main
 * thread, when a picture is ready (onImageEvent), removed (onImageRemoved) or all cleared
 * (onClear).
 */
public class ImageLoadAndDownloader {

	public interface EventListener {
		void onImageEvent(ImageInfo info);

		void onClear();

		void onImageRemoved(ImageInfo info);
	}

	public static class ImageInfo {
		public String url;
		/** the cached file */
		public String path;
		/** null while loading or when loading failed */
		public Bitmap bitmap;
		public boolean failed = false;
	}

	private String floder;
	private short maxWidth;
	private short maxHeight;
	private ExecutorService executor;
	private Handler handler = new Handler(Looper.getMainLooper());
	private HashMap<String, ImageInfo> images = new HashMap<String, ImageInfo>();
	private Vector<EventListener> listeners = new Vector<EventListener>();

	public ImageLoadAndDownloader(String floder, int threadCount, int maxWidth, int maxHeight) {
		this.floder = floder;
		this.maxWidth = (short) maxWidth;
		this.maxHeight = (short) maxHeight;
		this.executor = Executors.newFixedThreadPool(Math.max(1, threadCount));
		new File(floder).mkdirs();
	}

	public void addEventListener(EventListener listener) {
		if (listener != null && !listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void removeEventListener(EventListener listener) {
		listeners.remove(listener);
	}

	/**
	 * The picture when it is loaded; otherwise starts loading it and returns null, and
	 * onImageEvent follows.
	 */
	public synchronized Bitmap getImage(String url) {
		if (url == null || url.length() == 0) {
			return null;
		}
		ImageInfo info = images.get(url);
		if (info != null) {
			return info.bitmap;
		}
		info = new ImageInfo();
		info.url = url;
		info.path = new File(floder, StringUtils.MD5(url)).getPath();
		images.put(url, info);
		final ImageInfo loading = info;
		executor.execute(new Runnable() {
			@Override
			public void run() {
				load(loading);
			}
		});
		return null;
	}

	/**
	 * Forgets the picture; recycle also frees its memory, so it must no longer be shown.
	 */
	public void removeImage(String url, boolean recycle) {
		ImageInfo info;
		synchronized (this) {
			info = url == null ? null : images.remove(url);
		}
		if (info == null) {
			return;
		}
		if (recycle && info.bitmap != null && !info.bitmap.isRecycled()) {
			info.bitmap.recycle();
		}
		for (EventListener listener : new Vector<EventListener>(listeners)) {
			listener.onImageRemoved(info);
		}
	}

	public void clear() {
		synchronized (this) {
			images.clear();
		}
		for (EventListener listener : new Vector<EventListener>(listeners)) {
			listener.onClear();
		}
	}

	private void load(final ImageInfo info) {
		File file = new File(info.path);
		try {
			if (!file.exists()) {
				XmlCacheReader.download(info.url, file);
			}
			info.bitmap = ImageToolkit.createScaledBitmapSamllerThan(info.path, maxWidth, maxHeight);
			info.failed = info.bitmap == null;
			if (info.failed) {
				file.delete();
			}
		} catch (Exception e) {
			e.printStackTrace();
			file.delete();
			info.failed = true;
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				synchronized (ImageLoadAndDownloader.this) {
					// removed while loading: nobody waits for it any more
					if (images.get(info.url) != info) {
						return;
					}
					// a failed picture is tried again on the next getImage
					if (info.failed) {
						images.remove(info.url);
					}
				}
				for (EventListener listener : new Vector<EventListener>(listeners)) {
					listener.onImageEvent(info);
				}
			}
		});
	}
}
