package com.lib.toolkit;

import android.os.Handler;
import android.os.Looper;

import com.lib.util.StringUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Reads a page through a cache folder. load() hands over the cached copy at once when there is
 * one (OnFileRead with isCache) and then fetches a fresh copy in the background, announced by
 * OnResFileReadFinished; without a cached copy it fetches first. reload() always fetches. A
 * "file://" url is read in place. All callbacks come on the main thread.
 */
public class XmlCacheReader {

	public interface OnReadResultListener {
		void OnReadFailed();

		void OnFileRead(File file, String filePath, boolean isCache);

		void OnResFileReadFinished(File root, String output);
	}

	private String url;
	private String floder;
	private OnReadResultListener listener = null;
	private Handler handler = new Handler(Looper.getMainLooper());
	private volatile boolean readding = false;

	public XmlCacheReader(String url, String floder) {
		this.url = url == null ? "" : url;
		this.floder = floder;
	}

	public void setLoadResultListener(OnReadResultListener listener) {
		this.listener = listener;
	}

	public boolean isReadding() {
		return readding;
	}

	public void load() {
		read(false);
	}

	public void reload() {
		read(true);
	}

	private synchronized void read(final boolean force) {
		if (readding) {
			return;
		}
		if (url.startsWith("file://")) {
			String path = url.substring("file://".length());
			File file = new File(path);
			if (file.exists()) {
				postFileRead(file, true);
			} else {
				postFailed();
			}
			return;
		}
		final File cache = getCacheFile();
		final boolean hasCache = !force && cache.exists();
		if (hasCache) {
			postFileRead(cache, true);
		}
		readding = true;
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					download(url, cache);
					if (hasCache) {
						postResFileRead(cache);
					} else {
						postFileRead(cache, false);
					}
				} catch (Exception e) {
					e.printStackTrace();
					if (!hasCache) {
						postFailed();
					}
				} finally {
					readding = false;
				}
			}
		}).start();
	}

	private File getCacheFile() {
		File dir = new File(floder);
		dir.mkdirs();
		return new File(dir, StringUtils.MD5(url) + ".html");
	}

	/**
	 * Downloads url into file (through a ".tmp" file beside it, so a failed download leaves no
	 * partial file); ImageLoadAndDownloader saves its pictures with it too.
	 */
	public static void download(String url, File file) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(30000);
		conn.setReadTimeout(60000);
		File tmp = new File(file.getPath() + ".tmp");
		try {
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new Exception("http " + conn.getResponseCode() + ": " + url);
			}
			InputStream is = conn.getInputStream();
			FileOutputStream os = new FileOutputStream(tmp);
			try {
				byte[] buffer = new byte[8192];
				int len;
				while ((len = is.read(buffer)) != -1) {
					os.write(buffer, 0, len);
				}
			} finally {
				os.close();
				is.close();
			}
			file.delete();
			if (!tmp.renameTo(file)) {
				throw new Exception("can not save " + file);
			}
		} finally {
			tmp.delete();
			conn.disconnect();
		}
	}

	private void postFileRead(final File file, final boolean isCache) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.OnFileRead(file, file.getPath(), isCache);
				}
			}
		});
	}

	private void postResFileRead(final File file) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.OnResFileReadFinished(new File(floder), file.getPath());
				}
			}
		});
	}

	private void postFailed() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.OnReadFailed();
				}
			}
		});
	}
}
