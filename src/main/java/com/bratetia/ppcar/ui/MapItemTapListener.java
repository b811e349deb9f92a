/*
 * Handles taps on map markers. A tap while the event panel is filled closes and resets it.
 * Otherwise, a logged-in user's tap loads the events behind that marker. The load shares fragment
 * state with MapLoadMoreClickListener and MapMessageHandler: selectedIndex holds the marker id,
 * unusedCount holds its event count, and results come back as handler message 2.
 */
package com.bratetia.ppcar.ui;

import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.mapapi.map.OverlayItem;
import com.bratetia.ppcar.request.ApiRequest;
import com.bratetia.ppcar.request.NearbyEventMapRequest;
import com.bratetia.ppcar.task.ProgressAsyncTask;
import com.bratetia.ppcar.util.AppPreferences;

/**
 * @description 地图标志OnTap监听器
 */
class MapItemTapListener implements OnItemTapListener {
	final MainMapFragment fragment;

	MapItemTapListener(MainMapFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemTap(int index, OverlayItem item) {
		// Indexes at or past itemList's size do nothing. This includes fragment.overlayItem, which
		// MapMessageHandler appends after all markers.
		if (index < fragment.itemList.size()) {
			// With the panel open and filled, a tap on any marker only closes and resets it, like
			// a tap on the bare map.
			if (fragment.eventDetailContainer.getVisibility() == View.VISIBLE
					&& fragment.eventList.size() > 0) {
				((ViewGroup) fragment.sponsorsScroll.getChildAt(0))
						.removeAllViews();
				((ViewGroup) fragment.sponsorsScroll.getChildAt(0))
						.addView(fragment.loadMoreView);
				((ViewGroup) fragment.sponsorsScroll.getChildAt(0))
						.addView(fragment.loadingBar);
				fragment.eventList.clear();
				fragment.selectedIndex = -1;
				fragment.unusedCount = 0;
				fragment.backgroundView = null;
				fragment.eventDetailContainer.setVisibility(View.GONE);
			} else {
				// 未登录时提示登录
				if (!AppPreferences.isLoggedIn()) {
					fragment.showLoginDialog();
				} else {
					MapMarkerInfo markerInfo = fragment.itemList.get(index);
					// Reaching here with the panel visible means its list is still empty. This
					// test therefore stops a second request for the marker that is already
					// loading.
					if (fragment.selectedIndex != markerInfo.id
							|| fragment.eventDetailContainer.getVisibility() != View.VISIBLE) {
						// Photos from an earlier marker are removed and the loading bar is shown
						// in place of load more.
						if (fragment.eventList.size() > 0) {
							((ViewGroup) fragment.sponsorsScroll.getChildAt(0))
									.removeAllViews();
							((ViewGroup) fragment.sponsorsScroll.getChildAt(0))
									.addView(fragment.loadMoreView);
							((ViewGroup) fragment.sponsorsScroll.getChildAt(0))
									.addView(fragment.loadingBar);
							fragment.loadMoreView.setVisibility(View.GONE);
							fragment.loadingBar.setVisibility(View.VISIBLE);
							fragment.eventList.clear();
						}
						fragment.selectedIndex = markerInfo.id;
						fragment.unusedCount = markerInfo.count;
						// 显示浮动事件详情
						double longitude = (double) fragment.mapCenter
								.getLongitudeE6() / 1000000.0d;
						double latitude = (double) fragment.mapCenter
								.getLatitudeE6() / 1000000.0d;
						// Cancelling the earlier task and dropping queued message 2 stop a
						// previous marker's results from being appended to this marker's list.
						if (fragment.secondaryLoadTask != null) {
							fragment.secondaryLoadTask.cancel(true);
						}
						fragment.handler.removeMessages(2);
						Message eventMsg = fragment.handler.obtainMessage(2);
						fragment.secondaryLoadTask = new ProgressAsyncTask(
								fragment.activity, fragment.handler, false);
						// Offset 0 asks for the first page of the marker whose id is in
						// selectedIndex. The load-more click passes eventList.size() instead.
						ApiRequest apiRequest = new NearbyEventMapRequest(
								1020, eventMsg,
								fragment.activity, latitude, longitude,
								(double) fragment.anchorPoint.getLatitudeE6() / 1E6,
								(double) fragment.anchorPoint.getLongitudeE6() / 1E6,
								fragment.activity.filterConditions, 0, fragment.selectedIndex);
						fragment.secondaryLoadTask.execute(apiRequest);
					}
				}
			}
		}
	}
}
