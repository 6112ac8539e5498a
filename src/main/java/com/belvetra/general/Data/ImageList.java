/*
 * Collects the trimmed, non-blank text of every image element in a parsed document into a list,
 * which each resolveXml call replaces, and exposes that list read-only for counting and iteration.
 */
package com.belvetra.general.Data;

import java.util.Collection;
import java.util.Collections;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

/**
 * 图片地址列表，取自回复中各 &lt;image&gt; 的文字。
 */
public class ImageList {
	private Vector<String> urls = new Vector<String>();

	public void resolveXml(Document doc) {
		urls.clear();
		NodeList nodes = doc.getElementsByTagName("image");
		int len = nodes.getLength();
		for (int i = 0; i < len; i++) {
			String url = nodes.item(i).getTextContent();
			if (url != null && url.trim().length() != 0) {
				urls.add(url.trim());
			}
		}
	}

	public int size() {
		return urls.size();
	}

	public Collection<String> getAll() {
		// The returned view is live, so a later resolveXml call changes what a caller holding it
		// sees.
		return Collections.unmodifiableCollection(urls);
	}
}
