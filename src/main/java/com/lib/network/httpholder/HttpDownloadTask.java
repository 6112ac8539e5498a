/*
 * Status goes to Downloading, then to Downloaded only after a full body read and the processor
 * returning, and otherwise to DownloadError. The connection, whenever one was opened, is
 * disconnected in finally. The listener then receives the status the item holds, through
 * onPostExecute or, if cancelled, onCancelled.
 */
package com.lib.network.httpholder;

import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads one HttpHolder.DownloadItem into its baos, hands the data to its processor (on the
 * background thread) and then tells the item's listener the item id and the final
 * emDownStatus ordinal.
 */
public class HttpDownloadTask extends AsyncTask<Object, Object, Object> {

	@Override
	protected Object doInBackground(Object... params) {
		HttpHolder.DownloadItem item = (HttpHolder.DownloadItem) params[0];
		item.status = HttpHolder.emDownStatus.Downloading;
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(item.url).openConnection();
			conn.setConnectTimeout(30000);
			conn.setReadTimeout(60000);
			// Any other code, 404 or 204 alike, is an error and no body is read.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				item.status = HttpHolder.emDownStatus.DownloadError;
				return item;
			}
			InputStream is = conn.getInputStream();
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int len;
			// Cancellation is checked before each read of up to 4096 bytes, so a cancel stops the
			// copy at the next chunk.
			while (!isCancelled() && (len = is.read(buffer)) != -1) {
				baos.write(buffer, 0, len);
			}
			is.close();
			if (isCancelled()) {
				item.status = HttpHolder.emDownStatus.DownloadError;
				return item;
			}
			item.baos = baos;
			// An exception from the processor lands in the catch and turns the download into
			// DownloadError, though baos is already set.
			if (item.processor != null) {
				item.processor.onProcessData(baos);
			}
			item.status = HttpHolder.emDownStatus.Downloaded;
		} catch (Exception e) {
			e.printStackTrace();
			item.status = HttpHolder.emDownStatus.DownloadError;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
		return item;
	}

	@Override
	protected void onPostExecute(Object result) {
		HttpHolder.DownloadItem item = (HttpHolder.DownloadItem) result;
		if (item.notify != null) {
			item.notify.onHttpResponse(item.id, item.status.ordinal());
		}
	}

	@Override
	protected void onCancelled(Object result) {
		// AsyncTask passes doInBackground's result here when cancelled; a null one has no item to
		// report.
		if (result == null) {
			return;
		}
		HttpHolder.DownloadItem item = (HttpHolder.DownloadItem) result;
		if (item.notify != null) {
			item.notify.onHttpResponse(item.id, item.status.ordinal());
		}
	}
}
