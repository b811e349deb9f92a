/*
 * Handles each location fix for MainActivity. It copies the fix into locationData, marks the
 * location as found, and asks the search engine to reverse-geocode a position. That is the fresh
 * fix, or the position already stored in AppConfig when AppConfig is set visible.
 */
package com.bratetia.ppcar.activity;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.bratetia.ppcar.model.AppConfig;

/*
 * Baidu location listener  
 */
//定位SDK监听函数     
public class MyLocationListener implements BDLocationListener {
    final MainActivity activity;
    
    public MyLocationListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        if (location == null)
            return;
        
        activity.locationData.latitude = location.getLatitude();
        activity.locationData.longitude = location.getLongitude();
        activity.locationData.accuracy = location.getRadius();
        activity.locationData.direction = location.getDerect();
        // LocateToastTask checks locationFound, so setting it keeps the no-location toast from
        // being shown.
        activity.locationFound = true;
        activity.refreshTimer.cancel();
        
        GeoPoint geoPoint = null;
        // Only this branch overwrites the stored AppConfig position with the new fix.
        if (!AppConfig.getInstance().isVisible()) {
            AppConfig.getInstance().setLng(activity.locationData.longitude);
            AppConfig.getInstance().setLat(activity.locationData.latitude);
            // GeoPoint takes integer microdegrees: a latitude of 30.5 becomes 30500000, and the
            // int cast truncates any fraction toward zero.
            geoPoint = new GeoPoint(
                    (int) (activity.locationData.latitude * 1e6), 
                    (int) (activity.locationData.longitude * 1e6));
        } else {
            // Use the stored position instead of the current fix
            int lat = (int)(AppConfig.getInstance().getLat() * 1e6);
            int lng = (int)(AppConfig.getInstance().getLng() * 1e6);
            geoPoint = new GeoPoint(lat, lng);
        }
        activity.searchEngine.reverseGeocode(geoPoint);
    }

    @Override
    public void onReceivePoi(BDLocation poiLocation) {
        // Not used.
    }
}
