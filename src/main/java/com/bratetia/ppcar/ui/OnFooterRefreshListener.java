package com.bratetia.ppcar.ui;

/**
 * Told when PullToRefreshView's footer starts loading more.
 */
public interface OnFooterRefreshListener {
	void onFooterRefresh(PullToRefreshView view);
}
