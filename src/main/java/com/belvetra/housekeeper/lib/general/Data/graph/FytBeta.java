/*
 * Holds the unit attribute and the value/rate pairs read from the item children of a beta element.
 * readFromXml replaces earlier content but keeps document order. sort must therefore be called
 * before any view that takes the first and last items as its price range.
 */
package com.belvetra.housekeeper.lib.general.Data.graph;

import com.lib.toolkit.StringToolkit;

import java.io.Serializable;
import java.util.Collections;
import java.util.Comparator;
import java.util.Vector;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * 价格风险：&lt;beta unit="…"&gt; 下各 &lt;item value="…" rate="…"/&gt;，即以该价格成交的风险（0～1）。
 */
public class FytBeta implements Serializable {
	private static final long serialVersionUID = 1L;

	public static class Item implements Serializable {
		private static final long serialVersionUID = 1L;
		public float value = 0;
		public float rate = 0;
	}

	public String unit = null;
	private Vector<Item> items = new Vector<Item>();

	public int count() {
		return items.size();
	}

	public Item getItemAt(int index) {
		return items.get(index);
	}

	/**
	 * 按价格从低到高排列。
	 */
	public void sort() {
		Collections.sort(items, new Comparator<Item>() {
			@Override
			public int compare(Item a, Item b) {
				return Float.compare(a.value, b.value);
			}
		});
	}

	public void readFromXml(Node node) throws Exception {
		items.clear();
		// When the attribute is missing, DOM getAttribute returns an empty string rather than
		// null.
		unit = ((Element) node).getAttribute("unit");
		for (Node n = node.getFirstChild(); n != null; n = n.getNextSibling()) {
			// Only direct children named item, in any letter case, are read; all other nodes are
			// skipped.
			if (n.getNodeType() != Node.ELEMENT_NODE || !n.getNodeName().equalsIgnoreCase("item")) {
				continue;
			}
			Element ele = (Element) n;
			Item item = new Item();
			item.value = StringToolkit.getFloatFromString(ele.getAttribute("value"), 0);
			item.rate = StringToolkit.getFloatFromString(ele.getAttribute("rate"), 0);
			items.add(item);
		}
	}
}
