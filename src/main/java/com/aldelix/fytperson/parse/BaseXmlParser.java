/*
 * Parses an XML string on a new background thread with the XmlPullParser API and reports to a
 * listener through a Handler. Each pull event goes to a hook. startDocument makes a fresh result
 * list and posts onStart. Subclasses fill the list in startTag, endTag and startText. endDocument
 * posts onFinished with the list. Parses on the same instance run one at a time because each holds
 * the instance's lock for its whole run, and all of them share the list and listener fields.
 */
package com.aldelix.fytperson.parse;

import android.os.Handler;
import android.os.Looper;

import com.ixrelia.innercity.aldelix.utils.Util;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * 解析Xml格式的信息基类
 * 
 * @param <DataType>
 */
public class BaseXmlParser<DataType> {
	private String mContentXml = "";
	/**
	 * Made with no arguments, so it binds to the constructing thread's Looper and every posted
	 * callback runs on that thread.
	 */
	private Handler mHandler = new Handler();

	protected ArrayList<DataType> mInfoDataList;
	protected IOnPullParserListener<DataType> mOnParserListener;

	public String getXMl() {
		return mContentXml;
	}

	/**
	 * 启动解析xml数据
	 * 
	 * @param xmlContent
	 * @param listener
	 */
	public void startParser(final String xmlContent, final IOnPullParserListener<DataType> listener) {
		new Thread(new Runnable() {
			public void run() {
				Looper.prepare();
				synchronized (BaseXmlParser.this) {
					mOnParserListener = listener;
					mContentXml = xmlContent;
					try {
						XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
						factory.setNamespaceAware(true);
						XmlPullParser xpp = factory.newPullParser();

						// Content that Util.isEmpty treats as empty is not parsed and no callback
						// is posted, so the listener never hears back.
						if (!(Util.isEmpty(mContentXml))) {
							xpp.setInput(new StringReader(mContentXml));
							int eventType = xpp.getEventType();
							while (true) {
								if (eventType == XmlPullParser.START_DOCUMENT) {
									startDocument(xpp);
								} else if (eventType == XmlPullParser.START_TAG) {
									startTag(xpp);
								} else if (eventType == XmlPullParser.END_TAG) {
									endTag(xpp);
								} else if (eventType == XmlPullParser.TEXT) {
									startText(xpp);
								} else if (eventType == XmlPullParser.END_DOCUMENT) {
									endDocument(xpp);
									// Ends the loop once the document has ended.
									break;
								}
								try {
									eventType = xpp.next();
								} catch (XmlPullParserException e) {
									throw e;
								}
							}
						}
					} catch (XmlPullParserException e) {
						e.printStackTrace();
						// On a parse or read error the listener still gets onFinished with
						// whatever mInfoDataList holds. That can be a partly filled list, a list
						// left from an earlier parse, or null if no document was ever started on
						// this instance.
						if (mOnParserListener != null) {
							mHandler.post(new Runnable() {
								@Override
								public void run() {
									mOnParserListener.onFinished(mInfoDataList);
								}
							});
						}
					} catch (IOException e) {
						e.printStackTrace();
						if (mOnParserListener != null) {
							mHandler.post(new Runnable() {
								@Override
								public void run() {
									mOnParserListener.onFinished(mInfoDataList);
								}
							});
						}
					}
				}
			}
		}).start();
	}

	protected void endDocument(XmlPullParser xpp) {
		// Copies the listener and the list into locals so the posted callback delivers these even
		// if a later parse reassigns the fields before it runs.
		final IOnPullParserListener<DataType> listener = mOnParserListener;
		final ArrayList<DataType> dataList = mInfoDataList;
		if (listener != null) {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					listener.onFinished(dataList);
				}
			});
		}
	}

	protected void startDocument(XmlPullParser xpp) {
		// Replaced at each document start, so one parse's results are never appended to another's.
		mInfoDataList = new ArrayList<DataType>();
		if (mOnParserListener != null) {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					mOnParserListener.onStart();
				}
			});
		}
	}

	/**
	 * Hooks for subclasses; empty by default.
	 */
	protected void startTag(XmlPullParser xpp) {
	}

	protected void endTag(XmlPullParser xpp) {
	}

	protected void startText(XmlPullParser xpp) {
	}

	public interface IOnPullParserListener<DataType> {
		public void onStart();

		public void onFinished(ArrayList<DataType> dataList);
	}
}
