/*
 * Refresh callback that, when fired, asks TAPincheActivity to load more items rather than reload
 * the list.
 */
package com.bratetia.ppcar.activity;

import com.bratetia.ppcar.ui.RefreshCallback;

class TAPincheRefreshListener implements RefreshCallback {

	final TAPincheActivity activity;

	TAPincheRefreshListener(TAPincheActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {

		activity.loadMore();
	}

}
