/*
 * A ListView with a tap-to-load-more footer whose clicks go to a LoadMoreClickListener. The owner
 * reports progress through onLoadStart, onLoadComplete and onAllLoaded. Starting a load removes
 * the footer, completing it adds the footer back only while rows remain off screen, and
 * onAllLoaded removes it for good.
 */
package com.bratetia.ppcar.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bratetia.ppcar.R;

public class ClickMoreListView extends ListView {
	private View footerView;
	TextView footerText;
	View footerLoading;
	OnLoadMoreListener pullDownListener;
	boolean loading;

	private Context context;

	public ClickMoreListView(Context context) {
		super(context);
		initFooter(context);
	}

	public ClickMoreListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initFooter(context);
	}

	private void initFooter(Context context) {
		this.context = context;
		footerView = LayoutInflater.from(this.context).inflate(
				R.layout.pulldown_footer, null);
		footerText = (TextView) footerView
				.findViewById(R.id.pulldown_footer_text);
		footerLoading = footerView.findViewById(R.id.pulldown_footer_loading);
		footerView.setOnClickListener(new LoadMoreClickListener(this));
	}

	private boolean canLoadMore() {
		// Compares the rows on screen with all non-footer rows; for example, positions 0 to 9
		// visible with no footer gives 10 loaded of 25 total, so more can load.
		int visibleStartPostion = this.getFirstVisiblePosition();
		int loadedItems = this.getLastVisiblePosition()
				- this.getFooterViewsCount() - visibleStartPostion + 1;
		int totalItems = this.getCount() - this.getFooterViewsCount();
		return loadedItems < totalItems;
	}

	public void onLoadComplete() {
		loading = false;
		footerText.setVisibility(View.VISIBLE);
		footerLoading.setVisibility(View.GONE);
		// 如果有要加载的东西,加回到列表
		if (this.getFooterViewsCount() == 0 && canLoadMore()) {
			// After the footer is added, the adapter is unwrapped from its header wrapper and set
			// again, so the list rebuilds with the footer in place.
			this.requestLayout();
			this.addFooterView(footerView);
			ListAdapter adapter = this.getAdapter();
			if (adapter instanceof HeaderViewListAdapter)
				adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
			this.setAdapter(adapter);
		}
	}

	public void onLoadStart() {
		loading = true;
		// Removes the footer only if one is attached, so it cannot be tapped again while a load
		// runs.
		if (this.getFooterViewsCount() == 1) {
			footerLoading.setVisibility(View.GONE);
			this.removeFooterView(footerView);
		}
	}

	/**
	 * The last page is in: no footer from now on.
	 */
	public void onAllLoaded() {
		loading = false;
		if (this.getFooterViewsCount() > 0)
			this.removeFooterView(footerView);
	}

	public void setOnPullDownListener(OnLoadMoreListener pullDownListener) {
		this.pullDownListener = pullDownListener;
	}
}
