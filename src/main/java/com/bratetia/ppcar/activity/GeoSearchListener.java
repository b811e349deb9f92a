/*
 * Receives map search callbacks for MainActivity and uses only address results; every other
 * callback is empty. An address result stores city, province and full address in AppConfig. When
 * the map fragment is showing with its eventsEnabled flag set, it also moves the map to the point,
 * places one marker and clears the flag. The fragment's address text is updated whenever that
 * fragment is showing.
 */
package com.bratetia.ppcar.activity;

import com.baidu.mapapi.map.OverlayItem;
import com.baidu.mapapi.search.MKAddrInfo;
import com.baidu.mapapi.search.MKBusLineResult;
import com.baidu.mapapi.search.MKDrivingRouteResult;
import com.baidu.mapapi.search.MKPoiResult;
import com.baidu.mapapi.search.MKSearchListener;
import com.baidu.mapapi.search.MKShareUrlResult;
import com.baidu.mapapi.search.MKSuggestionResult;
import com.baidu.mapapi.search.MKTransitRouteResult;
import com.baidu.mapapi.search.MKWalkingRouteResult;
import com.bratetia.ppcar.R;
import com.bratetia.ppcar.model.AppConfig;
import com.bratetia.ppcar.ui.MainMapFragment;

class GeoSearchListener implements MKSearchListener {
    final MainActivity activity;

    GeoSearchListener(MainActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onGetAddrResult(MKAddrInfo mKAddrInfo, int error) {
        // Without address components, nothing is stored or shown, not even the address string.
        if (mKAddrInfo.addressComponents != null) {
            AppConfig.getInstance().setCity(mKAddrInfo.addressComponents.city);
            AppConfig.getInstance().setProvince(mKAddrInfo.addressComponents.province);
            
            AppConfig.getInstance().setAddress(mKAddrInfo.strAddr);
            
            // AppConfig is updated even when no map is shown.
            if ((activity.mapView == null) || !(activity.currentFragment instanceof MainMapFragment)) {
                return;
            }
            
            MainMapFragment mapFragment = (MainMapFragment)activity.currentFragment;
            if (mapFragment.eventsEnabled) {
                activity.mapView.getController().animateTo(mKAddrInfo.geoPt);
                mapFragment.overlayItem = new OverlayItem(mKAddrInfo.geoPt, mKAddrInfo.strAddr, null);
                mapFragment.overlayItem.setMarker(activity.getResources().getDrawable(R.drawable.icon_marka));
                // The item is kept in the fragment's overlayItem as well as added to
                // markerOverlay, and refresh() then redraws the map with it.
                mapFragment.markerOverlay.addItem(mapFragment.overlayItem);
    
                activity.mapView.refresh();
                // Once the flag is cleared, later results update the address text only; the map is
                // not re-centred and no further marker is added until the flag is set again.
                mapFragment.eventsEnabled = false;
            }   
    
            mapFragment.setAddress(mKAddrInfo.strAddr);
        }
    }
    
    // Empty responders
    @Override
    public void onGetBusDetailResult(MKBusLineResult mKBusLineResult, int error) {
    }
    @Override
    public void onGetDrivingRouteResult(MKDrivingRouteResult mKDrivingRouteResult, int error) {
    }
    @Override
    public void onGetPoiDetailSearchResult(int type, int error) {
    }
    @Override
    public void onGetPoiResult(MKPoiResult mKPoiResult, int type, int error) {
    }
    @Override
    public void onGetShareUrlResult(MKShareUrlResult mKShareUrlResult, int type, int error) {
    }
    @Override
    public void onGetSuggestionResult(MKSuggestionResult mKSuggestionResult, int error) {
    }
    @Override
    public void onGetTransitRouteResult(MKTransitRouteResult mKTransitRouteResult, int error) {
    }
    @Override
    public void onGetWalkingRouteResult(MKWalkingRouteResult mKWalkingRouteResult, int error) {
    }
}
