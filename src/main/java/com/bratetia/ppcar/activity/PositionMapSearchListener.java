/*
 * Receives Baidu map search results for the position map activity and updates its map view, popup
 * and result intent. A reverse geocode started by the touch listener ends in onGetAddrResult. That
 * method places a marker, shows an address popup or a toast, and centres the map once. In pick
 * mode it also records the address and coordinates as departure extras. Driving route results
 * replace all overlays with the first route and frame it; the other search callbacks have empty
 * bodies.
 */
package com.bratetia.ppcar.activity;

import android.graphics.Point;
import android.util.Log;
import android.widget.Toast;

import com.baidu.mapapi.map.RouteOverlay;
import com.baidu.mapapi.search.MKAddrInfo;
import com.baidu.mapapi.search.MKBusLineResult;
import com.baidu.mapapi.search.MKDrivingRouteResult;
import com.baidu.mapapi.search.MKPoiResult;
import com.baidu.mapapi.search.MKSearchListener;
import com.baidu.mapapi.search.MKShareUrlResult;
import com.baidu.mapapi.search.MKSuggestionResult;
import com.baidu.mapapi.search.MKTransitRouteResult;
import com.baidu.mapapi.search.MKWalkingRouteResult;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.baidu.platform.comapi.map.Projection;

class PositionMapSearchListener implements MKSearchListener {
    final PositionMapActivity activity;

    PositionMapSearchListener(PositionMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGetAddrResult(MKAddrInfo result, int arg1) {
        // An error code of 0 with a non-null address string is the only case handled; failed
        // lookups change nothing.
        if (arg1 == 0 && result != null && result.strAddr != null) {
            GeoPoint p = result.geoPt;
            activity.showMarker(p, result.strAddr);
            Log.e("debug", "onGetAddrResult 1");
            // With needReverseGeocode on, the address popup is anchored at the looked-up point;
            // with it off, the toast says the start and end cannot be the same place.
            if (activity.needReverseGeocode) {
                activity.popupOverlay.showPopup(activity.buildPopupBitmap(result.strAddr),
                        result.geoPt, 40);
            } else {
                Toast.makeText(activity, "起点终点不能为同一地点", Toast.LENGTH_SHORT).show();
            }

            // mapReady works as a one-shot flag: only the first result after it is set animates
            // the camera, and later lookups leave the view unmoved.
            if (activity.mapReady) {
                activity.mapView.getController().animateTo(p);
                activity.mapReady = false;
            }
            activity.mapView.refresh();
            if (activity.canLongClick) {
                activity.intent.putExtra("Departure", result.strAddr);

                // Coordinates come as integer micro-degrees, so dividing by 1.0E6 gives decimal
                // degrees, e.g. 39915000 becomes 39.915.
                activity.intent.putExtra("dept_longitude", p.getLongitudeE6() / 1.0E6);
                activity.intent.putExtra("dept_latitude", p.getLatitudeE6() / 1.0E6);

            }
        }
    }

    @Override
    public void onGetDrivingRouteResult(MKDrivingRouteResult result, int error) {
        // Only the first route of the first plan is drawn, and clearing the overlays first removes
        // the marker and any earlier route.
        if (error == 0 && result != null) {
            RouteOverlay routeOverlay = new RouteOverlay(activity, activity.mapView);
            routeOverlay.setData(result.getPlan(0).getRoute(0));
            activity.mapView.getOverlays().clear();
            activity.mapView.getOverlays().add(routeOverlay);
            activity.mapView.refresh();
            activity.mapView.getController().zoomToSpan(routeOverlay.getLatSpanE6(),
                    routeOverlay.getLonSpanE6());
            Projection projection = activity.mapView.getProjection();
            Point startPoint = new Point();
            projection.toPixels(result.getStart().pt, startPoint);
            Point endPoint = new Point();
            projection.toPixels(result.getEnd().pt, endPoint);
            // The centre is the midpoint of the start and end pixels' bounding box: start (100,
            // 400) and end (300, 200) give min (100, 200), max (300, 400), centre (200, 300),
            // turned back into a GeoPoint to animate to.
            Point mapCenterPoint = new Point(
                    startPoint.x < endPoint.x ? startPoint.x : endPoint.x,
                    startPoint.y < endPoint.y ? startPoint.y : endPoint.y);
            Point maxPoint = new Point(
                    startPoint.x > endPoint.x ? startPoint.x : endPoint.x,
                    startPoint.y > endPoint.y ? startPoint.y : endPoint.y);
            mapCenterPoint.x = (mapCenterPoint.x + maxPoint.x) / 2;
            mapCenterPoint.y = (mapCenterPoint.y + maxPoint.y) / 2;
            activity.mapView.getController().animateTo(projection.fromPixels(mapCenterPoint.x,
                    mapCenterPoint.y));
        } else {
            // Any non-zero error or null result gets a toast saying no result was found.
            Toast.makeText(activity, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * This and the callbacks below have empty bodies, so POI, bus, suggestion, transit, walking
     * and share-URL results are dropped.
     */
    @Override
    public void onGetPoiDetailSearchResult(int arg0, int arg1) {
    }

    @Override
    public void onGetPoiResult(MKPoiResult result, int arg1, int arg2) {
    }

    @Override
    public void onGetBusDetailResult(MKBusLineResult result, int iError) {
    }

    @Override
    public void onGetSuggestionResult(MKSuggestionResult res, int arg1) {
    }

    @Override
    public void onGetTransitRouteResult(MKTransitRouteResult res, int error) {
    }

    @Override
    public void onGetWalkingRouteResult(MKWalkingRouteResult res, int error) {
    }

    @Override
    public void onGetShareUrlResult(MKShareUrlResult result, int type, int error) {
    }
}
