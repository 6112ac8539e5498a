/*
 * Fetches a notice document over HTTP and turns it into a NoticeInfo for a registered listener.
 * getNotice passes the URL to the inherited excute. The doBackGround override downloads and parses
 * the document into a three-slot array of status code, error text and NoticeInfo. The postResult
 * override unpacks that same layout and calls either onNoticeGetFailed or onNoticeReturned. The
 * listener is optional; with none set, the result is only logged.
 */
package com.lib.framework_controller.protocal;

import android.content.Context;

import com.lib.Logger;
import com.lib.network.Network;
import com.lib.toolkit.StringToolkit;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 获取通知
 */
public class Protocal_Notice extends Protocal {
	public OnNoticeActionListener listener = null;
	
	public static final int ERR_NET_ERR = 0;
	public static final int ERR_CANNOT_RESOLVE = 1;
	
	/**
	 * Success is -1 so it cannot collide with the error codes 0 and 1; postResult treats every
	 * other value as a failure.
	 */
	public static final int SUCCESS = -1;
	
	public void setOnNoticeResultListener(OnNoticeActionListener listener) {
		this.listener = listener;
	}
	
	/**
	 * 获取通知
	 * @param ctx
	 * @param url 通知地址
	 */
	public void getNotice(Context ctx, String url) {
		excute(ctx, url);
	}

	@Override
	protected Object doBackGround(Object param) {
		String url = (String)param;
		String json = Network.HttpGet(url);
		
		json = StringToolkit.trimBomFromUTF8(json);
		
		Logger.v(this, "get notice: " + url + "\n" + json);
		
		// Slot 0 holds the status code, slot 1 the error text (left null on success), and slot 2
		// the NoticeInfo or null.
		Object[] result = new Object[3];
		
		if (json == null) {
			result[0] = ERR_NET_ERR;
			result[1] = "can not get notice: network error!";
		} else {
			result[0] = SUCCESS;
			
			try {
				InputStream is =  new ByteArrayInputStream(json.getBytes());
				DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
				// refuse DTDs so that external entities are never resolved
				try {
					factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
				} catch (Exception ignored) {
				}
				DocumentBuilder builder = factory.newDocumentBuilder();
				Document doc = builder.parse(is);  
				NodeList shops = doc.getElementsByTagName("resultlist");
				// Only the first resultlist element is read; if there is none, item(0) is null and
				// the call throws, which the catch reports as ERR_CANNOT_RESOLVE.
				NodeList products = ((Element)shops.item(0)).getChildNodes();

				NoticeInfo info = new NoticeInfo();

				Node key;
				for(int i = 0; i < products.getLength(); i++) {  
					key = products.item(i);
					if (key.getNodeType() != Node.ELEMENT_NODE) {
						continue;
					}
					// Tag names are compared in lower case, so NoticeLink and noticelink both
					// match.
					String node_name = key.getNodeName().toLowerCase();
					// An element with no child node makes getFirstChild() return null and throws
					// here, so the whole notice fails to resolve instead of that one field being
					// skipped.
					String node_val = key.getFirstChild().getNodeValue();
					
					// An empty ishave, or any value other than true in any case, discards the info
					// and stops the loop, so the listener gets a null notice with SUCCESS; fields
					// parsed before ishave are dropped too.
					if (node_name.equals("ishave")) {
						boolean ishave = false;
						if (node_val != null && node_val.length() != 0) {
							ishave = Boolean.parseBoolean(node_val);
						}
						if (!ishave) {
							info = null;
							break;
						}
					} else if (node_name.equals("id")) {
						info.id = node_val;
					} else if (node_name.equals("noticelink")) {
						info.url = node_val;
					} else if (node_name.equals("content")) {
						info.intro = node_val;
					}
				}
				
				result[2] = info;
			} catch (Exception e) {  
				result[0] = ERR_CANNOT_RESOLVE;
				result[1] = "error occured when resolve notice text: " + e.getLocalizedMessage();
				e.printStackTrace();
			}
		}
		return result;
	}

	@Override
	protected void postResult(Object param, Object result) {
		Object[] obj = (Object[])result;
		int errcode = (Integer)obj[0];
		String errmsg = (String)obj[1];
		NoticeInfo notice = (NoticeInfo)obj[2];
		
		if (notice != null) {
			Logger.v(this, "notice resolve result: " + errcode + "\n" + errmsg + "\n" + notice.toString() + "\n==========");
		} else {
			Logger.v(this, "notice resolve result: " + errcode + "\n" + errmsg + "\n" + "null" + "\n==========");
		}
		
		if (listener != null) {
			if (errcode != SUCCESS) {
				listener.onNoticeGetFailed(errcode, errmsg);
			} else {
				listener.onNoticeReturned(notice);
			}
		}
	}
	
	public class NoticeInfo {
		public String id; // 通知id
		public String url; // 通知跳转连接
		public String intro; // 通知内容
		
		public NoticeInfo() {
			id = null;
			url = null;
			intro = null;
		}
		
		@Override
		public String toString() {
			StringBuffer sb = new StringBuffer();
			sb.append("id [");
			sb.append(id);
			sb.append("] intro [");
			sb.append(intro);
			sb.append("] url [");
			sb.append(url);
			sb.append("]");
			return sb.toString();
		}
	}
	
	public interface OnNoticeActionListener {
		void onNoticeReturned(NoticeInfo notice);
		void onNoticeGetFailed(int errcode, String errmsg);
	}
}
