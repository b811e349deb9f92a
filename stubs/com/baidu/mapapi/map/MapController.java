// Stand-in for the Baidu map SDK's MapController: moves and zooms the MapView's kept state.
package com.baidu.mapapi.map;

import android.os.Handler;
import android.os.Looper;

import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.baidu.platform.comapi.map.Projection;

public class MapController {
	private final MapView mapView;
	private final Handler handler = new Handler(Looper.getMainLooper());

	MapController(MapView mapView) {
		this.mapView = mapView;
	}

	public boolean setZoom(float zoom) {
		mapView.zoom = Math.max(3, Math.min(19, zoom));
		mapView.refresh();
		return true;
	}

	public void setCenter(GeoPoint point) {
		mapView.center = point;
		mapView.refresh();
	}

	/**
	 * Jumps to the point at once and then reports the animation as finished; the SDK's controller
	 * moves the map there in an animation.
	 */
	public void animateTo(GeoPoint point) {
		setCenter(point);
		handler.post(new Runnable() {
			public void run() {
				if (mapView.listener != null) {
					mapView.listener.onMapAnimationFinish();
				}
			}
		});
	}

	public void enableClick(boolean enable) {
	}

	// The highest zoom at which the spans fit in the view.
	public void zoomToSpan(int latSpanE6, int lonSpanE6) {
		int w = Math.max(mapView.getWidth(), 1), h = Math.max(mapView.getHeight(), 1);
		double lat = mapView.center.getLatitudeE6() / 1e6;
		double dy = Math.abs(Projection.worldY(lat + latSpanE6 / 2e6) - Projection.worldY(lat - latSpanE6 / 2e6));
		double dx = Math.abs(lonSpanE6) / 1e6 / 360 * Projection.TILE;
		double zoom = Math.min(Math.log(w / Math.max(dx, 1e-9)), Math.log(h / Math.max(dy, 1e-9))) / Math.log(2);
		setZoom((float) Math.floor(zoom));
	}
}
