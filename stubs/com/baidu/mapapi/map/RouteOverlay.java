// Stand-in for the Baidu map SDK's RouteOverlay: holds a route and its bounding-box span.
package com.baidu.mapapi.map;

import android.app.Activity;

import com.baidu.mapapi.search.MKRoute;
import com.baidu.platform.comapi.basestruct.GeoPoint;

public class RouteOverlay extends Overlay {
	private MapView mapView;
	private MKRoute route;

	public RouteOverlay(Activity activity, MapView mapView) {
		this.mapView = mapView;
	}

	/**
	 * Only keeps the route; the Baidu SDK's RouteOverlay also draws it on the map.
	 */
	public void setData(MKRoute route) {
		this.route = route;
	}

	public int getLatSpanE6() {
		GeoPoint s = route.getStart(), e = route.getEnd();
		return Math.abs(s.getLatitudeE6() - e.getLatitudeE6());
	}

	public int getLonSpanE6() {
		GeoPoint s = route.getStart(), e = route.getEnd();
		return Math.abs(s.getLongitudeE6() - e.getLongitudeE6());
	}
}
