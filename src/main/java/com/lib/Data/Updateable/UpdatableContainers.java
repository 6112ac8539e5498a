package com.lib.Data.Updateable;

import java.util.Iterator;

import org.w3c.dom.Node;
import org.xmlpull.v1.XmlSerializer;

/**
 * The root of an updateable document: a group whose root node is read with readXml and written
 * with writeXml, with hooks around loading and for the root node's own data.
 */
public abstract class UpdatableContainers extends UpdateableObjectGroup {
	private static final long serialVersionUID = 1L;

	public abstract void onWriteRootXmlNode(XmlSerializer xml);

	public abstract void onReadRootXmlNode(Node root);

	protected abstract void onReadyLoad();

	protected abstract void onLoaded();

	@Override
	public void readXml(Node root) throws Exception {
		onReadyLoad();
		onReadRootXmlNode(root);
		super.readXml(root);
		onLoaded();
	}

	@Override
	public void writeXml(XmlSerializer xml, boolean whithtouSignAndDelete) throws Exception {
		String tag = tagName == null ? "root" : tagName;
		xml.startTag(null, tag);
		onWriteRootXmlNode(xml);
		for (UpdateableObject item : itemArray) {
			item.writeXml(xml, whithtouSignAndDelete);
		}
		writePrivate(xml);
		xml.endTag(null, tag);
	}

	/**
	 * Drops every item marked DELETE, in the groups as well.
	 */
	public synchronized void trim() {
		trim(this);
	}

	private static void trim(UpdateableObjectGroup group) {
		for (Iterator<UpdateableObject> itor = group.itemArray.iterator(); itor.hasNext(); ) {
			UpdateableObject item = itor.next();
			if (item.optType == EOperationType.DELETE) {
				itor.remove();
			} else if (item instanceof UpdateableObjectGroup) {
				trim((UpdateableObjectGroup) item);
			}
		}
	}
}
