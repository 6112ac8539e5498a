/*
 * Reads a drawsection element's caption and turns each drawpoly child into a FytDrawPoly, kept in
 * document order behind the XmlSerializer type for count and getItemAt.
 */
package com.belvetra.housekeeper.lib.general.Data.graph;

import com.lib.Data.XmlSerializer;

import java.io.Serializable;
import java.util.Vector;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * 走势图的一段：&lt;drawsection caption="…"&gt; 下的各图形（目前为 &lt;drawpoly&gt; 折线）。
 */
public class FytDrawSection implements Serializable {
	private static final long serialVersionUID = 1L;

	public String caption = null;
	private Vector<XmlSerializer> items = new Vector<XmlSerializer>();

	public int count() {
		return items.size();
	}

	public XmlSerializer getItemAt(int index) {
		return items.get(index);
	}

	public void readFromXml(Node node) throws Exception {
		// Items are replaced, not appended. The node's own name is not checked, and children with
		// other names are skipped.
		items.clear();
		caption = ((Element) node).getAttribute("caption");
		for (Node n = node.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n.getNodeType() == Node.ELEMENT_NODE && n.getNodeName().equalsIgnoreCase(FytDrawPoly.TAG)) {
				FytDrawPoly poly = new FytDrawPoly();
				poly.readFromXml(n);
				items.add(poly);
			}
		}
	}
}
