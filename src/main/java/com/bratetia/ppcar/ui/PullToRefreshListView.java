/*
 * A PullToRefreshBase whose refreshable view is an InternalListView with a tappable load-more
 * footer. Every constructor leaves scrolling enabled during refresh and builds the footer once.
 * showFooter and hideFooter then add or remove that same footer view, depending on whether the
 * list overflows the screen. The adapter must be set through setListAdapter, because showFooter
 * re-applies the stored adapter after adding the footer.
 */
package com.bratetia.ppcar.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bratetia.ppcar.R;

public class PullToRefreshListView extends PullToRefreshBase {
	ListAdapter listAdapter;
	ViewGroup footerView;
	TextView loadMoreText;
	ProgressBar loadMoreProgress;
	RefreshCallback loadMoreCallback;

	public PullToRefreshListView(Context context) {
		super(context);
		setDisableScrollingWhileRefreshing(false);
		initFooter(context);
	}

	public PullToRefreshListView(Context context, int mode) {
		super(context, mode);
		setDisableScrollingWhileRefreshing(false);
		initFooter(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setDisableScrollingWhileRefreshing(false);
		initFooter(context);
	}

	// true when not all list items (footers excluded) fit on screen
	private boolean hasHiddenItems() {
		ListView listView = (ListView) getRefreshableView();
		int first = listView.getFirstVisiblePosition();
		int footers = listView.getFooterViewsCount();
		// Worked example: first 0, last 9 and one footer give 9 - 1 - 0 + 1 = 9 visible rows; with
		// getCount 21 there are 20 items, and 9 < 20 means some are hidden.
		int visible = listView.getLastVisiblePosition()-footers-first + 1;
		if(visible < (listView.getCount()-footers))
			return true;
		else
			return false;
	}

	@Override
	protected View createRefreshableView(Context context, AttributeSet attrs) {
		return createListView(context, attrs);
	}

	void initFooter(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		footerView = (ViewGroup) inflater.inflate(R.layout.loadmore_footer, null);
		loadMoreProgress = (ProgressBar) footerView.findViewById(R.id.load_more_progress);
		loadMoreText = (TextView) footerView.findViewById(R.id.load_more_descp);
		footerView.setClickable(true);
		footerView.setOnClickListener(new FooterClickListener(this));
	}

	@Override
	public void onLoadComplete(boolean moreData) {
		// The footer is reset first. It is then removed when every item fits or when moreData is
		// true, and shown only when items overflow and moreData is false.
		resetFooter();
		if(!hasHiddenItems())
			hideFooter();
		else if(moreData)
			hideFooter();
		else
			showFooter();
	}

	@Override
	protected boolean isPullEnabled() {
		// Pulling is also refused while the inherited state equals 2.
		return super.isPullEnabled() && state != 2;
	}

	protected final ListView createListView(Context context, AttributeSet attrs) {
		final ListView lv;
		lv = new InternalListView(this, context, attrs);
		lv.setId(android.R.id.list);
		return lv;
	}

	@Override
	public void onRefreshStarted() {
		// After the base class starts the refresh, the footer comes back if the list overflows.
		super.onRefreshStarted();
		showFooter();
	}

	public void showFooter() {
		InternalListView lv = (InternalListView) getRefreshableView();
		// The footer-count check stops the footer from being added twice. Re-setting the stored
		// adapter afterwards lets the list wrap it together with the new footer, which older
		// ListView versions only do inside setAdapter.
		if (hasHiddenItems() && lv.getFooterViewsCount() == 0) {
			lv.addFooterView(footerView);
			lv.setAdapter(listAdapter);
		}
	}

	public void hideFooter() {
		InternalListView lv = (InternalListView) getRefreshableView();
		if (lv.getFooterViewsCount() > 0) {
			lv.removeFooterView(footerView);
		}
	}

	/**
	 * Returns the context menu info of the inner list view.
	 */
	@Override
	public ContextMenu.ContextMenuInfo getContextMenuInfo() {
		// Because the info comes from InternalListView, AdapterContextMenuInfo positions such as
		// those read in MyEventFragment refer to its rows.
		return ((InternalListView) getRefreshableView()).getContextMenuInfo();
	}

	void resetFooter() {
		// Hides the spinner and restores the footer's load-more prompt text.
		loadMoreProgress.setVisibility(View.GONE);
		loadMoreText.setText("点击加载更多");
	}

	public void setListAdapter(ListAdapter adapter) {
		ListView lv = (ListView) getRefreshableView();
		lv.setAdapter(adapter);
		// Kept so showFooter can re-apply it after adding the footer.
		this.listAdapter = adapter;
	}

	public void setLoadmoreListener(RefreshCallback callback) {
		this.loadMoreCallback = callback;
	}
}
