/*
 * Forwards the list view's load-more event to the activity's loadMoreIfNeeded method, with no
 * logic of its own.
 */
package com.bratetia.ppcar.activity;

import com.bratetia.ppcar.ui.OnLoadMoreListener;

class InviteQQLoadMoreListener implements OnLoadMoreListener {

	final InviteQQWeiFriendActivity activity;
	
	InviteQQLoadMoreListener(InviteQQWeiFriendActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onLoadMore() {
		activity.loadMoreIfNeeded();
	}
}
