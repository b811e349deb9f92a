// Stand-in for the Baidu map SDK's Projection: Web-Mercator pixels <-> points around the view's centre.
package com.baidu.platform.comapi.map;

import android.graphics.Point;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class Projection {
	public static final double TILE = 256;
	private final double scale;
	private final double centerX;
	private final double centerY;
	private final int width;
	private final int height;

	public Projection(GeoPoint center, float zoom, int width, int height) {
		this.scale = Math.pow(2, zoom);
		this.centerX = worldX(center.getLongitudeE6() / 1e6);
		this.centerY = worldY(center.getLatitudeE6() / 1e6);
		this.width = width;
		this.height = height;
	}

	// Position at zoom 0 (a world TILE pixels wide), x from longitude, y from latitude.
	static double worldX(double lng) {
		return (lng + 180) / 360 * TILE;
	}

	public static double worldY(double lat) {
		double s = Math.sin(Math.toRadians(Math.max(-85.05, Math.min(85.05, lat))));
		return (0.5 - Math.log((1 + s) / (1 - s)) / (4 * Math.PI)) * TILE;
	}

	public GeoPoint fromPixels(int x, int y) {
		double wx = centerX + (x - width / 2.0) / scale;
		double wy = centerY + (y - height / 2.0) / scale;
		double lng = wx / TILE * 360 - 180;
		double lat = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * wy / TILE))));
		return new GeoPoint((int) Math.round(lat * 1e6), (int) Math.round(lng * 1e6));
	}

	public Point toPixels(GeoPoint point, Point out) {
		if (out == null) {
			out = new Point();
		}
		out.x = (int) Math.round(width / 2.0 + (worldX(point.getLongitudeE6() / 1e6) - centerX) * scale);
		out.y = (int) Math.round(height / 2.0 + (worldY(point.getLatitudeE6() / 1e6) - centerY) * scale);
		return out;
	}
}
