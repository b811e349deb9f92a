/*
 * Turns a touch on the map into a geographic point and asks geoSearch to reverse-geocode it.
 */
package com.bratetia.ppcar.ui;

import android.view.MotionEvent;

import com.baidu.platform.comapi.basestruct.GeoPoint;

class MapTouchListener implements TouchListener {
	final DeptAndDestFragment fragment;
	
	MapTouchListener(DeptAndDestFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onTouch(MotionEvent event) {
		int rawX = (int) event.getRawX();
		int rawY = (int) event.getRawY();

		// Convert screen coordinates into coordinates relative to the map view
		int[] location = new int[2];
		fragment.mapView.getLocationOnScreen(location);
		// fromPixels expects pixels relative to the view: a map whose top-left sits at screen (0,
		// 200) turns a raw touch at (50, 300) into (50, 100).
		rawX = rawX - location[0];
		rawY = rawY - location[1];

		final GeoPoint geoPoint = fragment.mapView.getProjection().fromPixels(
				rawX, rawY);

		fragment.geoSearch.reverseGeocode(geoPoint);
	}
}
