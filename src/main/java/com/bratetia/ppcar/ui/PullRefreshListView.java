/*
 * A ListView with a pull-down refresh header and a tap-to-load-more footer. Touch events drive a
 * header state machine: a drag that starts with the list at its top moves the header in by half
 * the finger distance. The header switches between pull and release states at its own height, and
 * on lift it either snaps back or enters loading and calls onRefresh. A footer tap moves the
 * footer to loading and calls onLoadMore. The owner must call onRefreshComplete and setLoadOver
 * when its loads finish, because nothing here leaves the loading states on its own.
 */
package com.bratetia.ppcar.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bratetia.ppcar.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 下拉刷新及点击加载更多ListView
 *
 */
public class PullRefreshListView extends ListView implements View.OnClickListener, AbsListView.OnScrollListener 
{
	/**
	 * Finger travel is divided by this, so the header moves at half speed; for example, a 120 px
	 * drag shifts it by 60 px.
	 */
	private final static int RATIO = 2;

	private LinearLayout loadingLayout;

	private View headerView;
	private View footerView;
	private TextView lastUpdatedTextView;
	private TextView tipsTextView;
	private TextView loadMoreTextView;
	private ImageView arrowImageView;
	private View loadMoreView;
	private ProgressBar progressBar;

	private int headerWidth;
	private int headerHeight;

	/**
	 * Index of the first visible row, kept current by onScroll; a pull can only begin when it is
	 * 0. It starts at -1, so pulls are refused until onScroll has reported.
	 */
	private int firstVisibleItem = -1;
	// 用于保证downY的值在一个完整的touch事件中只被记录一次
	private boolean pulling = false;

	private HeaderState headerState = HeaderState.LV_NORMAL;
	private FooterState footerState = FooterState.LV_NORMAL;
	private Animation rotateUp;
	private Animation rotateDown;

	/**
	 * Set when a drag falls back from release range into pull range, so that the pull state plays
	 * rotateDown to turn the arrow back.
	 */
	private boolean flipped = false;
	/**
	 * When false, onTouchEvent consumes events without passing them to ListView, which freezes
	 * normal scrolling; it is reset on up and on cancel.
	 */
	private boolean scrollable = true;

	private OnRefreshListener refreshListener;

	private String lastUpdateTime = null;
	/**
	 * Formats the time shown under the header each time the header returns to the normal state.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm");

	private int downY; // 用户按下时的Y坐标
	private int moveY; // 用户滑动时的Y坐标
	/**
	 * Tracks whether footerView is attached, so enableFooter does not add it twice.
	 */
	private boolean footerAdded = true;

	public PullRefreshListView(Context context) 
	{
		super(context , null);
		init(context);
	}

	public PullRefreshListView(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
		init(context);
	}

	/**
	 * Measures a view before it is laid out, so the header's height is known in time to hide it.
	 * Missing layout params default to match-parent width and wrap-content height. A positive
	 * fixed height is measured EXACTLY; any other value, such as the negative wrap or match
	 * constants, is measured UNSPECIFIED and the content decides.
	 */
	private void measureView(View child) {
		ViewGroup.LayoutParams p = child.getLayoutParams();
		if (p == null) {
			p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
		int lpHeight = p.height;
		int childHeightSpec;
		if (lpHeight > 0) {
			childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight, MeasureSpec.EXACTLY);
		} else {
			childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		}
		child.measure(childWidthSpec, childHeightSpec);
	}

	/**
	 * Updates the footer views for the given state and records it. footerState gates onClick, so
	 * only LV_NORMAL lets a tap start another load.
	 */
	private void setFooterState(FooterState state) 
	{
		switch (state) {
		case LV_NORMAL: 
		{
			loadingLayout.setVisibility(View.GONE);
			loadMoreTextView.setVisibility(View.VISIBLE);
			loadMoreTextView.setText("点击加载更多");
		}
		break;
		case LV_LOADING: 
		{
			loadingLayout.setVisibility(View.VISIBLE);
			loadMoreTextView.setVisibility(View.GONE);
		}
		break;
		case LV_OVER: {
			loadingLayout.setVisibility(View.GONE);
			loadMoreTextView.setVisibility(View.VISIBLE);
			loadMoreTextView.setText("加载完毕");
		}
		break;
		default:
			return;
		}
		footerState = state;
	}

	/**
	 * Sets the header views for the new state and records it. Entering LV_NORMAL also stamps the
	 * current time as the last update time.
	 */
	private void setHeaderState(HeaderState state) 
	{
		switch (state) 
		{
		case LV_NORMAL: 
		{
			arrowImageView.clearAnimation();
			arrowImageView.setImageResource(R.drawable.z_arrow_down);
			long curTime = System.currentTimeMillis();
			lastUpdateTime = dateFormat.format(new Date(curTime));
			lastUpdatedTextView.setText("最新更新" + lastUpdateTime);
		}
			break;
		case LV_PULL_REFRESH: 
		{
			progressBar.setVisibility(View.GONE);
			arrowImageView.setVisibility(View.VISIBLE);
			tipsTextView.setText("下拉可以刷新");
			arrowImageView.clearAnimation();
			// The arrow animates back down only when returning from release range (flipped); a
			// first entry from normal just clears any animation.
			if (this.flipped) {
				this.flipped = false;
				arrowImageView.clearAnimation();
				arrowImageView.startAnimation(rotateDown);
			}
		}
			break;
		case LV_RELEASE_REFRESH: 
		{
			progressBar.setVisibility(View.GONE);
			arrowImageView.setVisibility(View.VISIBLE);
			tipsTextView.setText("松开获取更多");
			arrowImageView.clearAnimation();
			// rotateUp uses fillAfter, so the arrow stays pointing up until its animation is
			// cleared.
			arrowImageView.startAnimation(rotateUp);
		}
			break;
		case LV_LOADING: {
			Log.e("!!!!!!!!!!!", "convert to IListViewState.LVS_LOADING");
			progressBar.setVisibility(View.VISIBLE);
			arrowImageView.clearAnimation();
			arrowImageView.setVisibility(View.GONE);
			tipsTextView.setText("载入中...");
		}
			break;
		default:
			return;
		}
		headerState = state;
	}

	/**
	 * Inflates the footer, routes load_more_view's clicks to this view's onClick and attaches it,
	 * so the footer starts out attached.
	 */
	private void initFooter(Context context) 
	{
		footerView = LayoutInflater.from(context).inflate(R.layout.draglist_view_footer, null);
		loadMoreView = footerView.findViewById(R.id.load_more_view);
		loadMoreTextView = (TextView) footerView.findViewById(R.id.load_more_tv);
		loadingLayout = (LinearLayout) footerView.findViewById(R.id.loading_layout);
		loadMoreView.setOnClickListener(this);
		addFooterView(footerView);
		footerAdded = true;
	}

	private void initAnimations() 
	{
		// Both rotations pivot on the arrow's center and last 250 ms. rotateUp turns it from 0 to
		// -180 degrees, and rotateDown turns it back.
		rotateUp = new RotateAnimation(0.0f, -180.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		rotateUp.setInterpolator(new LinearInterpolator());
		rotateUp.setDuration(250);
		rotateUp.setFillAfter(true);

		rotateDown = new RotateAnimation(-180.0f, 0.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		rotateDown.setInterpolator(new LinearInterpolator());
		rotateDown.setDuration(250);
		rotateDown.setFillAfter(true);
	}

	// 通知监听器开始刷新
	private void notifyRefresh() 
	{
		if (this.refreshListener != null) {
			this.refreshListener.onRefresh();
		}
	}

	/**
	 * Called by the owner when its refresh ends. It hides the header again with a negative top
	 * padding equal to its height and returns to LV_NORMAL, which also updates the shown time.
	 * Until this runs, isLoading stays true and drags are ignored.
	 */
	public void onRefreshComplete() 
	{
		headerView.setPadding(0, -1 * headerHeight, 0, 0);
		HeaderState preHeaderState = headerState;
		setHeaderState(HeaderState.LV_NORMAL);
	}

	/**
	 * Both constructors call this. The header is added before the footer, and the view registers
	 * itself as its own scroll listener; a listener set later by a caller replaces it and stops
	 * firstVisibleItem from updating.
	 */
	public void init(Context context) 
	{
		long curTime = System.currentTimeMillis();
		lastUpdateTime = dateFormat.format(new Date(curTime));

		initHeader(context, lastUpdateTime);
		initFooter(context);
		setOnScrollListener(this);
	}

	/**
	 * Inflates the header and measures it before adding it, so headerHeight is known. The top
	 * padding of minus headerHeight then hides it above the list, and it is added as a
	 * non-selectable header view.
	 */
	public void initHeader(Context context, String updateTime) 
	{
		headerView = LayoutInflater.from(context).inflate(R.layout.head, null);
		arrowImageView = (ImageView) headerView.findViewById(R.id.head_arrowImageView);
		arrowImageView.setMinimumWidth(60);
		progressBar = (ProgressBar) headerView.findViewById(R.id.head_progressBar);
		tipsTextView = (TextView) headerView.findViewById(R.id.head_tipsTextView);
		lastUpdatedTextView = (TextView) headerView.findViewById(R.id.head_lastUpdatedTextView);
		lastUpdatedTextView.setText("最近更新:" + updateTime);
		measureView(headerView);
		headerWidth = headerView.getMeasuredWidth();
		headerHeight = headerView.getMeasuredHeight();
		addHeaderView(headerView, null, false);
		headerView.setPadding(0, -1 * headerHeight, 0, 0);
		initAnimations();
	}

	/**
	 * Records the start point of a pull only when the list is at its top and no pull is already in
	 * progress.
	 */
	void onActionDown(MotionEvent event) 
	{
		if (pulling == false && firstVisibleItem == 0) 
		{
			this.downY = (int) event.getY();
			pulling = true;
		}
	}

	/**
	 * The owner's signal after a load more: true shows the finished footer and false shows the
	 * normal clickable one; either way the footer leaves LV_LOADING.
	 */
	public void setLoadOver(boolean over) {
		if (over) {
			setFooterState(FooterState.LV_OVER);
		} else {
			setFooterState(FooterState.LV_NORMAL);
		}
	}

	/**
	 * Can also start a pull mid-gesture: if the drag began lower down and the list reaches its
	 * top, downY is taken from this move event.
	 */
	void onActionMove(MotionEvent event) 
	{
		moveY = (int) event.getY();
		if (pulling == false && firstVisibleItem == 0) 
		{
			this.downY = (int) event.getY();
			pulling = true;
		}

		if (pulling && headerState != HeaderState.LV_LOADING) 
		{
			// Example: with headerHeight 100 and the finger 260 px below downY, diff is 130. A top
			// padding of 30 then shows the whole header, and because diff is above 100, the pull
			// state switches to release.
			int diff = (moveY - downY) / RATIO;
			switch (headerState) 
			{
			case LV_NORMAL:
				if (diff > 0) {
					headerView.setPadding(0, (diff - headerHeight), 0, 0);
					setHeaderState(HeaderState.LV_PULL_REFRESH);
				}
				break;
			case LV_PULL_REFRESH:
				// Keeps the list on its first row while the header is being dragged.
				setSelection(0);
				headerView.setPadding(0, (diff - headerHeight), 0, 0);
				// Dragging back above the start point ends the pull and turns off list scrolling
				// for the rest of this gesture.
				if (diff < 0) {
					scrollable = false;
					setHeaderState(HeaderState.LV_NORMAL);
					Log.e("PullRefresh", "isScroller=" + scrollable);
				} else if (diff > headerHeight) {
					setHeaderState(HeaderState.LV_RELEASE_REFRESH);
				}
				break;
			case LV_RELEASE_REFRESH:
				setSelection(0);
				headerView.setPadding(0, (diff - headerHeight), 0, 0);
				if (diff < 0) {
					setHeaderState(HeaderState.LV_NORMAL);

				} else if (diff >= 0 && diff <= headerHeight) {
					flipped = true;
					setHeaderState(HeaderState.LV_PULL_REFRESH);
				}
				break;
			case LV_LOADING:
				break;
			}

		}
	}

	/**
	 * Adding is skipped when the footer is already attached; removing runs on every false call and
	 * clears the flag.
	 */
	public void enableFooter(boolean enabled) {
		if (enabled && !footerAdded) {
			addFooterView(footerView);
			footerAdded = true;
		} else if (!enabled) {
			removeFooterView(footerView);
			footerAdded = false;
		}
	}

	/**
	 * True only between a released pull and onRefreshComplete; the footer's loading state does not
	 * count.
	 */
	public boolean isLoading() 
	{
		return headerState == HeaderState.LV_LOADING;
	}

	/**
	 * Ends the gesture and resets the drag flags. A lift in pull range hides the header. A lift in
	 * release range leaves the header fully shown with zero padding, enters loading and notifies
	 * the listener. Any other state is left unchanged.
	 */
	public void onActionUp(MotionEvent event) 
	{
		pulling = false;
		scrollable = true;
		flipped = false;

		HeaderState preHeaderState = headerState;
		switch (preHeaderState) {
		case LV_PULL_REFRESH: {
			headerView.setPadding(0, -1 * headerHeight, 0, 0);
			setHeaderState(HeaderState.LV_NORMAL);
			break;
		}
		case LV_RELEASE_REFRESH: {
			headerView.setPadding(0, 0, 0, 0);
			setHeaderState(HeaderState.LV_LOADING);
			notifyRefresh();
			break;
		}
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) 
	{
		// A footer tap starts a load only when a listener is set and the footer is in LV_NORMAL,
		// so repeated taps while loading or after LV_OVER are ignored.
		if (refreshListener != null && footerState == FooterState.LV_NORMAL) {
			setFooterState(FooterState.LV_LOADING);
			refreshListener.onLoadMore();
		}

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Stores the list's current top row, which the pull checks in onActionDown and
		// onActionMove read.
		this.firstVisibleItem = firstVisibleItem;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	/**
	 * Feeds each action into the pull logic, then passes the event on to ListView unless
	 * scrollable was cleared. Returning true in that case consumes the event, so the list does not
	 * scroll.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) 
	{
		switch (event.getAction()) 
		{
			case MotionEvent.ACTION_DOWN:
				onActionDown(event);
				break;
			case MotionEvent.ACTION_UP:
				onActionUp(event);
				break;
			// A cancelled gesture resets the drag flags and hides a partly pulled header without
			// refreshing.
			case MotionEvent.ACTION_CANCEL:
				pulling = false;
				scrollable = true;
				flipped = false;
				if (headerState == HeaderState.LV_PULL_REFRESH || headerState == HeaderState.LV_RELEASE_REFRESH) {
					headerView.setPadding(0, -1 * headerHeight, 0, 0);
					setHeaderState(HeaderState.LV_NORMAL);
				}
				break;
			case MotionEvent.ACTION_MOVE:
				onActionMove(event);
				break;
		}
	
		if (scrollable) {
			return super.onTouchEvent(event);
		} else {
			return true;
		}

	}

	/**
	 * Holds one listener only, so setting it again replaces the previous one; null turns off both
	 * the refresh and load-more callbacks.
	 */
	public void setOnRefreshListener(OnRefreshListener refreshListener) {
		this.refreshListener = refreshListener;
	}
}
