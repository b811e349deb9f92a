package com.bratetia.ppcar.ui;

import android.view.View;

/**
 * Footer tap of ClickMoreListView: starts loading the next page unless one is loading.
 */
class LoadMoreClickListener implements View.OnClickListener {
	final ClickMoreListView listView;

	LoadMoreClickListener(ClickMoreListView listView) {
		this.listView = listView;
	}

	@Override
	public void onClick(View v) {
		if (listView.loading)
			return;
		listView.onLoadStart();
		if (listView.pullDownListener != null)
			listView.pullDownListener.onLoadMore();
	}
}
