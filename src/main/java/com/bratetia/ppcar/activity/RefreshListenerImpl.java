/*
 * Forwards each load-more request from the list to WeiboFriendActivity.loadMoreFriends.
 */
package com.bratetia.ppcar.activity;

import com.bratetia.ppcar.ui.OnLoadMoreListener;

class RefreshListenerImpl implements OnLoadMoreListener {
	final WeiboFriendActivity activity;

	RefreshListenerImpl(WeiboFriendActivity activity) {
		this.activity = activity;
	}

	public void onLoadMore() {
		this.activity.loadMoreFriends();
	}
}
