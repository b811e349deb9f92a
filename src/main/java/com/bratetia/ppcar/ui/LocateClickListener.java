/*
 * Recentres the map of the departure and destination step on the position stored in AppConfig.
 */
package com.bratetia.ppcar.ui;

import android.view.View;

import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.bratetia.ppcar.model.AppConfig;

/**
 * Centres the map on my current position.
 */
class LocateClickListener implements View.OnClickListener {
	final DeptAndDestFragment fragment;

	LocateClickListener(DeptAndDestFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		// GeoPoint takes microdegrees, so each degree value is scaled by 1e6 and truncated; 39.9
		// becomes 39900000.
		GeoPoint me = new GeoPoint((int) (AppConfig.getInstance().getLatitude() * 1e6),
				(int) (AppConfig.getInstance().getLongitude() * 1e6));
		fragment.mapView.getController().animateTo(me);
	}
}
