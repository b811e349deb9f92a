package com.bratetia.ppcar.ui;

import com.baidu.mapapi.map.OverlayItem;

/**
 * Told which marker of a PoiOverlay was tapped.
 */
public interface OnItemTapListener {
	void onItemTap(int index, OverlayItem item);
}
