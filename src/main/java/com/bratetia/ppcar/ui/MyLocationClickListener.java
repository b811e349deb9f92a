/*
 * Moves the map view to the user's location stored in AppConfig when clicked.
 */
package com.bratetia.ppcar.ui;

import android.view.View;

import com.baidu.mapapi.map.MapController;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.bratetia.ppcar.model.AppConfig;

// Inner class of MainMapFragment.
class MyLocationClickListener implements View.OnClickListener 
{
	MainMapFragment fragment;
	
	MyLocationClickListener(MainMapFragment fragment) {
		this.fragment = fragment;
	}

	/** 点击定位 */
    @Override
    public void onClick(View view) {                  
    	// GeoPoint takes integer microdegrees, so each coordinate is multiplied by 1E6 and
    	// truncated; a latitude of 39.5 becomes 39500000.
    	GeoPoint currentPoint = new GeoPoint(
        		(int)(AppConfig.getInstance().getLatitude()*1E6), 
        		(int)(AppConfig.getInstance().getLongitude()*1E6));
        MapController mc = fragment.mapView.getController();
        mc.animateTo(currentPoint);
    }
}
