/*
 * Reads the sale and lease results from the direct children of the given node, each into a fresh
 * AssessInfo. It also holds the raw reply text, the trend query parameters and a fetch time that
 * the caller sets.
 */
package com.belvetra.housekeeper.analyze;

import com.belvetra.general.Data.protocol.TrendParam;

import java.io.Serializable;

import org.w3c.dom.Node;

/**
 * 一次估价的结果：出售和出租两部分（&lt;resultlist&gt; 下的 &lt;sale&gt;、&lt;lease&gt;），
 * 服务器回答的原文，以及查询走势用的参数。
 */
public class AssessInfoGroup implements Serializable {
	private static final long serialVersionUID = 1L;

	/** 服务器回答的原文 */
	public String content = null;
	/**
	 * Both results start empty, so they are non-null even when the reply lacks a sale or lease
	 * element.
	 */
	public AssessInfo saleInfo = new AssessInfo();
	public AssessInfo leaseInfo = new AssessInfo();
	public TrendParam trendParam = null;
	private long updateTime = 0;

	public void readFromXml(Node node) throws Exception {
		for (Node n = node.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n.getNodeType() != Node.ELEMENT_NODE) {
				continue;
			}
			if (n.getNodeName().equalsIgnoreCase("sale")) {
				saleInfo = new AssessInfo();
				saleInfo.readFromXml(n);
			} else if (n.getNodeName().equalsIgnoreCase("lease")) {
				leaseInfo = new AssessInfo();
				leaseInfo.readFromXml(n);
			}
		}
	}

	/**
	 * @param time 取得结果的时间（毫秒）
	 */
	public void setUpdateTime(long time) {
		updateTime = time;
	}
}
