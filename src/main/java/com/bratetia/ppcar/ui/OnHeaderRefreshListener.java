package com.bratetia.ppcar.ui;

/**
 * Told when PullToRefreshView's header starts refreshing.
 */
public interface OnHeaderRefreshListener {
	void onHeaderRefresh(PullToRefreshView view);
}
