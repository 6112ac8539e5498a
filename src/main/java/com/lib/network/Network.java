/*
 * Static helpers for Android networking: connectivity checks, text GET requests, multipart and
 * form POST requests, and saving a response to a file. The GET and download methods share one
 * path. Spaces in the URL become %20 and java.net.URI turns it into ASCII. getUrlConnection opens
 * an HTTP or HTTPS connection, and getUrlConnectionResponseCode sends the request. The body is
 * then read, decompressed when the content-encoding header names gzip, and released through
 * disconnectUrlConnectionResponseCode. MultiHttpPost, HttpGetThrowException and openHttpGetStream
 * use Apache HttpClient instead. The static timeout fields are shared state that several methods
 * read at call time.
 */
package com.lib.network;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.util.Log;

import com.lib.GZip;
import com.lib.io.IOTools;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.net.URLConnection;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map.Entry;
import java.util.Set;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.HttpsURLConnection;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class Network {
	/**
	 * Timeouts in milliseconds, public and mutable. A change affects every later call of
	 * HttpGet(String), MutilHttpGet and dowloadXmlToFile, while the other methods set their own
	 * values.
	 */
	public static int ConnectTimeout = 30000;
	public static int ReadTimeout = 30000;
	public static int HttpHeadTimeout = 25000;

	public static boolean checkNetworkState(Context context, int paramNetworkType)
	{
		// "connectivity" is the value of Context.CONNECTIVITY_SERVICE. The method is true only
		// when the requested network type exists and is in the CONNECTED state, so a connecting or
		// missing network gives false.
		ConnectivityManager ConnManager = (ConnectivityManager) context.getSystemService("connectivity");
		NetworkInfo info = ConnManager.getNetworkInfo(paramNetworkType);
		return info != null && info.getState() == NetworkInfo.State.CONNECTED;
	}

	public static boolean checkNetWork(Context context)
	{
		ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkinfo = cm.getActiveNetworkInfo();
		// A null result means the device has no default network at all; an existing but
		// unavailable one is treated the same way.
		if (networkinfo == null || !networkinfo.isAvailable())
		{
			return false;
		}
		return true;
	}
	public static void showNetSet(Context context)
	{
		// A null context makes this a silent no-op instead of an exception.
		if (context != null)
		{
			Intent I = new Intent("android.settings.WIRELESS_SETTINGS");
			context.startActivity(I);
		}
	}
	public static String HttpGet(String strURL)
	{

		String url = null;
		String strResult = null;
		URLConnection httpConn = null;
		InputStream inStream = null;

		try {
			url = new URI(strURL.replaceAll(" ", "%20")).toASCIIString();
			httpConn = getUrlConnection(url);

			httpConn.setConnectTimeout(ConnectTimeout);
			httpConn.setReadTimeout(ReadTimeout);
			httpConn.setRequestProperty("Accept-Encoding", "gzip,deflate");
			//connect
			getUrlConnectionResponseCode(httpConn);
			inStream = httpConn.getInputStream();
			String sign = httpConn.getHeaderField("content-encoding");
			// Only gzip is decoded here, matched case-insensitively anywhere in the header value.
			if(sign != null && sign.toLowerCase().indexOf("gzip") != -1){
				strResult = IOTools.readInputstreamToString(new GZIPInputStream(inStream));
			}
			else{
				strResult = IOTools.readInputstreamToString(inStream);
			}
			inStream.close();

			disconnectUrlConnectionResponseCode(httpConn);
		} catch (Exception e) {
			strResult = null;
			e.printStackTrace();
		} finally {
			// The cleanup is repeated in finally so an exception mid-read still closes the stream
			// and connection; errors from closing twice are swallowed.
			try { if (inStream != null) inStream.close(); } catch (Exception e) {}
			try { disconnectUrlConnectionResponseCode(httpConn); } catch (Exception e) {}
		}

		return strResult;
	}
	public static String HttpGetThrowException(String strURL) throws Exception {
		// A new client is built for each call and its connection manager is shut down in finally,
		// so nothing is pooled between calls.
		HttpClient httpCient = new DefaultHttpClient();
		try {
			HttpGet httpGet = new HttpGet(strURL);
			HttpResponse httpResponse = httpCient.execute(httpGet);
			String response = "";
			// A non-200 status returns an empty string, not null, while network failures propagate
			// to the caller.
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				response = EntityUtils.toString(httpResponse.getEntity(), "utf-8");
			}
			return response;
		} finally {
			httpCient.getConnectionManager().shutdown();
		}
	}
	public static int getUrlConnectionResponseCode(URLConnection conn) throws Exception{
		// -1 is returned for a null connection, and also for connection types that are neither
		// HTTP nor HTTPS.
		int i = -1;
		if(conn == null){
			return i;
		}
		if(conn instanceof HttpURLConnection){
			HttpURLConnection http = (HttpURLConnection)conn;
			i = http.getResponseCode();
		}
		else if(conn instanceof HttpsURLConnection){
			HttpsURLConnection https = (HttpsURLConnection)conn;
			i = https.getResponseCode();
		}
		return i;
	}
	public static void disconnectUrlConnectionResponseCode(URLConnection conn) throws Exception{
		if(conn == null){
			return;
		}
		if(conn instanceof HttpURLConnection){
			HttpURLConnection http = (HttpURLConnection)conn;
			http.disconnect();
		}
		if(conn instanceof HttpsURLConnection){
			HttpsURLConnection https = (HttpsURLConnection)conn;
			https.disconnect(); 
		}
	}
	public static void setUrlConnectionRequestMethod(URLConnection conn, String method)throws Exception{
		if(conn == null || method == null){
			return;
		}
		if(conn instanceof HttpURLConnection){
			HttpURLConnection http = (HttpURLConnection)conn;
			http.setRequestMethod(method);
		}
		else if(conn instanceof HttpsURLConnection){
			HttpsURLConnection https = (HttpsURLConnection)conn;
			https.setRequestMethod(method); 
		}
	}
	public static URLConnection getUrlConnection(String url) throws Exception{
		HttpURLConnection http = null;
		// A null URL yields a null connection, which makes every caller here fail with an
		// exception that its own catch handles.
		if(url == null ){
			return http;
		}
		URL FileURL = new URL(url);
		if(url.startsWith("https://")){
			X509TrustManager tm = new X509TrustManager();
			http = (HttpsURLConnection)FileURL.openConnection();
			tm.initHttpsUrlConnection((HttpsURLConnection) http);
		}
		else{
			http = (HttpURLConnection)FileURL.openConnection();
		}
		return http ;
	}
	public static String HttpGet(String strURL,int timeOut)
	{
		String url = null;
		String strResult = null;
		URLConnection httpConn = null;
		InputStream inStream = null;

		try {
			url = new URI(strURL.replaceAll(" ", "%20")).toASCIIString();
			httpConn = getUrlConnection(url);

			httpConn.setConnectTimeout(timeOut);
			// The read timeout is twice the connect timeout: HttpGet(url, 5000) connects within
			// 5000 ms and reads within 10000 ms.
			httpConn.setReadTimeout(timeOut * 2);
			// The header is read before the response code call; getHeaderField itself sends the
			// request, so the result is the response's content-encoding.
			String sign = httpConn.getHeaderField("content-encoding");
			getUrlConnectionResponseCode(httpConn);
			inStream = httpConn.getInputStream();
			if(sign != null && sign.toLowerCase().indexOf("gzip") != -1){
				strResult = IOTools.readInputstreamToString(new GZIPInputStream(inStream));
			}
			else{
				strResult = IOTools.readInputstreamToString(inStream);
			}
			inStream.close();
			disconnectUrlConnectionResponseCode(httpConn);
		} catch (Exception e) {
			strResult = null;
			e.printStackTrace();
		} finally {
			try { if (inStream != null) inStream.close(); } catch (Exception e) {}
			try { disconnectUrlConnectionResponseCode(httpConn); } catch (Exception e) {}
		}
		return strResult;
	}


	public static String MutilHttpGet(String strURL)
	{
		String url = null;
		String strResult = null;
		URLConnection httpConn = null;
		InputStream inStream = null;
		try {


			url = new URI(strURL.replaceAll(" ", "%20")).toASCIIString();
			httpConn = getUrlConnection(url);

			httpConn.setConnectTimeout(ConnectTimeout);
			httpConn.setReadTimeout( ReadTimeout);
			httpConn.setRequestProperty("Accept-Encoding", "gzip,deflate");// 这里对返回的数据进行了压缩处理[gzip]，那么就需要解压数据了，否则就是乱码

			getUrlConnectionResponseCode(httpConn);
			inStream = httpConn.getInputStream();
			String sign = httpConn.getHeaderField("content-encoding");
			if(sign != null && sign.toLowerCase().indexOf("gzip") != -1){
				// This is the only difference from HttpGet(String): the body goes through
				// IOTools.MultiReadInputstreamToString.
				strResult = IOTools.MultiReadInputstreamToString(new GZIPInputStream(inStream));
			}
			else{
				strResult = IOTools.MultiReadInputstreamToString(inStream);
			}
			inStream.close();
			disconnectUrlConnectionResponseCode(httpConn);
		} catch (Exception e) {
			strResult = null;
			e.printStackTrace();
		} finally {
			try { if (inStream != null) inStream.close(); } catch (Exception e) {}
			try { disconnectUrlConnectionResponseCode(httpConn); } catch (Exception e) {}
		}
		return strResult;
	}

	public static String sendHttpFromDataPost(String url,HashMap<String,String> param,
			String fileParamName,File file){

		String result = null;

		String end ="\r\n";
		String twoHyphens = "--";
		// The boundary joins two hex strings. Long.toHexString sign-extends a negative int, so
		// nextInt() = -1 gives "ffffffffffffffff", while 255 gives "ff".
		String boundary = Long.toHexString(System.currentTimeMillis()) + Long.toHexString(new SecureRandom().nextInt());
		String sign = twoHyphens + boundary;
		try {
			String postType = "multipart/form-data";
			url = new URI(url.replaceAll(" ", "%20")).toASCIIString();
			URLConnection conn = getUrlConnection(url);
			// 允许Input、Output，不使用Cache
			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			setUrlConnectionRequestMethod(conn,"POST");
			conn.setRequestProperty("Connection", "Keep-Alive");
			conn.setRequestProperty("Charset", "UTF-8");
			conn.setRequestProperty("Content-Type", postType + "; boundary=" + boundary);
			conn.setRequestProperty("Accept-Encoding", "identity");
			StringBuffer sb = new StringBuffer();
			Set<Entry<String, String>> set = param.entrySet();
			Iterator<Entry<String, String>> iterator = set.iterator();
			// Each parameter becomes one part. With {a=1} and boundary B, the text is
			// "--B\r\nContent-Disposition: form-data; name=\"a\"\r\n\r\n1\r\n". A null map throws
			// here, so the method returns null.
			while(iterator.hasNext()){
				Entry<String, String> mapEntry = iterator.next(); 			
				//name
				sb.append(sign);
				sb.append(end);
				sb.append("Content-Disposition: form-data; " +
						"name=\"" + mapEntry.getKey()+"\"" + end +end);
				//value
				sb.append(mapEntry.getValue());
				sb.append(end);
			}
			// This delimiter opens the file part that follows, or sits directly before the closing
			// delimiter when no file is sent.
			sb.append(sign);
			sb.append(end);
			DataOutputStream dos = new DataOutputStream(conn.getOutputStream());
			dos.write(sb.toString().getBytes());
			// The file part is skipped when the file is null or missing, or when no field name is
			// given; the text fields are still posted.
			if (file!=null && file.exists()&&fileParamName != null)
			{
				sb.delete(0,sb.length()); //清空sb
				sb.append( "Content-Disposition: form-data; " +
				"name=\"" + fileParamName+"\";filename=\"" +
						file.getName() + "\""+end +
						"Content-Type: application/octet-stream"+end +                   
						"Content-Transfer-Encoding: binary"+end+end
				);
				dos.write(sb.toString().getBytes("UTF-8"));

				FileInputStream fis = new FileInputStream(file);
				try {
					byte[] buffer = new byte[1024];
					int count = 0;
					int time = 0;
					while ((count = fis.read(buffer)) != -1)
					{
						dos.write(buffer, 0, count);
						time++;
						// The stream is flushed after every five reads, roughly every 5 KB.
						if(time == 5){
							dos.flush();
							time = 0;
						}
					}
				} finally {
					fis.close();
				}
				dos.writeBytes(end);
			}
			// The closing delimiter "--B--\r\n" ends the multipart body; the server's reply is
			// read only after it is written and flushed.
			dos.writeBytes(sign + twoHyphens + end);
			dos.flush();

			InputStream is = conn.getInputStream();
			InputStreamReader isr = new InputStreamReader(is, "utf-8");
			BufferedReader br = new BufferedReader(isr);
			sb.delete(0, sb.length());
			// readLine drops the line terminators, so a multi-line response comes back joined on
			// one line.
			while(true){
				String text = br.readLine();
				if(text == null)break;
				sb.append(text);
			}
			result = sb.toString();
			br.close();
			dos.close();
			disconnectUrlConnectionResponseCode(conn);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}



	public static String sendHttpFromDataPost(String url,HashMap<String,String> param,
			String dataParamName,String fileName,byte[] data){

		String result = null;

		String end ="\r\n";
		String twoHyphens = "--";
		String boundary = Long.toHexString(System.currentTimeMillis()) + Long.toHexString(new SecureRandom().nextInt());
		String sign = twoHyphens + boundary;
		try {
			String postType = "multipart/form-data";

			url = new URI(url.replaceAll(" ", "%20")).toASCIIString();
			URLConnection conn = getUrlConnection(url);

			// 允许Input、Output，不使用Cache
			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setUseCaches(false);

			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			// 使用POST
			setUrlConnectionRequestMethod(conn,"POST");
			conn.setRequestProperty("Connection", "Keep-Alive");
			conn.setRequestProperty("Charset", "UTF-8");
			conn.setRequestProperty("Content-Type", postType + "; boundary=" + boundary);
			conn.setRequestProperty("Accept-Encoding", "identity");

			StringBuffer sb = new StringBuffer();

			Set<Entry<String, String>> set = param.entrySet();
			Iterator<Entry<String, String>> iterator = set.iterator();
			while(iterator.hasNext()){
				Entry<String, String> mapEntry = iterator.next();
				//name
				sb.append(sign);
				sb.append(end);
				sb.append("Content-Disposition: form-data; " +
						"name=\"" + mapEntry.getKey()+"\"" + end +end);
				//value
				sb.append(mapEntry.getValue());
				sb.append(end);
			}

			sb.append(sign);
			sb.append(end);

			DataOutputStream dos = new DataOutputStream(conn.getOutputStream());

			dos.write(sb.toString().getBytes());

			// Unlike the File overload, fileName may be null here; it is then written literally
			// into the filename attribute.
			if (data!=null&&dataParamName != null)
			{
				sb.delete(0,sb.length()); //清空sb

				sb.append( "Content-Disposition: form-data; " +
				"name=\"" + dataParamName+"\";filename=\"" +
						fileName + "\""+end +
						"Content-Type: application/octet-stream"+end +
						"Content-Transfer-Encoding: binary"+end+end
				);

				dos.write(sb.toString().getBytes("UTF-8"));

				int len = data.length;
				int time = 0;
				// Data up to 1024 bytes goes in one write. Larger arrays go in 1024-byte slices:
				// 2500 bytes are written as 1024, 1024 and 452, with a flush after every fifth
				// slice.
				if(len<=1024){// 1k
					dos.write(data);
				}else{

					for(int i=0;i<len;i+=1024){

						int restLen = len - i;
						if(restLen >= 1024){//大于1024等于1024
							dos.write(data, i, 1024);
						}else{//假如最后剩余少于1024
							dos.write(data, i, restLen);
						}
						time++;
						if(time==5){
							dos.flush();
							time = 0;
						}
					}

				}
				dos.writeBytes(end);



			}



			dos.writeBytes(sign + twoHyphens + end);
			dos.flush();

			InputStream is = conn.getInputStream();
			InputStreamReader isr = new InputStreamReader(is, "utf-8");
			BufferedReader br = new BufferedReader(isr);
			// The body is read from the raw stream is, not through br.
			result = IOTools.MultiReadInputstreamToString(is);
			br.close();
			dos.close();
			disconnectUrlConnectionResponseCode(conn);

		} catch (Exception e) {
			e.printStackTrace();
		}



		return result;

	}


	/**
	 * http post 执行并返回结果
	 * @param strURL
	 * @param namevaluepairList
	 * @return
	 * @throws Exception
	 */
	public static String MultiHttpPost(String strURL,
			ArrayList<NameValuePair> namevaluepairList) throws Exception{
		// 创建默认的http客户端
		HttpClient http_client = new DefaultHttpClient();
		HttpParams http_params = http_client.getParams();
		// 设置网络连接超时时间
		HttpConnectionParams.setConnectionTimeout(http_params, 10000);

		// 设置网络读取数据超时连接
		HttpConnectionParams.setSoTimeout(http_params, 20000);

		strURL = new URI(strURL.replaceAll(" ", "%20")).toASCIIString();
		// 创建post请求实例
		HttpPost http_post = new HttpPost(strURL);
		// 创建传输的实体类
		UrlEncodedFormEntity http_post_entity;
		try {
			// 创建post请求的实体
			http_post_entity = new UrlEncodedFormEntity(namevaluepairList,
					"UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return null;
		}
		// 给post请求设置设置实体
		http_post.setEntity(http_post_entity);
		// 执行post请求并获取响应
		try {
			HttpResponse http_response = http_client.execute(http_post);
			// 获取请求的状态通知，判断是否访问成功
			int http_state = http_response.getStatusLine().getStatusCode();
			// 如果状态值等于http的成功状态


			if (http_state == 200) {


				final InputStream inStream = http_response.getEntity().getContent();
				StringBuilder resultStringBuilder = new StringBuilder();
				// No charset is given, so the body is decoded with the platform default charset,
				// regardless of what the response declares.
				InputStreamReader inStreamReader = new InputStreamReader(inStream);
				char[] buff = new char[4096];  
				int nCharReaded = 0;
				while((nCharReaded = inStreamReader.read(buff)) != -1){
					resultStringBuilder.append(buff, 0, nCharReaded);
				}
				inStreamReader.close();
				String strResult = resultStringBuilder.toString();
				return strResult;
			}
			else
				return null;
		} finally {
			http_client.getConnectionManager().shutdown();
		}
	}

	public static String convertToHttpUrlString(String in) {
		if (in == null) {
			return null;
		}
		String sep = Uri.encode("|");
		// The pattern is escaped because "|" alone is regex alternation. Uri.encode("|") is "%7C",
		// so "a|b" becomes "a%7Cb"; a null input returns null.
		return in.replaceAll("\\|", sep);
	}
	
	public static File dowloadXmlToFile(String fileName,String url){
		File file = null;
		URLConnection httpConn = null;
		InputStream is = null;
		FileOutputStream fos = null;


		try {
			url = new URI(url.replaceAll(" ", "%20")).toASCIIString();
			httpConn = getUrlConnection(url);

			httpConn.setConnectTimeout(ConnectTimeout);
			httpConn.setReadTimeout(ReadTimeout);
			httpConn.setRequestProperty("Accept-Encoding", "gzip,deflate");// 这里对返回的数据进行了压缩处理[gzip]，那么就需要解压数据了，否则就是乱码
			
		
			getUrlConnectionResponseCode(httpConn);


			is = httpConn.getInputStream();
			String sign = httpConn.getHeaderField("content-encoding");
			
			file = new File(fileName);
			// An existing regular file at the path is deleted first, so the download always
			// replaces it; a directory at that path makes the FileOutputStream fail, and null is
			// returned.
			if(file.exists() && file.isFile()){
				file.delete();
				file = new File(fileName);
			}
			fos = new FileOutputStream(file);
			byte[] b = new byte[1400];
			int len = 0;

			// The raw bytes are saved as received; gzip decoding happens only after the file is
			// complete and closed.
			while((len = is.read(b,0,1400))>0) {
				fos.write(b,0,len);
			}
			fos.flush();
			is.close();
			disconnectUrlConnectionResponseCode(httpConn);
			fos.close();
			
			if(sign != null && sign.toLowerCase().indexOf("gzip") != -1){
				Log.v("network","download xml with http zip!");
				// The returned file becomes whatever GZip.unzipFile produces from the saved path,
				// not necessarily the file at fileName.
				file = GZip.unzipFile(file.getAbsolutePath());
			}
		} catch (Exception e) {
			e.printStackTrace();
			file = null;
		} finally {
			try { if (fos != null) fos.close(); } catch (Exception e) {}
			try { if (is != null) is.close(); } catch (Exception e) {}
			try { disconnectUrlConnectionResponseCode(httpConn); } catch (Exception e) {}
		}
		return file;
	}
	public static NetworkInfo getActiveNetworkInfo(Context context){
		NetworkInfo networkInfo = null;
		// A null context returns null instead of throwing, unlike checkNetWork.
		if(context ==null){
			return networkInfo;
		}
		ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		return cm.getActiveNetworkInfo();
	}
	public static NameValuePair getPostParam(String key,String value){
		
		// An empty or null key or value yields null, so callers must check before adding the pair
		// to a list.
		if(key == null || key.length() == 0 ||
				value == null || value.length() == 0){
			return null;
		}
		return new BasicNameValuePair(key, value);
	}
	
	public static boolean addPostParam(ArrayList<NameValuePair> list ,String key,String value){
		boolean result = false;
		// Empty or null input adds nothing and returns false; a null list with valid input throws.
		if(key == null || key.length() == 0 ||
				value == null || value.length() == 0){
			return result;
		}
		BasicNameValuePair node = new BasicNameValuePair(key,value) ;
		list.add(node);
		result = true;
		return result ;
	}
	
	public static InputStream openHttpGetStream(String url) throws Exception{
		
		HttpClient client = new DefaultHttpClient();   
		// The status code is not checked, so error bodies are returned as well. The caller owns
		// the returned stream and must close it.
		HttpGet get = new HttpGet(new URI (url.replaceAll(" ", "%20")).toASCIIString());
		HttpResponse response = client.execute(get);   
		return response.getEntity().getContent();
		
	}
}
