/*
 * Parses a list node of route elements into two vectors: every route in document order, and one
 * station entry built for each distinct station code. resolveXml rebuilds both vectors from
 * scratch. The getters return the live vectors, and getStation and getRoutesFromStation scan them
 * linearly by station code.
 */
package com.aldelix.lib.choose.entity;

import java.util.Vector;

import org.w3c.dom.Node;

/**
 * 周边公交信息：每个"route"节点是一条线路经过的一个站点。
 * routes 按原顺序保存全部节点，stations 按站点代码去重保存站点
 * （站点的 id/name 取站点代码/站点名称）。
 */
public class RouteList {
	private Vector<RouteInfo> routes = new Vector<RouteInfo>();
	private Vector<RouteInfo> stations = new Vector<RouteInfo>();

	public RouteList() {
	}

	/**
	 * 解析包含"route"子节点的列表节点。
	 */
	public void resolveXml(Node node) throws Exception {
		// Both vectors are cleared first, so calling resolveXml twice does not pile up entries.
		routes.clear();
		stations.clear();
		for (Node child = node.getFirstChild(); child != null; child = child.getNextSibling()) {
			if (child.getNodeType() != Node.ELEMENT_NODE || !child.getNodeName().equalsIgnoreCase(RouteInfo.TAG))
				continue;
			RouteInfo route = new RouteInfo();
			route.resolveXml(child);
			routes.add(route);
			// A route with a null stationCode is kept in routes but adds no station. The first
			// route seen for a code fixes that station's name and coordinates, so two routes at
			// code S1 give one station.
			if (route.stationCode != null && getStation(route.stationCode) == null) {
				RouteInfo station = new RouteInfo();
				station.id = route.stationCode;
				station.name = route.stationName;
				station.stationCode = route.stationCode;
				station.stationName = route.stationName;
				station.longitude = route.longitude;
				station.latitude = route.latitude;
				station.longitude_wgs2000 = route.longitude_wgs2000;
				station.latitude_wgs2000 = route.latitude_wgs2000;
				stations.add(station);
			}
		}
	}

	public int getRouteSize() {
		return routes.size();
	}

	public Vector<RouteInfo> getRoutes() {
		return routes;
	}

	public Vector<RouteInfo> getStations() {
		return stations;
	}

	/**
	 * 按站点代码查找站点，找不到返回 null。
	 */
	public RouteInfo getStation(String stationCode) {
		if (stationCode == null)
			return null;
		for (RouteInfo station : stations) {
			// A station's id is set to its station code, so matching on id matches on code.
			if (stationCode.equals(station.id))
				return station;
		}
		return null;
	}

	/**
	 * 经过某站点的所有线路。
	 */
	public Vector<RouteInfo> getRoutesFromStation(String stationCode) {
		Vector<RouteInfo> result = new Vector<RouteInfo>();
		if (stationCode == null)
			return result;
		for (RouteInfo route : routes) {
			if (stationCode.equals(route.stationCode))
				result.add(route);
		}
		return result;
	}
}
