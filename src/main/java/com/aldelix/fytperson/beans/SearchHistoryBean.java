/*
 * Reads search history strings from an XML file, taking the text of each item element as one entry
 * in document order. load parses into a new vector and swaps it in only on success. reset clears
 * memory and deletes the file.
 */
package com.aldelix.fytperson.beans;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Vector;

/**
 * 搜索历史：保存在一个xml文件里，&lt;history&gt; 下每条历史一个 &lt;item&gt;。
 */
public class SearchHistoryBean {
	private String path = null;
	private Vector<String> items = new Vector<String>();

	public SearchHistoryBean(String path) {
		this.path = path;
	}

	/**
	 * 读入历史。文件不存在或格式不对时抛出异常，已有的历史不变。
	 */
	public void load() throws Exception {
		Vector<String> loaded = new Vector<String>();
		try (InputStream in = new FileInputStream(path)) {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(in, "UTF-8");
			// Walks every pull event, so item elements at any depth are taken, not only those
			// directly under history.
			for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
				if (event == XmlPullParser.START_TAG && "item".equals(parser.getName())) {
					loaded.add(parser.nextText());
				}
			}
		}
		// Replaced only after the whole file has parsed, so an exception keeps the old history.
		items = loaded;
	}

	/**
	 * 清空历史，并删除保存的文件
	 */
	public void reset() {
		items.clear();
		File file = new File(path);
		if (file.exists()) {
			file.delete();
		}
	}
}
