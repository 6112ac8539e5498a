package com.lib.Data;

import org.w3c.dom.Node;

/**
 * An object that reads itself from a DOM node and writes itself with an XmlPull serializer.
 */
public interface XmlSerializer {
	void readFromXml(Node node) throws Exception;

	/**
	 * Reads one tag of the object; tag is the node's name, already looked up by the caller.
	 */
	void readFromXml(Node node, String tag) throws Exception;

	void writeToXml(org.xmlpull.v1.XmlSerializer xml) throws Exception;
}
