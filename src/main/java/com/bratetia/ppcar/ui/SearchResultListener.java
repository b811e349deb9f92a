/*
 * Handles map search callbacks, and only the address result does any work. It centres the map on
 * the found point, shows a marker and a popup with the address, and records the address and
 * coordinates in the activity intent as departure or destination. A non-empty fragment.addressText
 * overrides the returned address once and is then cleared. The other callbacks are empty.
 */
package com.bratetia.ppcar.ui;

import android.widget.Toast;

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
import com.bratetia.ppcar.util.DensityUtil;

class SearchResultListener implements MKSearchListener {
	final DeptAndDestFragment fragment;

	SearchResultListener(DeptAndDestFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onGetAddrResult(MKAddrInfo result, int iError) {
		if (result != null && result.strAddr != null) {
			GeoPoint geoPoint = result.geoPt;
			String address;
			// addressText lets the caller keep its own label for the point; it is reset to empty
			// at the end, so later results fall back to strAddr.
			if (fragment.addressText.isEmpty()) {
				address = result.strAddr;
			} else {
				address = fragment.addressText;
			}
			fragment.mapView.getController().animateTo(geoPoint);

			fragment.showMarker(geoPoint,address);
			fragment.mapPopup.setAddress(address);
			fragment.mapPopup
					.showPopup(DensityUtil.createPopupBitmap(fragment.activity, address),
							result.geoPt, DeptAndDestFragment.popupOffsetY);
			fragment.mapView.refresh();
			if (!fragment.activity.pendingCancel) {
				fragment.activity.intent.putExtra("Departure", address);
				// Coordinates come as integer micro-degrees; dividing by 1e6 gives degrees as a
				// double, e.g. 39915000 becomes 39.915.
				fragment.activity.intent.putExtra("dept_longitude", geoPoint.getLongitudeE6()/1e6);
				fragment.activity.intent.putExtra("dept_latitude", geoPoint.getLatitudeE6()/1e6);
			} else {
				fragment.activity.intent.putExtra("Destination", address);
				fragment.activity.intent.putExtra("dest_longitude", geoPoint.getLongitudeE6()/1e6);
				fragment.activity.intent.putExtra("dest_latitude", geoPoint.getLatitudeE6()/1e6);
			}
			// evt_sub_type must already be in the intent, because getStringExtra returns null when
			// it is absent and equals would then throw.
			if(fragment.activity.intent.getStringExtra("evt_sub_type").equals("OFF_AIRPORT")){
				fragment.activity.intent.putExtra("downtown_lat", geoPoint.getLatitudeE6()/1e6);
				fragment.activity.intent.putExtra("downtown_lng", geoPoint.getLongitudeE6()/1e6);
			}
			fragment.addressText = "";
		} else {
			// With no result or no address string, a short toast is shown and neither the map nor
			// the intent changes.
			Toast.makeText(fragment.activity, "未搜索到地点", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onGetBusDetailResult(MKBusLineResult result, int iError) {

	}

	@Override
	public void onGetDrivingRouteResult(MKDrivingRouteResult result, int iError) {

	}

	@Override
	public void onGetPoiDetailSearchResult(int type, int iError) {
	}

	@Override
	public void onGetPoiResult(MKPoiResult result, int arg1, int iError) {

	}
	

	@Override
	public void onGetShareUrlResult(MKShareUrlResult result, int type,
			int error) {

	}
 

	@Override
	public void onGetSuggestionResult(MKSuggestionResult result, int iError) {
	}

	@Override
	public void onGetTransitRouteResult(MKTransitRouteResult result, int iError) {

	}

	@Override
	public void onGetWalkingRouteResult(MKWalkingRouteResult result, int iError) {

	}
}
