package com.bratetia.ppcar.ui;

import android.graphics.Bitmap;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.PopupClickListener;
import com.baidu.mapapi.map.PopupOverlay;
import com.baidu.platform.comapi.basestruct.GeoPoint;

/**
 * The address popup of the publish map: remembers the address shown and the point it stands on.
 */
public class PositionedPopupOverlay extends PopupOverlay {
	private String address = "";
	private GeoPoint geoPoint;

	public PositionedPopupOverlay(MapView mapView, PopupClickListener listener) {
		super(mapView, listener);
	}

	@Override
	public void showPopup(Bitmap bitmap, GeoPoint point, int yOffset) {
		this.geoPoint = point;
		super.showPopup(bitmap, point, yOffset);
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getAddress() {
		return address;
	}

	public GeoPoint getGeoPoint() {
		return geoPoint;
	}
}
