package com.bratetia.ppcar.ui;

import android.view.View;

/**
 * "Load more" footer tap: shows the spinner and asks for the next page.
 */
class FooterClickListener implements View.OnClickListener {
	final PullToRefreshListView listView;

	FooterClickListener(PullToRefreshListView listView) {
		this.listView = listView;
	}

	@Override
	public void onClick(View v) {
		if (listView.loadMoreProgress.getVisibility() == View.VISIBLE)
			return;
		listView.loadMoreProgress.setVisibility(View.VISIBLE);
		listView.loadMoreText.setText("正在加载...");
		if (listView.loadMoreCallback != null)
			listView.loadMoreCallback.onRefresh();
	}
}
