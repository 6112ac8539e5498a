/*
 * Parses one valuation result element by walking its direct element children. The number children
 * of summary fill a Summary, while bar, beta and fytdraw are each handed to their own readFromXml.
 * Tag names are compared case-insensitively, and unknown elements are skipped.
 */
package com.belvetra.housekeeper.analyze;

import com.belvetra.housekeeper.lib.general.Data.graph.FytBeta;
import com.belvetra.housekeeper.lib.general.Data.graph.FytDraw;
import com.belvetra.housekeeper.lib.general.Data.graph.FytResultBar;
import com.lib.toolkit.StringToolkit;
import com.lib.toolkit.XmlToolkit;

import java.io.Serializable;

import org.w3c.dom.Node;

/**
 * 出售或出租的估价结果：估价、价格分布、价格风险和行情走势。
 */
public class AssessInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * 估价：出售时 price 为总价（元）、unitPrice 为单价（元/平米）；出租时 price 为月租金（元/月）、
	 * unitPrice 为元/月/平米。unitPrice_max、unitPrice_min 为单价区间，distance 为参照案例的距离（米），
	 * 大于 0 表示按周边案例估价。
	 */
	public static class Summary implements Serializable {
		private static final long serialVersionUID = 1L;
		public float price = 0;
		public float unitPrice = 0;
		public float unitPrice_max = 0;
		public float unitPrice_min = 0;
		public float distance = 0;
	}

	public Summary summary = null;
	public FytResultBar bar = null;
	/**
	 * Unlike the other parts, beta starts as an empty object, so it is non-null even when the XML
	 * has no beta element.
	 */
	public FytBeta beta = new FytBeta();
	public FytDraw fytDraw = null;

	/**
	 * 子元素 summary（price、unitprice、unitprice_max、unitprice_min、distance）、bar、beta、fytdraw。
	 */
	public void readFromXml(Node node) throws Exception {
		for (Node n = node.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n.getNodeType() != Node.ELEMENT_NODE) {
				continue;
			}
			String name = n.getNodeName();
			if (name.equalsIgnoreCase("summary")) {
				// Each summary element gets a fresh Summary: a repeated element replaces the
				// earlier one, and any fields its children don't supply stay 0.
				summary = new Summary();
				for (Node s = n.getFirstChild(); s != null; s = s.getNextSibling()) {
					if (s.getNodeType() != Node.ELEMENT_NODE) {
						continue;
					}
					String tag = s.getNodeName();
					// Each child is parsed, with 0 as the fallback, before its tag is matched, so
					// children with unknown tags are parsed too and then ignored.
					float value = StringToolkit.getFloatFromString(XmlToolkit.getNodeValue(s), 0);
					if (tag.equalsIgnoreCase("price")) {
						summary.price = value;
					} else if (tag.equalsIgnoreCase("unitprice")) {
						summary.unitPrice = value;
					} else if (tag.equalsIgnoreCase("unitprice_max")) {
						summary.unitPrice_max = value;
					} else if (tag.equalsIgnoreCase("unitprice_min")) {
						summary.unitPrice_min = value;
					} else if (tag.equalsIgnoreCase("distance")) {
						summary.distance = value;
					}
				}
			} else if (name.equalsIgnoreCase("bar")) {
				// bar, beta and fytdraw are likewise replaced by a new object for each such
				// element met.
				bar = new FytResultBar();
				bar.readFromXml(n);
			} else if (name.equalsIgnoreCase("beta")) {
				beta = new FytBeta();
				beta.readFromXml(n);
			} else if (name.equalsIgnoreCase("fytdraw")) {
				fytDraw = new FytDraw();
				fytDraw.readFromXml(n);
			}
		}
	}
}
