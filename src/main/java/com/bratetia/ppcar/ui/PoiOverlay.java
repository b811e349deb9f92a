package com.bratetia.ppcar.ui;

import android.app.Activity;
import android.graphics.drawable.Drawable;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayItem;

import java.util.ArrayList;
import java.util.List;

/**
 * A map layer of markers drawn with one marker image; a tap on a marker goes to the tap listener.
 */
public class PoiOverlay extends Overlay {
	private final Drawable marker;
	private final MapView mapView;
	private final List<OverlayItem> items = new ArrayList<OverlayItem>();
	private OnItemTapListener tapListener;

	public PoiOverlay(Drawable marker, Activity activity, MapView mapView, boolean centerOnTap) {
		this.marker = marker;
		this.mapView = mapView;
	}

	public void addItem(OverlayItem item) {
		if (item.getMarker() == null)
			item.setMarker(marker);
		items.add(item);
	}

	public void removeAll() {
		items.clear();
	}

	public void clearItems() {
		items.clear();
	}

	public void setTapListener(OnItemTapListener listener) {
		this.tapListener = listener;
	}

	// the map's tap on marker index
	public boolean onTap(int index) {
		if (tapListener != null && index >= 0 && index < items.size())
			tapListener.onItemTap(index, items.get(index));
		return true;
	}
}
