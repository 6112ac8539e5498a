/*
 * Pull-parses an XML string on a new thread and routes each parser event to hooks that subclasses
 * override. startParser stores the listener and content under the object's lock, then loops over
 * events. startDocument creates a fresh result list and posts onStart, the tag and text hooks let
 * a subclass fill that list, and endDocument posts onFinished with it. Parse or read failures also
 * post onFinished, so a listener is always told when a run stops. Listener calls go through a
 * Handler, so they run on the thread whose looper that Handler uses, not on the parsing thread.
 */
package com.lib.parse;

import android.os.Handler;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * 
 * 功能类功能 解析XML基类
 */
public class BaseXmlParser<DataType> 
{
	private String mContentXml = "";
	/**
	 * new Handler() binds to the looper of the thread that constructs the parser, so construct it
	 * on the thread that should receive the callbacks.
	 */
	private Handler mHandler = new Handler();

	public interface IOnPullParserListener<DataType>
	{
		public void onStart();
		public void onFinished(ArrayList<DataType> mInfoDataList);
	}
	
	protected IOnPullParserListener<DataType> mOnParserListener;
	/**
	 * Written by the parsing thread and handed to the listener. Subclasses add their parsed
	 * records to it.
	 */
	protected ArrayList<DataType> mInfoDataList;
	
	/**
	 * Returns at once. The work and every listener call happen later, and the result arrives only
	 * through the listener.
	 */
	public void startParser(final String xmlContent, final IOnPullParserListener<DataType> listener)
	{
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Locking the instance makes two startParser calls on one parser run one after the
				// other, so listener and content are not swapped mid-parse.
				synchronized (BaseXmlParser.this) 
				{
					mOnParserListener = listener;
					mContentXml = xmlContent;
					
			        try 
			        {
				        XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
				        factory.setNamespaceAware(true);
				        XmlPullParser xpp = factory.newPullParser();
				        xpp.setInput(new StringReader(mContentXml));
					    int eventType = xpp.getEventType();
			            // Handles the initial START_DOCUMENT event first. The loop stops on
			            // END_DOCUMENT before next() is called again; other event types just
			            // advance.
			            while (true) 
			            {
			                if (eventType == XmlPullParser.START_DOCUMENT) 
			                {
			                	startDocument(xpp);
			                } 
			                else if (eventType == XmlPullParser.START_TAG) 
			                {
			                	startTag(xpp);
			                } 
			                else if (eventType == XmlPullParser.END_TAG) 
			                {
			                	endTag(xpp);
			                } 
			                else if (eventType == XmlPullParser.TEXT) 
			                {
			                	startText(xpp);
			                } 
			                else if (eventType == XmlPullParser.END_DOCUMENT) 
			                {
			                	break;
			                }
							try {
								eventType = xpp.next();
							} catch (XmlPullParserException e) {
								throw e;
							}
			            } 
						// Reached only on a normal finish. The catch blocks below post onFinished
						// themselves instead.
						endDocument(xpp);
					} 
			        catch (XmlPullParserException e) 
			        {
						e.printStackTrace();
						if (mOnParserListener != null) 	// 出现异常也要调用finish函数
						{
							// The posted code reads the fields when it runs. If a first-ever parse
							// fails before startDocument has run, the list it passes is null.
							mHandler.post(new Runnable() {
								public void run() {
									mOnParserListener.onFinished(mInfoDataList);
								}
							});
						}
					} 
			        catch (IOException e) 
			        {
						e.printStackTrace();
						if (mOnParserListener != null) 	// 出现异常也要调用finish函数
						{
							mHandler.post(new Runnable() {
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
	protected void endDocument(XmlPullParser xpp) 
	{
		// Copies the listener and list into locals so the posted callback reports this run's
		// values even if another parse changes the fields first.
		final IOnPullParserListener<DataType> listener = mOnParserListener;
		final ArrayList<DataType> dataList = mInfoDataList;
		if (listener != null) 
		{
			mHandler.post(new Runnable() {
				public void run() {
					listener.onFinished(dataList);
				}
			});
		}
	}
	/**
	 * No-op hook. A subclass overrides it, together with startTag and startText, to build entries
	 * in mInfoDataList.
	 */
	protected void endTag(XmlPullParser xpp) 
	{
	}
	protected void startTag(XmlPullParser xpp) 
	{
	}
	protected void startText(XmlPullParser xpp) 
	{
	}
	protected void startDocument(XmlPullParser xpp) 
	{
		// A new list for every document keeps records from earlier runs out of this result. An
		// override must call super or supply its own list.
		mInfoDataList = new ArrayList<>();
		if (mOnParserListener != null) 
		{
			mHandler.post(new Runnable() {
				public void run() {
					mOnParserListener.onStart();
				}
			});
		}
	}

}
