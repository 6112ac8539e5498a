/*
 * Reads a bar element into price ranges, each with a low bound, a high bound and a case count, and
 * gives the sum and the largest of those counts.
 */
package com.belvetra.housekeeper.lib.general.Data.graph;

import com.lib.toolkit.StringToolkit;

import java.io.Serializable;
import java.util.Vector;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * 价格分布：&lt;bar unit="…"&gt; 下各 &lt;item low="…" high="…" count="…"/&gt;，即各价格区间内的案例数。
 */
public class FytResultBar implements Serializable {
	private static final long serialVersionUID = 1L;

	public static class Item implements Serializable {
		private static final long serialVersionUID = 1L;
		public float low = 0;
		public float high = 0;
		public int count = 0;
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
	 * 各区间案例数之和。
	 */
	public int getTotalCount() {
		int total = 0;
		for (Item item : items) {
			total += item.count;
		}
		return total;
	}

	public int getMaxCount() {
		// Starts at 0, so no items, or only counts below 1, give 0; counts 3, 7 and 2 give 7.
		int max = 0;
		for (Item item : items) {
			max = Math.max(max, item.count);
		}
		return max;
	}

	public void readFromXml(Node node) throws Exception {
		// Reading replaces earlier items, and only element children named item are kept, in
		// document order. A missing attribute reads as "" through DOM getAttribute before it is
		// parsed, with 0 passed as the fallback.
		items.clear();
		unit = ((Element) node).getAttribute("unit");
		for (Node n = node.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n.getNodeType() != Node.ELEMENT_NODE || !n.getNodeName().equalsIgnoreCase("item")) {
				continue;
			}
			Element ele = (Element) n;
			Item item = new Item();
			item.low = StringToolkit.getFloatFromString(ele.getAttribute("low"), 0);
			item.high = StringToolkit.getFloatFromString(ele.getAttribute("high"), 0);
			item.count = StringToolkit.getIntegerFromString(ele.getAttribute("count"), 10, 0);
			items.add(item);
		}
	}
}
