/*
 * Reacts to the end of a map animation. It stores the new center in fragment.mapCenter, shows
 * R.string.locating while searchEngine looks up that point's address, and schedules a refresh. The
 * other map callbacks do nothing.
 */
package com.bratetia.ppcar.ui;

import android.graphics.Bitmap;

import com.baidu.mapapi.map.MKMapViewListener;
import com.baidu.mapapi.map.MapPoi;
import com.bratetia.ppcar.R;

public class MapViewEventListener implements MKMapViewListener
{
	final MainMapFragment fragment;

	public MapViewEventListener(MainMapFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onMapAnimationFinish()
	{
		// 更新当前地址
		fragment.addressView.setText(R.string.locating);
		fragment.mapCenter = fragment.mapView.getMapCenter();
		fragment.activity.searchEngine.reverseGeocode(fragment.mapCenter);
		fragment.scheduleRefresh();
	}

	@Override
	public void onClickMapPoi(MapPoi mapPoiInfo)
	{
	}

	@Override
	public void onGetCurrentMap(Bitmap b)
	{
	}

	@Override
	public void onMapLoadFinish()
	{
	}

	@Override
	public void onMapMoveFinish()
	{
	}
}
