package com.lib.Data.Updateable;

import java.util.Vector;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.xmlpull.v1.XmlSerializer;

/**
 * A named group of UpdateableObjects, itself updateable. Each element child of the group's node
 * becomes the object createNewUpdateableObject returns for it; children it returns null for go to
 * onResolveNoneUpdateNode.
 */
public abstract class UpdateableObjectGroup extends UpdateableObject {
	private static final long serialVersionUID = 1L;

	public String groupName = null;
	public Vector<UpdateableObject> itemArray = new Vector<UpdateableObject>();

	public abstract UpdateableObject createNewUpdateableObject(Node node);

	public abstract void onResolveNoneUpdateNode(Node node);

	/**
	 * Called for every item read or merged into the group.
	 */
	protected abstract void onResolveItem(UpdateableObject item);

	/**
	 * The item whose mID equals id, or null.
	 */
	public UpdateableObject getItem(String id) {
		if (id == null) {
			return null;
		}
		for (UpdateableObject item : itemArray) {
			if (id.equals(item.mID)) {
				return item;
			}
		}
		return null;
	}

	public void put(int index, UpdateableObject item) {
		itemArray.add(index, item);
	}

	public boolean isEmpty() {
		return itemArray.isEmpty();
	}

	public void clear() {
		itemArray.clear();
	}

	@Override
	protected void loadNode(Node node) throws Exception {
		super.loadNode(node);
		NamedNodeMap attrs = node.getAttributes();
		Node name = attrs == null ? null : attrs.getNamedItem("groupname");
		if (name != null) {
			groupName = name.getNodeValue();
		}
		readXml(node);
	}

	@Override
	public void readXml(Node node) throws Exception {
		for (Node child = node.getFirstChild(); child != null; child = child.getNextSibling()) {
			if (child.getNodeType() != Node.ELEMENT_NODE) {
				continue;
			}
			UpdateableObject item = createNewUpdateableObject(child);
			if (item != null) {
				item.loadNode(child);
				itemArray.add(item);
				onResolveItem(item);
			} else {
				onResolveNoneUpdateNode(child);
			}
		}
	}

	@Override
	protected void writeAttributes(XmlSerializer xml, boolean whithtouSignAndDelete) throws Exception {
		super.writeAttributes(xml, whithtouSignAndDelete);
		if (groupName != null) {
			xml.attribute(null, "groupname", groupName);
		}
	}

	@Override
	public void writeXml(XmlSerializer xml, boolean whithtouSignAndDelete) throws Exception {
		if (whithtouSignAndDelete && optType == EOperationType.DELETE) {
			return;
		}
		String tag = tagName == null ? "items" : tagName;
		xml.startTag(null, tag);
		writeAttributes(xml, whithtouSignAndDelete);
		for (UpdateableObject item : itemArray) {
			item.writeXml(xml, whithtouSignAndDelete);
		}
		writePrivate(xml);
		xml.endTag(null, tag);
	}

	/**
	 * Merges a group of the same kind into this one: items with a known id are merged (groups) or
	 * replaced in place, new ones are appended.
	 */
	@Override
	public void combileData(UpdateableObject data) {
		if (!(data instanceof UpdateableObjectGroup) || data == this) {
			return;
		}
		for (UpdateableObject item : ((UpdateableObjectGroup) data).itemArray) {
			UpdateableObject src = getItem(item.mID);
			if (src == null) {
				itemArray.add(item);
				onResolveItem(item);
			} else if (src instanceof UpdateableObjectGroup) {
				src.combileData(item);
			} else {
				itemArray.set(itemArray.indexOf(src), item);
				onResolveItem(item);
			}
		}
	}
}
