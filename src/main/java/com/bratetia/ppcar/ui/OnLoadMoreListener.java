/*
 * Callback with no arguments, fired when a list wants its next items.
 */
package com.bratetia.ppcar.ui;

public interface OnLoadMoreListener {
	void onLoadMore();
}
