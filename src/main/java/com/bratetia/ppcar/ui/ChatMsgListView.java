/*
 * A ListView with a pull-to-refresh header. When the list is at its top and the user drags down, a
 * header slides in; releasing it far enough triggers a refresh callback. The header is measured
 * once and then hidden by a negative top padding equal to its height, and touch moves change that
 * padding to reveal it. A small state machine (DONE, PULL_TO_REFRESH, RELEASE_TO_REFRESH,
 * REFRESHING) drives both the padding and the arrow, text and progress bar that are shown.
 * Dragging works only after setonRefreshListener is called, and the owner must call
 * onRefreshComplete to return to DONE.
 */
package com.bratetia.ppcar.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bratetia.ppcar.R;

import java.util.Date;

public class ChatMsgListView extends ListView implements AbsListView.OnScrollListener {

	private LayoutInflater inflater;
	private LinearLayout headerView;

	private TextView tipsTextView;
	private TextView lastUpdatedTextView;
	private ImageView arrowImageView;
	private ProgressBar headerProgressBar;

	private final static int RELEASE_TO_REFRESH = 0;
	private final static int PULL_TO_REFRESH = 1;
	private final static int REFRESHING = 2;
	private final static int DONE = 3;
	private final static int LOADING = 4;

	// 实际的padding的距离与界面上偏移距离的比例
	private final static int RATIO = 3;

	/**
	 * True after the arrow has turned up for the release state, so that going back to the pull
	 * state turns it down exactly once.
	 */
	private boolean flipped;
	private int headerWidth;
	private int headerHeight;

	/**
	 * Y of the touch where the drag began; every header offset is measured from it.
	 */
	private int startY;
	/**
	 * First visible adapter position, updated from onScroll; a drag can start only while it is 0.
	 */
	private int firstVisibleItem;
	private int headerState;

	private RotateAnimation rotateUpAnimation;
	private RotateAnimation rotateDownAnimation;
	private boolean dragging;

	private Context context;
	private ChatListRefreshListener refreshListener;
	private ChatListCallback endRefreshListener;
	private boolean refreshEnabled;

	public ChatMsgListView(Context context) {
		super(context);
		initHeader(context);
	}

	public ChatMsgListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initHeader(context);
	}

	private boolean headerAdded = false;
	
	private void initHeader(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(this.context);

		headerView = (LinearLayout) inflater.inflate(R.layout.head, null);
		arrowImageView = (ImageView) headerView
				.findViewById(R.id.head_arrowImageView);
		arrowImageView.setMinimumWidth(70);
		arrowImageView.setMinimumHeight(50);
		
		headerProgressBar = (ProgressBar) headerView
				.findViewById(R.id.head_progressBar);
		tipsTextView = (TextView) headerView
				.findViewById(R.id.head_tipsTextView);
		lastUpdatedTextView = (TextView) headerView
				.findViewById(R.id.head_lastUpdatedTextView);

		// The header has no size before layout, so it is measured by hand to learn how far to hide
		// it.
		measureView(headerView);
		headerHeight = headerView.getMeasuredHeight();
		headerWidth = headerView.getMeasuredWidth();
		// A negative top padding equal to the header's height pushes it fully out of sight.
		headerView.setPadding(0, -1 * headerHeight, 0, 0);
		headerView.invalidate();
		Log.v("size", "width:" + headerWidth + " height:" + headerHeight);
		// Added as a non-selectable header when the view is built.
		addHeaderView(headerView, null, false);
		setOnScrollListener(this);
		// Turns the arrow from down to up over 250 ms and keeps the end pose; the down animation
		// reverses it in 200 ms.
		rotateUpAnimation = new RotateAnimation(0f, -180f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		rotateUpAnimation.setInterpolator(new LinearInterpolator());
		rotateUpAnimation.setDuration(250);
		rotateUpAnimation.setFillAfter(true);
		rotateDownAnimation = new RotateAnimation(-180f, 0f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		rotateDownAnimation.setInterpolator(new LinearInterpolator());
		rotateDownAnimation.setDuration(200);
		rotateDownAnimation.setFillAfter(true);
		headerState = DONE;
		// Touch handling stays off until a refresh listener is set.
		refreshEnabled = false;
	}

	private void measureView(View view) {
		ViewGroup.LayoutParams p = view.getLayoutParams();
		if (p == null) {
			p = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		// Passing 0 as the parent spec means an unspecified parent, so the header is measured at
		// the width its content wants.
		int width = ViewGroup.getChildMeasureSpec(0, 0, p.width);
		int height = p.height;
		int childHeightSpec;
		// A fixed layout height is measured exactly, while wrap or fill heights are measured
		// unconstrained.
		if (height > 0) {
			childHeightSpec = MeasureSpec.makeMeasureSpec(height,
					MeasureSpec.EXACTLY);
		} else {
			childHeightSpec = MeasureSpec.makeMeasureSpec(0,
					MeasureSpec.UNSPECIFIED);
		}
		view.measure(width, childHeightSpec);
	}

	/**
	 * Applies headerState to the header's padding and widgets; each branch sets only what that
	 * state needs.
	 */
	private void updateHeaderState() {
		switch (headerState) {
		case DONE:
			// 完成状态
			headerView.setPadding(0, -1 * headerHeight, 0, 0);
			headerProgressBar.setVisibility(View.GONE);

			arrowImageView.clearAnimation();
			arrowImageView.setImageResource(R.drawable.z_arrow_down);
			tipsTextView.setText(R.string.pull_refresh);
			lastUpdatedTextView.setVisibility(View.VISIBLE);
			break;

		case REFRESHING:
			// Zero padding keeps the whole header visible while the refresh runs.
			headerView.setPadding(0, 0, 0, 0);
			headerProgressBar.setVisibility(View.VISIBLE);
			
			arrowImageView.clearAnimation();
			arrowImageView.setVisibility(View.GONE);
			tipsTextView.setText(R.string.refreshing);
			lastUpdatedTextView.setVisibility(View.VISIBLE);
			break;

		case PULL_TO_REFRESH:
			headerProgressBar.setVisibility(View.GONE);
			tipsTextView.setVisibility(View.VISIBLE);
			lastUpdatedTextView.setVisibility(View.VISIBLE);
			arrowImageView.clearAnimation();
			arrowImageView.setVisibility(View.VISIBLE);

			// The arrow turns back down only when coming from the release state.
			if (flipped) {
				flipped = false;
				arrowImageView.clearAnimation();
				arrowImageView.startAnimation(rotateDownAnimation);
				tipsTextView.setText(R.string.pull_refresh);
			} else {
				tipsTextView.setText(R.string.pull_refresh);
			}
			break;

		case RELEASE_TO_REFRESH:
			arrowImageView.setVisibility(View.VISIBLE);
			headerProgressBar.setVisibility(View.GONE);
			
			tipsTextView.setVisibility(View.VISIBLE);
			lastUpdatedTextView.setVisibility(View.VISIBLE);
			arrowImageView.clearAnimation();
			
			arrowImageView.startAnimation(rotateUpAnimation);
			tipsTextView.setText(R.string.up_refresh);
			break;
		}
	}

	private void notifyRefresh() {
		if (refreshListener != null) {
			refreshListener.onRefresh();
		}
	}

	/**
	 * Records the time the refresh finished, then hides the header again by returning to DONE.
	 */
	public void onRefreshComplete() {
		headerState = DONE;
		String label = context.getResources().getString(R.string.new_refresh);
		lastUpdatedTextView.setText(label + new Date().toLocaleString());
		updateHeaderState();
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		this.firstVisibleItem = firstVisibleItem;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (refreshEnabled) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// A drag starts only if the list is at its top and no drag is already in progress.
				if (firstVisibleItem == 0&&dragging == false) {
					dragging = true;
					startY = (int) event.getY();
				}
				break;

			case MotionEvent.ACTION_UP:
				// On release, a partial pull collapses the header, while a full pull starts
				// refreshing and calls the listener; during a refresh nothing changes.
				if (headerState != REFRESHING && headerState != LOADING) {
					if (headerState == DONE) {
						
					}
					if (headerState == PULL_TO_REFRESH) {
						headerState = DONE;
						updateHeaderState();
					}
					if (headerState == RELEASE_TO_REFRESH) {
						headerState = REFRESHING;
						
						updateHeaderState();
						notifyRefresh();
					}

				}
				dragging = false;
				flipped = false;
				break;

			case MotionEvent.ACTION_CANCEL:
				if (headerState != REFRESHING && headerState != LOADING) {
					headerState = DONE;
					updateHeaderState();
				}
				dragging = false;
				flipped = false;
				break;

			case MotionEvent.ACTION_MOVE:
				int tempY = (int) event.getY();
				// A move can also start the drag, which covers the case where the list reaches its
				// top during the gesture after the down has passed.
				if (dragging == false&&firstVisibleItem == 0) {
					dragging = true;
					startY = tempY;
				}

				if (headerState != REFRESHING && dragging == true
						&& headerState != LOADING) {

					if (headerState == RELEASE_TO_REFRESH) {
						setSelection(0);
						// Example with a header height of 60: in the release state, a drag of 150
						// gives 50 < 60, so it falls back to the pull state; a drag of 0 or less
						// resets it to done.
						if (((tempY - startY) / RATIO < headerHeight)
								&& (tempY - startY) > 0) {
							headerState = PULL_TO_REFRESH;
							updateHeaderState();
							
						} else if (tempY - startY <= 0) {
							headerState = DONE;
							updateHeaderState();
						}
					}

					if (headerState == PULL_TO_REFRESH) {
						// Example with a header height of 60: a drag of 180 gives 60 >= 60, which
						// switches to the release state and marks the arrow flipped.
						setSelection(0);
						// 向下滑动
						if (((tempY - startY) / RATIO) >= headerHeight) {
							headerState = RELEASE_TO_REFRESH;
							flipped = true;
							
							updateHeaderState();
						} else if (tempY - startY <= 0) {
							headerState = DONE;
							updateHeaderState();
						}
					}

					// From done, any downward drag enters the pull state. The checks run in
					// sequence, so a state set above also gets its padding update below in the
					// same move.
					if (headerState == DONE) {
						if (tempY - startY > 0) {
							headerState = PULL_TO_REFRESH;
							updateHeaderState();
						}
					}
					// The header follows the drag: with a height of 60 and a drag of 90, the
					// padding is -60 + 30 = -30, so half of the header shows.
					if (headerState == PULL_TO_REFRESH) {
						headerView.setPadding(0, -1 * headerHeight
								+ (tempY - startY) / RATIO, 0, 0);

					}
					if (headerState == RELEASE_TO_REFRESH) {
						// Past the threshold the padding becomes positive, which opens space above
						// the header.
						headerView.setPadding(0,
								(tempY - startY) / RATIO - headerHeight, 0, 0);

					}
				}
				break;
			}
		}

		// Events always reach ListView as well, so normal scrolling goes on during the drag.
		return super.onTouchEvent(event);
	}

	/**
	 * Shows the refresh-time label with the current time. This overload of setAdapter is chosen
	 * only when the argument's static type is BaseAdapter or a subclass of it.
	 */
	public void setAdapter(BaseAdapter adapter) {
		String label = context.getResources().getString(R.string.refresh_time);
		lastUpdatedTextView.setText(label + new Date().toLocaleString());
		super.setAdapter(adapter);
	}

	/**
	 * Only stores the callback; nothing in this class invokes it.
	 */
	public void setOnEndRefreshListner(ChatListCallback e) {
		endRefreshListener = e;
	}
	public void setonRefreshListener(ChatListRefreshListener refreshListener) {
		this.refreshListener = refreshListener;
		// Setting a listener is what turns on the pull-to-refresh gestures.
		refreshEnabled = true;
	}

}
