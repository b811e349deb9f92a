/*
 * Load-more hook for the invite list that forwards each request to the activity's loadMore.
 */
package com.bratetia.ppcar.activity;

import com.bratetia.ppcar.ui.OnLoadMoreListener;

class InviteCallback implements OnLoadMoreListener {

	final InviteSinaWeiFriendActivity activity;

	InviteCallback(InviteSinaWeiFriendActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLoadMore() {
		activity.loadMore();
	}
}
