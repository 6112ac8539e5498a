/*
 * Uploads one local file plus form fields as a multipart/form-data POST through an Android
 * AsyncTask. sendFile stores the request in the public fields, sets the running flag and calls
 * execute, so doInBackground builds and sends the body on a worker thread while onProgressUpdate
 * and onPostExecute deliver progress and the result to the listener on the main thread. stop
 * clears the volatile flag, which doInBackground checks before connecting and before each chunk; a
 * stopped upload yields null and no listener callback. AsyncTask allows one execute per instance,
 * so each upload needs a new HttpFilePoster.
 */
package com.lib.network;

import android.os.AsyncTask;

import com.lib.Logger;
import com.lib.framework_controller.protocal.ExcuteResultData;
import com.lib.io.IOTools;
import com.lib.toolkit.StringToolkit;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Iterator;

import org.apache.http.NameValuePair;

public class HttpFilePoster extends AsyncTask<Object[], float[], ExcuteResultData>{
	
	/**
	 * Volatile so that stop, called from the main thread, is seen by the worker loop.
	 */
	private volatile boolean running = false;
	private ActionListener listener = null;
	
	/**
	 * Read by doInBackground and passed back unchanged to every listener callback on the main
	 * thread.
	 */
	public String url = null ;
	public String path = null ; 
	public ArrayList<NameValuePair> params = null ;
	public String fileParamName = null ;

	public interface ActionListener 
	{
		/**
		 * Callbacks run on the main thread; sent and total count file bytes only, and percent is a
		 * whole number from 0 to 100.
		 */
		void onSendProgress(HttpFilePoster poster, long sent, long total, float percent);
		void onSendFailed (int code, String err, String url, String path, ArrayList<NameValuePair> params);
		void onSendSuccess (String json, String url, String path, ArrayList<NameValuePair> params);
	}
	
	public void setActionListener(ActionListener l) {
		listener = l ;
	} 
	
	/**
	 * Code -100 means success, with the response body in errMsg; -99 (no response text) and -98
	 * (exception) go to onSendFailed, and a null result from stop reports nothing.
	 */
	protected void onPostExecute(ExcuteResultData result) {
		if (result != null && listener != null) {
			if (result.errCode == -100) {
				listener.onSendSuccess(result.errMsg, url, path, params);
			} else {
				listener.onSendFailed ((int)result.errCode, result.errMsg, url, path, params);
			}
		}
		super.onPostExecute(result);
	}

	/**
	 * Only the first array is used, since each publishProgress call passes exactly one.
	 */
	protected void onProgressUpdate(float[]... values) {
		float[] val = values[0] ; 
		if (listener != null) {
			listener.onSendProgress (this, (long)val[0], (long)val[1], val[2]) ;
		}
		super.onProgressUpdate(values);
	}
	
	@Override
	protected ExcuteResultData doInBackground(Object[]... params) {
		
		ExcuteResultData result = new ExcuteResultData() ;


		File cacheFile = new File(path) ;
		String CRLF = "\r\n";
		String Hyphens = "--";
		// The boundary is the current time in hex followed by a random int in hex, so it changes
		// on every upload.
		String  BoundaryStr = Long.toHexString(System.currentTimeMillis()) + Long.toHexString(new SecureRandom().nextInt());
		String  BoundaryStrLine = Hyphens + BoundaryStr;

		String postType = "multipart/form-data";
		FileInputStream mFis = null;
		HttpURLConnection conn = null;
		DataOutputStream dos = null;
		String responseStr = null ;
		try
		{
			if (!isRunning()) {
				return null ;
			}
			conn = (HttpURLConnection)Network.getUrlConnection(url) ;
			conn.setDoInput(true);
			conn.setDoOutput(true); 
			conn.setUseCaches(false); 
			conn.setConnectTimeout(30*1000);
			conn.setInstanceFollowRedirects(true);
			conn.setRequestMethod ("POST");
			conn.setRequestProperty("Connection", "Keep-Alive"); 
			conn.setRequestProperty("Charset", "UTF-8");
			conn.setRequestProperty("Content-Type", postType + "; boundary=" + BoundaryStr); 

			long dataLen =0;

			StringBuffer content = new StringBuffer();

			// append is the closing delimiter, written after the file bytes; content gets each
			// field part and then the file part's headers.
			StringBuffer append = new StringBuffer();
			append.append(CRLF);
			append.append(BoundaryStrLine);
			append.append(Hyphens);
			append.append(CRLF);

			// 处理请求入参
			Iterator<NameValuePair> itor = this.params.iterator() ;

			while (itor.hasNext()) 
			{
				NameValuePair p = itor.next();
				String key = p.getName() ;

				content.append(BoundaryStrLine);
				content.append(CRLF);
				content.append("Content-Disposition: form-data; name=\"" + key + "\"" + CRLF + CRLF);
				content.append(p.getValue());
				content.append(CRLF);
			}

			// cacheFile is never null here, so exists alone decides whether a file part is sent.
			if (cacheFile != null && cacheFile.exists()) 
			{
				dataLen = cacheFile.length() ; 

				content.append(BoundaryStrLine);
				content.append(CRLF);
				if (fileParamName == null || fileParamName.length() == 0) 
					content.append("Content-Disposition: form-data; name=\"imagefile\";filename=\"" + URLEncoder.encode(cacheFile.getName()) + "\"" + CRLF);
				else 
					content.append("Content-Disposition: form-data; name=\"" + fileParamName + "\";filename=\"" + URLEncoder.encode(cacheFile.getName()) + "\"" + CRLF);
				content.append("Content-Type: application/octet-stream" + CRLF + CRLF);
			}
			// The header must match the bytes written below exactly: a 1,000-byte file, 300 bytes
			// of part headers and a 30-byte trailer give 1330; it is set before connect because
			// headers are fixed once connected.
			dataLen += content.toString().getBytes("UTF-8").length ;
			dataLen += append.toString().getBytes().length ;
			conn.setRequestProperty("Content-Length", Long.toString(dataLen));
			conn.connect();

			dos = new DataOutputStream(conn.getOutputStream());

			float[] pro = new float[3] ;
			// 参数部分已计入 Content-Length，无论是否有文件都要写出
			dos.write(content.toString().getBytes("UTF-8"));
			if (cacheFile != null && cacheFile.exists()) 
			{
				mFis = new FileInputStream(cacheFile);
				long mFileLen = cacheFile.length();  
				pro[1] = mFileLen ;

				// 1,280-byte chunks with a flush every 20 writes, so data is pushed out every
				// 25,600 bytes.
				byte[] buffer = new byte[10 * 128]; // 每20个包会flush一下
				int read = 0;  
				int total = 0 ; 
				int lvProgress = 0 ; 

				int IORead = 0 ; 
				// For an empty file read returns -1 at once, so the loop never divides by a zero
				// length.
				while ((read = mFis.read(buffer)) != -1)
				{
					if (!isRunning()) {
						mFis.close();
						return null ;
					}
					dos.write(buffer, 0, read);
					++IORead ;
					if(IORead==20)
					{
						dos.flush();
						IORead = 0 ; 
					}
					total += read ;
					pro[0] = total ; 
					// Reported only after a rise of more than 2 points: with a 10,000-byte file
					// the first chunk gives 12, the second 25.
					int inTotal = (int)(total * 100L / mFileLen)  ; 
					if (inTotal > lvProgress + 2) {

						lvProgress = inTotal ; 
						pro[2] = inTotal ;

						// The update is delivered later on the main thread while this loop keeps
						// changing pro, so each call gets its own copy.
						publishProgress (pro.clone()) ;
					}
					// Pauses 20 ms per chunk, holding file data to at most about 64,000 bytes per
					// second.
					Thread.sleep(20) ;
				}

				mFis.close();
			}

			dos.writeBytes(append.toString());  
			dos.flush();
			dos.close();
			// Every completed upload waits a further 1.5 s before the response is read.
			Thread.sleep(1500) ;
			 
			 Logger.v("Protocal_PictureSend","pic send for response");
			InputStream inputStream= conn.getInputStream();

			content.delete(0, content.length()) ;

			responseStr = IOTools.readInputstreamToString(inputStream) ;
			responseStr = StringToolkit.trimBomFromUTF8(responseStr);
			conn.disconnect();
			
			pro[2] = 100 ; 
			// No copy is needed here because pro is not changed after this call.
			publishProgress (pro) ;
			if (responseStr == null) {
				result.errCode = -99 ;
				result.errMsg = "网络错误，无法连接到服务器, 请检查网络连接!";
			} else {
				result.errCode = -100 ;
				result.errMsg = responseStr ;

			}
		}catch(Exception e){
			e.printStackTrace(); 
			result.errCode = -98 ;
			StringBuffer buf = new StringBuffer();
			buf.append("出现未知错误: ");
			buf.append(e.toString());
			buf.append("\n");
			buf.append(e.getMessage());
			result.errMsg = buf.toString();
			return result;
		}
		finally
		{
			// Also runs on the early null returns, so the file stream, output stream and
			// connection get released on every path.
			if( null!=mFis){
				try {
					mFis.close();
					mFis=null;
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (null != dos) {
				try {
					dos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (null != conn) {
				conn.disconnect();
			}
		}
		Logger.v("Protocal_PictureSend", "response connected: " + responseStr );
		return result;
	}
	
	
	/**
	 * Returns at once: true once the task has been started, false without sending if an upload is
	 * running; the outcome arrives only through the listener.
	 */
	public boolean sendFile (String url, 
			String path, 
			ArrayList<NameValuePair> params, 
			String fileParamName) 
	{
		boolean ret = true;
		if (isRunning()) {
			ret = false;
		} else {
			running = true;
			this.url = url ;
			this.params = params ;
			this.path = path ; 
			this.fileParamName =fileParamName ;
			
			execute((Object[][]) null) ;
		}
		return ret;
	}
	
	public boolean isRunning()
	{
		return running ;
	}
	
	public void stop()
	{
		running = false ;
	}

}
