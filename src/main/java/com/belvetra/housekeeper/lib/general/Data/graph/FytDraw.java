/*
 * Collects one FytDrawSection per drawsection child, in document order, and reports through
 * isEmpty whether any FytDrawPoly in them has a value. producttype and isHAAround are not read
 * from the XML here.
 */
package com.belvetra.housekeeper.lib.general.Data.graph;

import java.io.Serializable;
import java.util.Vector;

import org.w3c.dom.Node;

/**
 * 行情走势图：&lt;fytdraw&gt; 下的各 &lt;drawsection&gt;。
 */
public class FytDraw implements Serializable {
	private static final long serialVersionUID = 1L;

	public Vector<FytDrawSection> sections = new Vector<FytDrawSection>();
	/** 物业类型代码，11 住宅，22 商铺 */
	public int producttype = 0;
	/** 数据是否取自小区周边（而不是小区本身） */
	public boolean isHAAround = false;

	public void readFromXml(Node node) throws Exception {
		// Clearing first makes a second read replace the sections rather than add to them.
		sections.clear();
		for (Node n = node.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n.getNodeType() == Node.ELEMENT_NODE && n.getNodeName().equalsIgnoreCase("drawsection")) {
				FytDrawSection section = new FytDrawSection();
				section.readFromXml(n);
				sections.add(section);
			}
		}
	}

	/**
	 * 没有任何不为 0 的走势值时为 true。
	 */
	public boolean isEmpty() {
		for (FytDrawSection section : sections) {
			for (int i = 0; i < section.count(); i++) {
				Object item = section.getItemAt(i);
				// Items that aren't FytDrawPoly are ignored, so a section holding only such items
				// still counts as empty.
				if (item instanceof FytDrawPoly && ((FytDrawPoly) item).hasValue()) {
					return false;
				}
			}
		}
		return true;
	}
}
