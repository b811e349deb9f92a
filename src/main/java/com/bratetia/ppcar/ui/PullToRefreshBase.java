/*
 * The intercept and touch handlers share lastY and pulling: a downward drag that starts with the
 * inner view at its top is captured, and the header then grows by half the finger travel.
 * Releasing past one header height holds the header open, shows the refreshing label and calls the
 * LoadCallback's onReload. Releasing short of that collapses the header.
 */
package com.bratetia.ppcar.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A vertical layout holding a pull header above a refreshable view. Pulling the view down from its
 * top past the header height starts a reload (state 2) until onRefreshStarted() resets it.
 */
public abstract class PullToRefreshBase extends LinearLayout {
	/**
	 * 0 is idle or pulled short, 1 is pulled far enough to refresh on release, and 2 is
	 * refreshing.
	 */
	static final int STATE_RESET = 0;
	static final int STATE_RELEASE = 1;
	static final int STATE_REFRESHING = 2;

	int state = STATE_RESET;
	int mode;
	private View refreshableView;
	private TextView headerView;
	private int headerHeight;
	/**
	 * -1 means no ACTION_DOWN since the last release. It is not updated on moves, so the pull is
	 * measured from the touch-down point.
	 */
	private float lastY = -1;
	private boolean pulling = false;
	private boolean disableScrollingWhileRefreshing = true;
	private LoadCallback refreshListener;

	public PullToRefreshBase(Context context) {
		this(context, (AttributeSet) null);
	}

	/**
	 * mode is assigned only after the other constructor has already run createRefreshableView, so
	 * that method still sees mode as 0.
	 */
	public PullToRefreshBase(Context context, int mode) {
		this(context, (AttributeSet) null);
		this.mode = mode;
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		// 48dp in pixels, e.g. 96 at density 2.0. It is both the release threshold and the height
		// held while refreshing.
		headerHeight = (int) (48 * context.getResources().getDisplayMetrics().density);
		headerView = new TextView(context);
		headerView.setGravity(Gravity.CENTER);
		headerView.setText("下拉刷新");
		// The header starts at height 0, so it stays hidden until a pull.
		addView(headerView, new LayoutParams(LayoutParams.FILL_PARENT, 0));
		refreshableView = createRefreshableView(context, attrs);
		addView(refreshableView, new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
	}

	protected abstract View createRefreshableView(Context context, AttributeSet attrs);

	public final View getRefreshableView() {
		return refreshableView;
	}

	public void setDisableScrollingWhileRefreshing(boolean disable) {
		this.disableScrollingWhileRefreshing = disable;
	}

	public void setOnRefreshListener(LoadCallback listener) {
		this.refreshListener = listener;
	}

	protected boolean isPullEnabled() {
		return true;
	}

	// true when the refreshable view shows its first row from the top
	private boolean isReadyForPull() {
		if (refreshableView instanceof AbsListView) {
			AbsListView lv = (AbsListView) refreshableView;
			// An empty list, or one with no laid-out children yet, counts as being at the top.
			if (lv.getCount() == 0 || lv.getChildCount() == 0)
				return true;
			return lv.getFirstVisiblePosition() == 0 && lv.getChildAt(0).getTop() >= 0;
		}
		return refreshableView.getScrollY() == 0;
	}

	private void setHeaderHeight(int height) {
		LayoutParams lp = (LayoutParams) headerView.getLayoutParams();
		lp.height = height;
		headerView.setLayoutParams(lp);
	}

	/**
	 * Ends a reload: hides the header and returns to the reset state.
	 */
	public void onRefreshStarted() {
		state = STATE_RESET;
		pulling = false;
		headerView.setText("下拉刷新");
		setHeaderHeight(0);
	}

	public void onLoadComplete(boolean moreData) {
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// While refreshing, every touch is swallowed so the inner view cannot scroll.
		if (state == STATE_REFRESHING && disableScrollingWhileRefreshing)
			return true;
		if (!isPullEnabled())
			return false;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = event.getY();
			pulling = false;
			break;
		case MotionEvent.ACTION_MOVE:
			// Only a downward move after a recorded ACTION_DOWN, with the inner view at its top,
			// is captured; onTouchEvent then receives the rest of the gesture.
			if (lastY >= 0 && event.getY() - lastY > 0 && isReadyForPull()) {
				pulling = true;
				return true;
			}
			break;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (state == STATE_REFRESHING && disableScrollingWhileRefreshing)
			return true;
		if (!pulling)
			return false;
		switch (event.getAction()) {
		case MotionEvent.ACTION_MOVE:
			// Half the travel, clamped to 0..2×headerHeight for display. With headerHeight 96, a
			// 250px drag gives 125 (release state) and a 150px drag gives 75 (still reset).
			int pulled = (int) ((event.getY() - lastY) / 2);
			setHeaderHeight(Math.max(0, Math.min(pulled, headerHeight * 2)));
			if (pulled >= headerHeight) {
				state = STATE_RELEASE;
				headerView.setText("松开刷新");
			} else {
				state = STATE_RESET;
				headerView.setText("下拉刷新");
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			pulling = false;
			lastY = -1;
			// The header stays at headerHeight until onRefreshStarted() is called.
			if (state == STATE_RELEASE) {
				state = STATE_REFRESHING;
				headerView.setText("正在刷新...");
				setHeaderHeight(headerHeight);
				if (refreshListener != null)
					refreshListener.onReload();
			} else {
				onRefreshStarted();
			}
			return true;
		}
		return true;
	}
}
