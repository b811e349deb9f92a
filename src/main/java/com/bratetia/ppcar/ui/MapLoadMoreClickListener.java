/*
 * Requests the next page of events for the selected marker when the load-more view is clicked.
 * That view is swapped for the loading bar until MapMessageHandler's message 2 appends the results
 * and decides whether load more shows again.
 */
package com.bratetia.ppcar.ui;

import android.os.Message;
import android.view.View;

import com.bratetia.ppcar.request.ApiRequest;
import com.bratetia.ppcar.request.NearbyEventMapRequest;
import com.bratetia.ppcar.task.ProgressAsyncTask;

/**
 * @description 点击监听，加载更多事件
 */
class MapLoadMoreClickListener implements View.OnClickListener {
	final MainMapFragment fragment;

	MapLoadMoreClickListener(MainMapFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.loadMoreView.setVisibility(View.GONE);
		fragment.loadingBar.setVisibility(View.VISIBLE);
		// 显示浮动事件详情
		double longitude = (double) fragment.mapCenter.getLongitudeE6()
				/ 1000000.0d;
		double latitude = (double) fragment.mapCenter.getLatitudeE6() / 1000000.0d;
		Message eventMsg = fragment.handler.obtainMessage(2);
		fragment.secondaryLoadTask = new ProgressAsyncTask(fragment.activity,
				fragment.handler, false);
		// The offset is the number of events already held. For example, after a first page of 10
		// it is 10, so the reply continues from the 11th.
		ApiRequest apiRequest = new NearbyEventMapRequest(
				1020, eventMsg, fragment.activity,
				latitude, longitude,
				(double) fragment.anchorPoint.getLatitudeE6() / 1E6,
				(double) fragment.anchorPoint.getLongitudeE6() / 1E6,
				fragment.activity.filterConditions, fragment.eventList.size(),
				fragment.selectedIndex);
		fragment.secondaryLoadTask.execute(apiRequest);
	}
}
