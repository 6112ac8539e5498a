/*
 * Uploads one image file plus string form fields as a multipart/form-data POST and reports its
 * progress and outcome. sendPic stores the URL, fields, capture info and part name and must run
 * before excute(), which passes the stored fields to the inherited excute. The doBackGround
 * override streams the body and returns the server's text, recording any exception in errmsg. The
 * postResult override then sends failures to the listener and server replies to the subclass's
 * onGetSendResult. Progress goes through publishProgress to onProgressUpdate, which forwards it to
 * the listener.
 */
package com.lib.framework_controller.protocal;

import android.content.Context;

import com.lib.Logger;
import com.lib.camera.CaptureInfo;
import com.lib.io.IOTools;
import com.lib.toolkit.StringToolkit;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

/**
 * 发送图片
 */
public abstract class Protocal_PictureSend extends Protocal {
	// 发送图片参数
	private String url; // 请求资源
	/**
	 * Form fields written as text parts; sendPic clears and refills this map so fields from an
	 * earlier send do not carry over.
	 */
	private HashMap<String, String> values; // 请求参数
	/**
	 * Name of the file part; null or empty falls back to imagefile in doBackGround.
	 */
	private String photoParamName;
	
	private CaptureInfo info;
	/** Why the last send failed; null when the server answered. */
	private String errmsg;
	
	// 监听器
	protected OnPicSendResultListener listener = null;
	
	public interface OnPicSendResultListener {
		/**
		 * 图片发送成功
		 * @param picinfo 发送图片的相关信息
		 * @param result 发送图片后服务器返回的字符串
		 */
		void onPicSendSuccess(CaptureInfo picinfo, String result);
		/**
		 * 图片发送失败
		 * @param picinfo 发送图片的相关信息
		 * @param errcode 错误代码
		 * @param errmsg 错误详细信息
		 */
		void onPicSendFailed(CaptureInfo picinfo, int errcode, String errmsg);
		
		void onPicSendProgressChanged(CaptureInfo info, int progress);
	}
	
	public Protocal_PictureSend() {
		url = null;
		values = new HashMap<String, String>();
		photoParamName = null;
		info = null;
	}
	
	public void setOnPicSendResultListener(OnPicSendResultListener listener) {
		this.listener = listener;
	}
	
	/**
	 * 设置向服务器发送的图片，调用excute()后开始发送
	 * @param context
	 * @param url 请求服务器地址
	 * @param info 发送的图片信息
	 * @param values 请求参数键值对
	 * @param paramName 服务器接收图片的参数名 (null值使用默认的参数名)
	 */
	public void sendPic(Context context, String url, CaptureInfo info, HashMap<String, String> values, String paramName) {
		this.url = url;
		this.photoParamName = paramName;
		
		this.values.clear();
		this.values.putAll(values);
		this.info = info;
		
		// The same map object becomes the base class's param, which postResult casts back to a
		// HashMap for onGetSendResult.
		param = this.values;
	}
	
	public void excute() {
		this.excute(context, param);
	}

	@Override
	protected Object doBackGround(Object param) {
		Logger.v("Protocal_PictureSend", "begin send: " + this);
		
		// 服务器返回字符串
		String result = "";
		
		// The boundary is the hex time followed by a random hex int; a negative int widens to
		// sixteen hex digits, so the length varies, but the text is only hex digits.
		String boundary = Long.toHexString(System.currentTimeMillis()) + Long.toHexString(new SecureRandom().nextInt());
		String sign = "--" + boundary;
		HttpURLConnection conn = null;
		FileInputStream fis = null;
		// Cleared before each attempt so that postResult sees only this send's failure.
		errmsg = null;
		
		try {
			String PIC_TYPE = "multipart/form-data";
			
			// A task that has already stopped returns the empty string with errmsg still null, so
			// postResult hands that empty reply to onGetSendResult.
			if (!isRunning()) {
				return result;
			}
			
			URL urlObj = new URL(url);
			conn = (HttpURLConnection) urlObj.openConnection(); // 连接
			
			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			
			conn.setConnectTimeout(30 * 1000); // timeout
			conn.setInstanceFollowRedirects(true); // redirect
			
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Connection", "Keep-Alive");
			conn.setRequestProperty("Charset", "UTF-8");
			conn.setRequestProperty("Content-Type", PIC_TYPE + "; boundary=" + boundary);
			
			StringBuffer sb = new StringBuffer();
			StringBuffer endData = new StringBuffer();
			long imgsize = 0;
			
			// 结束分隔
			endData.append("\r\n");
			// The closing boundary is sign followed by two dashes, preceded by a CRLF that ends
			// the last part's data.
			endData.append(sign);
			endData.append("--\r\n");
			
			// 参数
			for (Map.Entry<String, String> entry : values.entrySet()) {
		        String key = entry.getKey();
		        sb.append(sign);
		        sb.append("\r\n");
		        sb.append( "Content-Disposition: form-data; name=\"" + key + "\"\r\n\r\n" );
		        sb.append(entry.getValue());
		        sb.append("\r\n");
			}
			
			// 处理图片
			File file = new File(info.path);
			// If the file is missing, the text fields are still sent with no file part, and
			// imgsize stays 0 in the length.
			if (file != null && file.exists()) {
				imgsize = file.length();
				sb.append(sign);
		        sb.append("\r\n");
				if (photoParamName != null && photoParamName.length() != 0) {
					sb.append("Content-Disposition: form-data; name=\"" + photoParamName + "\";filename=\"" + file.getName() + "\"\r\n");
				} else {
					sb.append("Content-Disposition: form-data; name=\"imagefile\";filename=\"" + file.getName() + "\"\r\n");
				}
				sb.append("Content-Type: application/octet-stream\r\n\r\n");
			}
			
			// The length adds the file size to the UTF-8 byte counts of the header text and the
			// closing boundary, and these must match what is written below; e.g. a 10000-byte
			// file, 300 header bytes and 30 closing bytes give 10330.
			conn.setRequestProperty("Content-Length", Long.toString(imgsize + sb.toString().getBytes("UTF-8").length + endData.toString().getBytes("UTF-8").length));
			conn.connect();
			
			DataOutputStream dos = new DataOutputStream(conn.getOutputStream());
			Logger.v(this, "<------send Pic---------> \n" + sb.toString());
			
			// UploadPic
			dos.write(sb.toString().getBytes("UTF-8"));
			if (file != null && file.exists()) {
				
				fis = new FileInputStream(file); // 获取指定文件的输入流

				int len = 0;
				int cnt = 0;
				long fsize = file.length();
				
				if (listener != null) {
					publishProgress(info, 0);
				}
				
				// The file is copied in 1280-byte chunks, pausing 20 ms after each chunk and
				// flushing every 20 chunks, that is, every 25600 bytes.
				byte[] buf = new byte[1280]; // 缓冲区
				int last_progress = 0;
				int send_bytes = 0;
				
				while ((len = fis.read(buf)) != -1) {
					// Stopping mid-upload closes the streams and returns an empty reply without
					// setting errmsg.
					if (!isRunning()) {
						fis.close();
						dos.close();
						conn.disconnect();
						return "";
					}
					
					dos.write(buf, 0, len);
					cnt++;
					if (cnt == 20) {
						cnt = 0;
						dos.flush();
					}
					
					send_bytes += len;
					// Multiplying by 100L keeps the product in long; e.g. 5120 of 10000 bytes
					// gives 51. A new value is published only when it is at least 3 points above
					// the last one, and 100 is sent once the reply is read.
					int progress = (int)(send_bytes * 100L / fsize);
					if (progress - 2 > last_progress) {
						last_progress = progress;
						publishProgress(info, progress);
					}
					
					Thread.sleep(20);
				}
				fis.close();
			}
			
			// END
			dos.write(endData.toString().getBytes("UTF-8"));
			dos.flush();
			dos.close();
			
			// Every send waits an extra 1.5 s here before the response is read.
			Thread.sleep(1500);
			
			Logger.v("Protocal_PictureSend", "pic send for response");
			
			// getInputStream waits for the server's reply; its text, with any leading UTF-8 BOM
			// removed, becomes the result passed to onGetSendResult.
			InputStream is = conn.getInputStream(); // 返回数据
			sb.delete(0, sb.length());
			result = IOTools.readInputstreamToString(is);
			
			result = StringToolkit.trimBomFromUTF8(result);
			conn.disconnect();
			
			publishProgress(info, 100);
			
			Logger.v("Protocal_PictureSend", "response connected: " + result);
		} catch (Exception e) {
			e.printStackTrace();
			// String.valueOf keeps errmsg non-null even when the exception has no message, so
			// postResult still treats the send as failed.
			errmsg = String.valueOf(e.getLocalizedMessage());
			try {
				if (fis != null) fis.close();
			} catch (Exception closing) {
				closing.printStackTrace();
			}
			if (conn != null) conn.disconnect();
		}
		return result;
	}
	
	protected abstract void onGetSendResult(String url, HashMap<String, String> param, CaptureInfo info, String json);

	@Override
	protected void postResult(Object param, Object result) {
		// A failed send goes to the listener, not to onGetSendResult as if the server had answered.
		if (errmsg != null) {
			// The failure code is always -1, and info is the capture set by the last sendPic.
			if (listener != null) listener.onPicSendFailed(info, -1, errmsg);
			return;
		}
		onGetSendResult(url, (HashMap<String, String>)param, info, (String)result);
	}
	
	public CaptureInfo getSendCaptureInfo() {
		return info;
	}
	
	@Override
	protected void onProgressUpdate(Object... values) {
		// Progress arrives as a two-element array of capture info and percent; any other shape is
		// ignored.
		if (listener != null && values != null && values.length == 2) {
			listener.onPicSendProgressChanged((CaptureInfo)values[0], (Integer)values[1]);
		}
	}
}
