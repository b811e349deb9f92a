/*
 * Turns a touch on the position map into a reverse geocode request, whose answer arrives in the
 * search listener's onGetAddrResult.
 */
package com.bratetia.ppcar.activity;

import android.view.MotionEvent;

import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.bratetia.ppcar.ui.TouchListener;

class PositionMapTouchListener implements TouchListener {
    final PositionMapActivity activity;

    PositionMapTouchListener(PositionMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTouch(MotionEvent event) {
        int curX = (int) event.getRawX();
        int curY = (int) event.getRawY();
        // Raw coordinates are screen-relative, so the map's on-screen origin is subtracted: a
        // touch at raw (500, 900) on a map at (0, 150) becomes map pixel (500, 750) before
        // projection.
        activity.mapView.getLocationOnScreen(activity.location);
        curX = curX - activity.location[0];
        curY = curY - activity.location[1];
        GeoPoint p = activity.mapView.getProjection()
                .fromPixels(curX, curY);
        activity.search.reverseGeocode(p);
    }
}
