/*
 * Holds a community's nearby facilities as typed groups of HaItem. resolveXml rebuilds the groups
 * from relateitem elements and stamps each item with this list's cityCode, so cityCode must be set
 * before parsing. save writes the whole group vector to savedPath with Java serialization, and
 * load replaces the vector from that file; both need setSavePath first.
 */
package com.belvetra.fytperson.Data.HouseSource;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Vector;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * 小区周边的配套设施，按类型分组（&lt;relateitem type="…"&gt; 下的各 &lt;ha&gt;）。
 * 可存到 setSavePath 给出的文件中，下次由 load 读回。
 */
public class HaRelateInfoList {
	/**
	 * Serializable because save writes the groups as objects; its items are serializable through
	 * ResultItem.
	 */
	public static class FacilityGroup implements Serializable {
		private static final long serialVersionUID = 1L;
		public String type = null;
		public Vector<HaItem> items = new Vector<HaItem>();
	}

	public String id = null;
	public String cityCode = null;
	private String savedPath = null;
	private Vector<FacilityGroup> groups = new Vector<FacilityGroup>();

	public void setSavePath(String path) {
		savedPath = path;
	}

	/**
	 * 读回 save 存下的各组；文件不存在或不能读取时抛出异常。
	 */
	@SuppressWarnings("unchecked")
	public void load() throws Exception {
		try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(savedPath))) {
			// The file must hold what save wrote, a Vector of FacilityGroup. The whole vector is
			// replaced, not merged.
			groups = (Vector<FacilityGroup>) in.readObject();
		}
	}

	/**
	 * 把各组（连同已纠偏的位置）存到文件。
	 */
	public void save() throws Exception {
		File file = new File(savedPath);
		// Parent directories are created first so that writing to a new path can succeed. A bare
		// file name has no parent.
		if (file.getParentFile() != null) {
			file.getParentFile().mkdirs();
		}
		try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
			out.writeObject(groups);
		}
	}

	/**
	 * 读取 &lt;relateitem type="…"&gt; 分组，各组中的 &lt;ha&gt; 按 HaItem 读取，城市取本列表的城市；
	 * 没有类型或没有项的组不保留。
	 */
	public void resolveXml(Node node) throws Exception {
		groups.clear();
		for (Node n = node.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n.getNodeType() != Node.ELEMENT_NODE || !n.getNodeName().equalsIgnoreCase("relateitem")) {
				continue;
			}
			FacilityGroup group = new FacilityGroup();
			group.type = ((Element) n).getAttribute("type");
			// getAttribute returns an empty string when type is absent, and the length check drops
			// such groups.
			if (group.type == null || group.type.length() == 0) {
				continue;
			}
			for (Node h = n.getFirstChild(); h != null; h = h.getNextSibling()) {
				if (h.getNodeType() != Node.ELEMENT_NODE || !h.getNodeName().equalsIgnoreCase("ha")) {
					continue;
				}
				HaItem item = new HaItem();
				item.readFromXml(h);
				item.cityCode = cityCode;
				group.items.add(item);
			}
			if (!group.items.isEmpty()) {
				groups.add(group);
			}
		}
	}

	public int getTypeCount() {
		return groups.size();
	}

	public FacilityGroup getFacilityAt(int index) {
		return groups.get(index);
	}

	public Vector<FacilityGroup> getAllFacility() {
		return groups;
	}
}
