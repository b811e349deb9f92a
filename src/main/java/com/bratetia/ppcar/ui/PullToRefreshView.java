/*
 * Pull-to-refresh container: a header is inserted above the XML children and a footer below them,
 * and only the header's top margin moves. A margin of -headerHeight hides both, 0 shows the
 * header, and -(headerHeight + footerHeight) pushes the content up until the footer is fully
 * visible. onInterceptTouchEvent asks shouldIntercept whether the found AdapterView or ScrollView
 * sits at its top or bottom edge, and that answer also fixes pullDirection. onTouchEvent then
 * feeds finger travel into updateHeaderPull or updateFooterPull, and on release either starts a
 * load or snaps back. A LOADING state blocks all further interception until resetHeader or
 * resetFooter sets it back to NORMAL.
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
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bratetia.ppcar.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class PullToRefreshView extends LinearLayout{
    
	/**
     * 表示头部下拉刷新，底部加载更多的基本状态
     */
    private int STATE_NORMAL = 2;  
    /**
     * 头部下拉刷新释放刷新，底部加载更多准备加载更多
     */
    private int STATE_READY = 3;  
    /**
     * 头部下拉刷新，底部加载更多正在刷新当中，或者正在加载更多
     */
    private int STATE_LOADING = 4;  
   
	/**
     * new a simpledateformat object
     * header ui "updatedAt" style
     */
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm");
   
    /**
     * layoutinflater object to inflate xml layout
     */
    private LayoutInflater inflater;
    
    /**
     * header view from inflating layout
     */
    private View headerView;
    
    /**
     * footer view from inflating layout
     */
    private View footerView;
    
    /**
     * adapterview by auto find from child view
     * @see findScrollableChild
     */
    private AdapterView adapterView;
    
    /**
     * scrollview by auto find from child view
     * @see findScrollableChild
     */
    private ScrollView scrollView;
    
    // header views
    private ImageView headerArrow;
    private TextView headerText;
    private TextView updatedAtText;
    private ProgressBar headerProgress;
    
    // footer views
    private ImageView footerArrow;
    private TextView footerText;
    private ProgressBar footerProgress;
    
    /**
     * header triggle value ,equals header ui height
     */
    private int headerHeight;
    
    /**
     * footer triggle value ,equals footer ui height
     */
    private int footerHeight;
    
    // layout animation
    private RotateAnimation flipUpAnimation;   
    private RotateAnimation flipDownAnimation;   

    /**
     * header trigger listeners
     */
    private OnHeaderRefreshListener headerRefreshListener;
    
    /**
     * footer trigger listeners
     */
    private OnFooterRefreshListener footerRefreshListener;
    
    /**
     * Both states start at 0, which matches none of the state constants, so the first pull behaves
     * as in STATE_NORMAL: neither ready nor loading.
     */
    private int headerState;
    private int footerState;
    
    /**
     * pull down 1 ,pull up 0
     */
    private int pullDirection;
    /**
     * Raw screen Y. It is set on ACTION_DOWN in onInterceptTouchEvent and advanced on each
     * ACTION_MOVE in onTouchEvent.
     */
    private int lastY;
    /**
     * While true, onTouchEvent consumes every event without moving the header or starting a load.
     */
    private boolean touchLocked;
    
    /**
     * Read by startHeaderRefresh to choose the label and hide the timestamp; set through
     * setbFirstLoad.
     */
    boolean firstLoad = false;
    
    /**
     * 
     * @param context
     */
    public PullToRefreshView(Context context) {
        // The header is built in the constructor, so it becomes child 0 before any XML children
        // are added.
        super(context);
        initAnimations();
    }
    
    /**
     * 
     * @param context
     * @param attrs
     */
    public PullToRefreshView(Context context, AttributeSet attrs) {
        // XML inflation uses this constructor, so the header precedes the XML children, and
        // onFinishInflate later appends the footer after them.
        super(context, attrs);
        initAnimations();
    }
    
    /**
     * cal the padding view 
     * @param child view need cal weight & height  use measure  
     */
    private void measureChild(View child) {
        // Measures a view that has not been laid out yet, so its height is known up front. A
        // positive fixed layout height is measured EXACTLY, while wrap or match heights get
        // UNSPECIFIED, which yields the natural content height.
        ViewGroup.LayoutParams childLayoutParams = child.getLayoutParams();  
        int childWidthSpec ;
        int childHeightSpec;  
        if (childLayoutParams == null) {  
        	childLayoutParams = new ViewGroup.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 
        			LinearLayout.LayoutParams.WRAP_CONTENT);
        }
        // Only the measured height is read afterwards, so the width is measured against an empty
        // unspecified parent spec.
        childWidthSpec = ViewGroup.getChildMeasureSpec(0,0,childLayoutParams.width);
        if (childLayoutParams.height > 0) {  
        	childHeightSpec = MeasureSpec.makeMeasureSpec(childLayoutParams.height, MeasureSpec.EXACTLY);  
        } else {
        	childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);  
        }  
        child.measure(childWidthSpec,childHeightSpec);
    }
    
    /**
     * check the StateView could really intercept 
     * @param deltaY  >表示向下，<0表示向上
     * @return
     */
    private boolean shouldIntercept(int deltaY) {  
        
        // Refusing while either end is loading keeps a running load from being dragged. This lasts
        // until resetHeader or resetFooter restores NORMAL.
        if (headerState == STATE_LOADING || footerState == STATE_LOADING)  
            return false;  
        // pullDirection is written only on a true result, so a rejected move keeps the previous
        // direction.
        if (null != adapterView) {  
            if (deltaY > 0) {  
                View child = adapterView.getChildAt(0);  
                // An empty adapter has no child 0, and the method returns false here without
                // trying the ScrollView check below.
                if (child == null)  
                    return false;  
                /**
                 * 顶部完全显示
                 */
                if (adapterView.getFirstVisiblePosition() == 0 && child.getTop() == 0) {
                	pullDirection= 1;
                    return true;  
                }  
                int top = child.getTop();  
                int padding = adapterView.getPaddingTop();   
                // Allows up to 8 px between the first child's top and the list's top padding. For
                // example, with padding 10, a top of 4 (difference 6) or 18 (difference 8) still
                // counts as at the top.
                if (adapterView.getFirstVisiblePosition() == 0 && Math.abs(top - padding) <= 8) {  
                	pullDirection = 1;  
                    return true;  
                }  
            } else if (deltaY < 0) {  
                // At the bottom only when the last adapter position is visible and the last
                // child's bottom is within this container's height.
                View lastChild = adapterView.getChildAt(adapterView.getChildCount() - 1);  
                if (lastChild == null)  
                    return false;  
                /**
                 * 底部完全显示
                 */
                if (lastChild.getBottom() <= getHeight() && adapterView.getLastVisiblePosition() == adapterView.getCount() - 1) {  
                	pullDirection = 0; 
                    return true;  
                }  
            }  
        }  
        // Also reached when the AdapterView checks did not match, so if both kinds of child were
        // found the ScrollView gets a second chance.
        if (null != scrollView) {  
        	View scrollChild = scrollView.getChildAt(0);  
            // The top is reached at scrollY 0. The bottom is reached when content height is at
            // most the container height plus scrollY, e.g. content 1500, height 800 and scrollY
            // 700 give 1500 <= 1500.
            if (deltaY > 0 && scrollView.getScrollY() == 0) {  
            	pullDirection = 1;  
                return true;  
            } else if (deltaY < 0 && scrollChild.getMeasuredHeight() <= getHeight() + scrollView.getScrollY()) {  
            	pullDirection = 0;  
                return true;  
            }  
        }  
        return false;  
    }
    
    private void updateHeaderPull(int deltaY) {
    	// Moves the header first, then switches state on the margin that was actually applied.
    	int topMargin = applyPullOffset(deltaY);  
    	 
        // The timestamp is rewritten with the current time on every move, so a value passed to
        // setLastUpdated is replaced as soon as a pull starts.
        updatedAtText.setText("更新于：" + dateFormat.format(new Date(System.currentTimeMillis())));  
        // Ready once the margin reaches 0, i.e. the header is fully out. With headerHeight 100,
        // that takes roughly 334 px of finger travel because of the 0.3 factor.
        if (topMargin >= 0 && headerState != STATE_READY) {  
            headerText.setText(R.string.ptr_release_to_refresh);  
            updatedAtText.setVisibility(View.VISIBLE);  
            headerArrow.clearAnimation();  
            headerArrow.startAnimation(flipUpAnimation);  
            headerState = STATE_READY;  
        } else if (topMargin < 0 && topMargin > -headerHeight && headerState == STATE_READY) {
        	// Reached when the margin falls back between -headerHeight and 0 after READY. The flip
        	// plays only on leaving READY, so repeated moves do not restart it.
        	headerArrow.clearAnimation();
        	headerArrow.startAnimation(flipDownAnimation);
            headerText.setText(R.string.ptr_pull_to_refresh);  
            headerState = STATE_NORMAL;  
        }
    }  
    
    private void updateFooterPull(int deltaY) {
        // The same header margin drives the footer. It is ready at a margin of -(headerHeight +
        // footerHeight) or lower, e.g. heights 100 and 80 need -180 or below.
        int topMargin = applyPullOffset(deltaY);  
        
        if (Math.abs(topMargin) >= headerHeight + footerHeight && footerState != STATE_READY) {  
            footerText.setText(R.string.pull_to_refresh_footer_release_label);
            footerArrow.clearAnimation();
            footerArrow.startAnimation(flipUpAnimation);
            footerState = STATE_READY;  
        } else if (Math.abs(topMargin) < headerHeight + footerHeight && footerState == STATE_READY) {
        	footerArrow.clearAnimation();
        	footerArrow.startAnimation(flipDownAnimation);
            footerText.setText(R.string.pull_to_refresh_footer_pull_label);
        	footerState = STATE_NORMAL;  
        }  
    } 
    
    private int applyPullOffset(int deltaY) {  
        // The header's own LinearLayout.LayoutParams are read and modified in place, and both pull
        // directions share this one margin.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) headerView.getLayoutParams();  
        // Example: margin -100 and deltaY 40 give (int)(-100 + 12.0) = -88.
        int topMargin = (int) (layoutParams.topMargin + deltaY * 0.3f);  
  
        // the header follows the finger at 30% of its movement;
        // moves against the current pull direction past the header height are ignored
        if (deltaY > 0 && pullDirection == 0 && Math.abs(layoutParams.topMargin) <= headerHeight) {  
            // With headerHeight 100 in a pull-up, a downward move at margin -120 is still applied,
            // but at -100 it is dropped, so the header is never dragged into view.
            return layoutParams.topMargin;  
        }  
        // In a pull-down, an upward move at margin -100 is dropped, so the content cannot be
        // pushed past the hidden header toward the footer; at -50 it is still applied.
        if (deltaY < 0 && pullDirection == 1 && Math.abs(layoutParams.topMargin) >= headerHeight) {  
            return layoutParams.topMargin;  
        }  
        layoutParams.topMargin = topMargin;  
        headerView.setLayoutParams(layoutParams);
        invalidate();  
        return topMargin;  
    }
    
    private void initAnimations() {
        // Both animations turn the arrow half a circle about its centre in 250 ms. fillAfter keeps
        // the end pose until the opposite animation or clearAnimation runs.
        flipUpAnimation = new RotateAnimation(0, -180, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        flipUpAnimation.setInterpolator(new LinearInterpolator());
        flipUpAnimation.setDuration(250);
        flipUpAnimation.setFillAfter(true);
          
        flipDownAnimation = new RotateAnimation(-180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        flipDownAnimation.setInterpolator(new LinearInterpolator());
        flipDownAnimation.setDuration(250);
        flipDownAnimation.setFillAfter(true);
        
        // The inflater must exist before initHeader, which uses it.
        inflater = LayoutInflater.from(getContext());
        initHeader();
    }
    
    private int getHeaderTopMargin() {
        return ((LinearLayout.LayoutParams) headerView.getLayoutParams()).topMargin;
    }
    
    /**
     * 初始化Header,LayoutParams是最为重要的，因为根据他的高度确定我们是否需要触发head
     */
    private void initHeader() {  
    	// Inflating with this as root but not attached gives the view layout params; explicit
    	// params replace them in addView below.
    	headerView = inflater.inflate(R.layout.refresh_header, this, false);  
    	  
        headerArrow = (ImageView) headerView.findViewById(R.id.pull_to_refresh_image);  
        headerText = (TextView) headerView.findViewById(R.id.pull_to_refresh_text);  
        updatedAtText = (TextView) headerView.findViewById(R.id.pull_to_refresh_updated_at);  
        headerProgress = (ProgressBar) headerView.findViewById(R.id.pull_to_refresh_progress);
        // The height comes from measureChild because the header has not been laid out yet.
        measureChild(headerView);  
        headerHeight = headerView.getMeasuredHeight();  
        
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
        		LinearLayout.LayoutParams.FILL_PARENT, headerHeight);
        // A negative margin equal to its height pushes the header above the top edge, so it starts
        // hidden.
        params.topMargin = -headerHeight;  
        addView(headerView, params);
    }
    /**
     * 初始化Footer,LayoutParams是最为重要的，因为根据他的高度确定我们是否需要触发footer
     */
    private void initFooter() {  
    	footerView = inflater.inflate(R.layout.refresh_footer, this, false);  
    	  
    	footerArrow = (ImageView) footerView.findViewById(R.id.pull_to_load_image);  
    	footerText = (TextView) footerView.findViewById(R.id.pull_to_load_text);  
    	footerProgress = (ProgressBar) footerView.findViewById(R.id.pull_to_load_progress);
    	// Same measuring rule as measureChild, written out inline for the footer.
    	ViewGroup.LayoutParams childLayoutParams = footerView.getLayoutParams();  
        int childWidthSpec ;
        int childHeightSpec;  
        if (childLayoutParams == null) {  
        	childLayoutParams = new ViewGroup.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 
        			LinearLayout.LayoutParams.WRAP_CONTENT);
        }
        childWidthSpec = ViewGroup.getChildMeasureSpec(0,0,childLayoutParams.width);
        if (childLayoutParams.height > 0) {  
        	childHeightSpec = MeasureSpec.makeMeasureSpec(childLayoutParams.height, MeasureSpec.EXACTLY);  
        } else {
        	childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);  
        }  
        footerView.measure(childWidthSpec,childHeightSpec);
        footerHeight = footerView.getMeasuredHeight();
        
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
        		LinearLayout.LayoutParams.FILL_PARENT, footerHeight);
        // Appended after the XML children, the footer stays out of view until the header margin
        // drops below -headerHeight.
        addView(footerView, params);
    }
    
    /**
     * find child view for target listen view scrollview/adapterview
     */
    private void findScrollableChild() {
        // Runs after initFooter, so the count includes header and footer; at least one XML child
        // is required between them.
        int count = getChildCount();   
        if (count < 3) {
            throw new IllegalArgumentException(
                    "this layout must contain 3 child views,and AdapterView or ScrollView must in the second position!");  
        }   
        // The last child, the footer, is skipped. If several children match, the last match is
        // kept.
        for (int i = 0; i < count - 1; ++i) {  
            View view = getChildAt(i);  
            if (view instanceof AdapterView) {  
                adapterView = (AdapterView) view;  
            }  
            if (view instanceof ScrollView) {  
                scrollView = (ScrollView) view;  
            }  
        }   
        if (adapterView == null && scrollView == null) {  
            throw new IllegalArgumentException("must contain a AdapterView or ScrollView in this layout!");  
        }
    }
    private void setHeaderTopMargin(int topMargin) {
        // Sets an absolute margin, unlike applyPullOffset, which adds to it. It is used to snap to
        // -headerHeight, 0 or -(headerHeight + footerHeight).
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) headerView.getLayoutParams();
        params.topMargin = topMargin;      
        headerView.setLayoutParams(params);
        invalidate();
    }
    
    public boolean isFirstLoad() {
    	return firstLoad;
    }
    
    public void startHeaderRefresh() {
    	// Setting LOADING first makes shouldIntercept refuse new pulls until resetHeader.
    	headerState = STATE_LOADING;
    	
        setHeaderTopMargin(0);
        headerArrow.setVisibility(GONE);
        headerArrow.clearAnimation();
        // The arrow drawable is cleared here and restored by resetHeader through setImageResource.
        headerArrow.setImageDrawable(null);
        headerProgress.setVisibility(VISIBLE);
        // On a first load, the footer's loading label is shown and the timestamp is hidden.
        if (firstLoad) {	            	
        	headerText.setText(R.string.pull_to_refresh_footer_refreshing_label);
        	updatedAtText.setVisibility(GONE);
        } else {	            	
        	headerText.setText(R.string.ptr_refreshing);
        	updatedAtText.setVisibility(VISIBLE);
        }
        
        // The listener runs last, after the loading UI is in place. Without a listener, the header
        // stays in the loading state.
        if (null != headerRefreshListener) {
        	headerRefreshListener.onHeaderRefresh(this);
        }
    }
    
    public void showHeaderRefreshing() {
    	// Same loading visuals as startHeaderRefresh, but with no listener call and no firstLoad
    	// branch.
    	headerState = STATE_LOADING;
    	
        setHeaderTopMargin(0);
        headerArrow.setVisibility(GONE);
        headerArrow.clearAnimation();
        headerArrow.setImageDrawable(null);
        headerProgress.setVisibility(VISIBLE);
        updatedAtText.setVisibility(VISIBLE);
        headerText.setText(R.string.ptr_refreshing);
    }
    
    /**
     * refresh state change
     */
    public void startFooterLoad() {
    	footerState = STATE_LOADING;
    	
        // Keeps the content pushed up by exactly headerHeight + footerHeight, so the footer stays
        // fully visible while loading.
        setHeaderTopMargin(-(headerHeight + footerHeight));
        footerArrow.setVisibility(GONE);
        footerArrow.clearAnimation();
        footerArrow.setImageDrawable(null);
        footerProgress.setVisibility(VISIBLE);
        footerText.setText(R.string.pull_to_refresh_footer_refreshing_label);
        
        if (null != footerRefreshListener) {
        	footerRefreshListener.onFooterRefresh(this);
        }
    }
    
    /**
     *  refresh view header change
     */
    public void resetHeader() {
        // Snapping to -headerHeight hides header and footer together, and setting NORMAL
        // re-enables interception.
        setHeaderTopMargin(-headerHeight);
        headerArrow.setVisibility(VISIBLE);  
        headerArrow.setImageResource(R.drawable.z_arrow_down);
        headerText.setText(R.string.ptr_pull_to_refresh);  

        headerProgress.setVisibility(GONE);  
        headerState = STATE_NORMAL;  
    }
 
    /**
     *  refresh view footer change
     */
    public void resetFooter() {
        // Moves the shared margin to the same hidden position as resetHeader, but restores only
        // the footer's views and state.
        setHeaderTopMargin(-headerHeight);
        footerArrow.setVisibility(VISIBLE);
        footerArrow.setImageResource(R.drawable.ic_pulltorefresh_arrow_up);

        footerText.setText(R.string.pull_to_refresh_footer_pull_label);
        footerProgress.setVisibility(GONE);  
        footerState = STATE_NORMAL;  
    }
    
    /**
     * init after inflate layout view
     * auto find the child stateview.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Order matters: the footer must be added before findScrollableChild counts the children
        // and skips the last one.
        initFooter();
        findScrollableChild();
    }
    
    /**
     * when stateview touch 
     * should intercept 
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        int intercept = 0;  
        // lastY is set only on DOWN here, so during MOVE the delta is the total travel since the
        // press until interception begins.
        int y = (int) event.getRawY();
          
        switch (event.getAction()) {  
            case MotionEvent.ACTION_DOWN:  
                lastY = y;  
                intercept = 0;  
                break;
            case MotionEvent.ACTION_MOVE:  
                int deltaY = y - lastY;  
                // A true return diverts the rest of the gesture to onTouchEvent, with
                // pullDirection already recorded by shouldIntercept.
                if (shouldIntercept(deltaY)) {  
                    intercept = 1;  
                }  
                break;  
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Release is never intercepted, so a plain tap still reaches the child.
                intercept = 0;  
                break;  
            default:  
                break;  
        }
        return intercept != 0;  
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if(touchLocked) return true; 
        int y = (int)event.getRawY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // onInterceptTouchEvent already recorded this for us  
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The decision on release depends only on the final margin.
                int topMargin = getHeaderTopMargin();
                if (pullDirection == 1) {
                    // A fully shown header (margin >= 0) starts a refresh; anything less snaps
                    // back to hidden.
                    if (topMargin >= 0) {
                    	/** 开始刷新**/
                    	 startHeaderRefresh();  
                    } else {
                    	/** 还没有执行刷新，重置  **/
                        setHeaderTopMargin(-headerHeight);  
                    }  
                } else if (pullDirection == 0) {  
                    // With heights 100 and 80, a margin of -180 or lower starts loading, while
                    // -150 snaps back to -100.
                    if (Math.abs(topMargin) >= (headerHeight + footerHeight)) {
                    	/** 开始执行footer 刷新  **/
                    	startFooterLoad();
                    } else {
                    	/** 还没有执行刷新，重置  **/
                        setHeaderTopMargin(-headerHeight);  
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // The first MOVE here measures from the DOWN position, since onInterceptTouchEvent
                // never advanced lastY; later moves measure from the previous MOVE.
                int deltaY = y - lastY;
                if (pullDirection == 1) {
                    Log.i("PullToRefreshView"," pull down!parent view move!");
                    updateHeaderPull(deltaY);  
                } else if (pullDirection == 0) {
                	Log.i("PullToRefreshView","pull up!parent view move!");
                    updateFooterPull(deltaY);  
                }  
                // Advancing lastY makes each delta incremental, as applyPullOffset requires
                // because it adds to the current margin.
                lastY = y;  
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }
    // public settings methods
    /**
     * set last refresh time
     * @param time time when last refreshed 
     *             this param must be string value
     */
    public void setLastUpdated(CharSequence time) {  
        // A null time hides the timestamp label instead of clearing its text.
        if (null != time) {  
            updatedAtText.setVisibility(View.VISIBLE);  
            updatedAtText.setText(time);  
        } else {  
            updatedAtText.setVisibility(View.GONE);  
        }  
    }
    
    /**
     * 
     * @param listener
     * @see OnFooterRefreshListener
     */
    public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {  
        // Replaces any earlier listener. startFooterLoad checks for null before calling it.
        this.footerRefreshListener = listener;  
    }
    
    /**
     * 
     * @param listener see the OnHeaderRefreshListener
     * @see OnHeaderRefreshListener
     */
    public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
        // Replaces any earlier listener. startHeaderRefresh checks for null before calling it.
        headerRefreshListener = listener;
    }
    
    public void setbFirstLoad(boolean firstLoad) {
        // Read on each startHeaderRefresh; showHeaderRefreshing ignores it.
        this.firstLoad = firstLoad;
    }
}
