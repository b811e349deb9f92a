/*
 * A vertical picker that draws a LinearLayout of item views supplied by the adapter. The layout is
 * shifted so the current item sits at the vertical center, with gradient shadows at the top and
 * bottom and a selection bar across the middle. Touch events go to a WheelScroller that is built
 * with scrollCallback, and doScroll gathers pixel movement in scrollOffset and turns whole rows of
 * it into changes of currentItem. onMeasure must run before drawing, because it creates
 * itemsLayout and the drawables. Before each draw, rebuildItems adds and recycles children so they
 * cover the visible range.
 */
package com.bratetia.ppcar.ui;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.AbsListView;
import android.widget.LinearLayout;

import com.bratetia.ppcar.R;
import com.bratetia.ppcar.util.DensityUtil;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * 可轮滑的wheel组件
 *
 */
public class WheelView extends View {

    /** 阴影渐变色*/
    private static final int[] SHADOWS_COLORS = new int[] { 0xFF111111,
            0x00AAAAAA, 0x00AAAAAA };

    /** 顶部的阴影*/
	private GradientDrawable topShadow;

    /** 底部的阴影*/
	private GradientDrawable bottomShadow;


	/** wheel中可以见的itemcount*/
	private int visibleItems = 5;

    /** wheel中item的height*/
    private int cachedItemHeight = 0;


	/** 是否能够旋转一圈来替代切换到第一个item*/
	boolean isCyclic = false;

	/** The scroller */
	WheelScroller scroller;

	/** The adapter used*/
	private WheelViewAdapter viewAdapter;

	/** 中心下标的item */
	private int currentItem = 0;

	/**recycle*/
	private ViewRecycler itemsRecycler = new ViewRecycler(this);


	/** 中间的选择条*/
	private Drawable centerDrawable;

	/** 布局中的items*/
	private LinearLayout itemsLayout;

	/** indicates view is scrolling now*/
	boolean isScrolling = false;


	/** in scrolling pixel*/
	int scrollOffset;

	/**
	 * This is the adapter index of the first child in itemsLayout. It can fall outside 0..count-1
	 * when the adapter supplies empty-item views.
	 */
	private int firstItem;

	/** View更改的监听器*/
	private List changedListeners = new LinkedList();

	/** 滑动的监听器*/
	private List scrollListeners = new LinkedList();

	/** 选择后的监听器*/
	private List clickListeners = new LinkedList();

	/**
	 * Field initializers run before the constructor bodies, so this callback already exists when
	 * initScroller passes it to the scroller.
	 */
	WheelScrollCallback scrollCallback = new WheelScrollListener(this);

	
	/**
	 * One observer is shared across adapters: setViewAdapter unregisters it from the old adapter
	 * and registers it with the new one.
	 */
	private DataSetObserver dataObserver = new WheelDataObserver(this);

	/**
	 * Constructor
	 */
	public WheelView(Context context) {
		super(context);
		initScroller(context);
	}
	
	/**
	 * Constructor
	 */
	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initScroller(context);
	}

	/**
	 * Constructor
	 */
	public WheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initScroller(context);
	}
	
	private void initScroller(Context context) {
		scroller = new WheelScroller(getContext(), scrollCallback);
	}
	

	/**
	 * The height is visibleItems rows minus a fifth of one row. With 50 px items and 5 visible
	 * items, that gives 250 - 10 = 240. The call also refreshes cachedItemHeight from the first
	 * child's measured height.
	 */
	private int calculateDesiredHeight(LinearLayout layout) {
		int desired = 0;
		if(layout != null && layout.getChildAt(0) != null){
			cachedItemHeight = layout.getChildAt(0).getMeasuredHeight();
		}	
		desired = cachedItemHeight * visibleItems - cachedItemHeight * 10 / 50;
		return Math.max(desired, getSuggestedMinimumHeight());
	}
	
	/**
	 * 获取 item height
	 */
	private int getItemHeight() {
		// Once a height is cached, that value is returned. Otherwise the first child's laid-out
		// height is cached, and with no children the view height is split evenly, without caching
		// that result.
		if (cachedItemHeight != 0) {
			return cachedItemHeight;
		} else if (itemsLayout != null && itemsLayout.getChildAt(0) != null) {
			cachedItemHeight = itemsLayout.getChildAt(0).getHeight();
			return cachedItemHeight;
		}
		
		return getHeight() / visibleItems;
	}
	/**
	 * 获取item的范围，用于重绘view
	 * @return the items range
	 */
	private ItemsRange getItemsRange() {
		ItemsRange result = null;
		if (getItemHeight() == 0) {
			return null;
		}else{
			// The range grows evenly around the current item until the rows cover the view. With a
			// 240 px view and 50 px rows, count goes 1, 3, 5 (250 ≥ 240), and first ends at
			// currentItem - 2.
			int first = currentItem;
			int count = 1;

			while (count * getItemHeight() < getHeight()) {
				first--;
				count += 2; // top + bottom items
			}

			// A positive offset moves the content down and uncovers a row above, so first moves up
			// one place. In either direction, one extra row is counted.
			if (scrollOffset != 0) {
				if (scrollOffset > 0) {
					first--;
				}
				count++;

				// process empty items above the first or below the second
				int emptyItems = scrollOffset / getItemHeight();
				first -= emptyItems;
				count += Math.abs(emptyItems);
			}
			result = new ItemsRange(first, count);
		}
		return result;
	}

	/**
	 * measure view
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);

		int width = widthSize;
		int height;
		
		// 根据子view在adapter中的情况+代码手动设置计算高度
		initItems();
		width = calculateWidth(widthSize, widthMode);
		// Unless the height is exact, it comes from calculateDesiredHeight and is capped by the
		// parent's limit under AT_MOST.
		if (heightMode != MeasureSpec.EXACTLY) {
			height = calculateDesiredHeight(itemsLayout);
			if (heightMode == MeasureSpec.AT_MOST) {
				height = Math.min(height, heightSize);
			}
		} else {
			height = heightSize;
		}

		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		// The children are laid out 20 px narrower than the view. This matches the 10 px side
		// margins used in calculateWidth and drawItems.
		layoutItems(right - left, bottom - top);
	}

	/**
	 * ontouchevent
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean result = true;

		// Handle clicks
		if (isEnabled() && getViewAdapter() != null) {
			switch (event.getAction()) {
				case MotionEvent.ACTION_UP:
					if (!isScrolling) {
						// A tap that ends without scrolling becomes a row offset from the center,
						// rounded to the nearest row. With 50 px rows, a release 70 px below the
						// center gives (70 + 25) / 50 = 1.
						int distance = (int)event.getY() - getHeight() / 2;
						int items = distance > 0 ? (distance + getItemHeight() / 2) / getItemHeight() : (distance - getItemHeight() / 2) / getItemHeight();
						// A tap on the center row (items == 0) selects nothing. Only the click
						// listeners are told, with the absolute index, and currentItem does not
						// change here.
						if (items != 0 && isValidItemIndex(currentItem + items)) {
							notifyItemClicked(items + currentItem);
						}
					}
					break;
				case MotionEvent.ACTION_MOVE:
					if (getParent() != null) {
						// While the finger moves, the parent is asked not to intercept, so an
						// enclosing scrolling container does not take over the drag.
						getParent().requestDisallowInterceptTouchEvent(true);
					}
					break;
			}

			// Every event, including those handled above, also goes to the scroller, whose answer
			// is returned. When the view is disabled or has no adapter, the result stays true and
			// the event is still consumed.
			result = scroller.handleTouch(event);
		}
		
		return result;
	}

	/**
	 * 屏幕绘制
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// Items and the selection bar are drawn only when the adapter has rows, while the shadows
		// are always drawn.
		if (viewAdapter != null && viewAdapter.getItemsCount() > 0) {
			recalculateLayout();
			drawItems(canvas);
			drawCenterDrawable(canvas);
		}
		
		drawShadows(canvas);
	}

	/**
	 * 绘制渐变效果的阴影
	 */
	private void drawShadows(Canvas canvas) {
		// Each shadow covers one and a half rows, which is 75 px for 50 px rows.
		int height = (int)(1.5 * getItemHeight());
		topShadow.setBounds(0, 0, getWidth(), height);
		topShadow.draw(canvas);

		bottomShadow.setBounds(0, getHeight() - height, getWidth(), getHeight());
		bottomShadow.draw(canvas);
	}
	/**
	 * 绘制选择条
	 */
	private void drawCenterDrawable(Canvas canvas) {
		int center = getHeight() / 2;
		// The bar spans 1.2 rows around the center: 50 px rows give an offset of 30, so the bar is
		// 60 px tall. The integer halving happens before the multiply.
		int offset = (int) (getItemHeight() / 2 * 1.2);
		centerDrawable.setBounds(0, center - offset, getWidth(), center + offset);
		centerDrawable.draw(canvas);
	}

	/**
	 * 绘制wheel中的items
	 */
	private void drawItems(Canvas canvas) {
		canvas.save();

		// top is the y of the current row inside itemsLayout, less the space needed to center it.
		// If the current item is child 2, with 50 px rows in a 240 px view, top is 100 + (50 -
		// 240) / 2 = 5, and the row is drawn at 95..145, centered on 120.
		int top = (currentItem - firstItem) * getItemHeight() + (getItemHeight() - getHeight() ) / 2;

		// The x shift of 10 leaves the left margin, and scrollOffset moves the rows while a scroll
		// is in progress.
		canvas.translate(10, -top+scrollOffset);

		itemsLayout.draw(canvas);

		canvas.restore();
	}

	/**
	 * 重绘
	 */
	private boolean rebuildItems() {
		boolean updated = false;
		ItemsRange range = getItemsRange();

		if (itemsLayout != null) {
	        // recycleItems gets the layout, the current first index and the target range, and its
	        // return value becomes the new firstItem.
	        int first = itemsRecycler.recycleItems(itemsLayout, firstItem, range);  //第一个item
	        updated = firstItem != first;
	        firstItem = first;
		} else {
		    createItemsLayout();
		    updated = true;
		}

	    // Even when the first index did not move, a different child count means rows must change,
	    // so a relayout is reported.
	    if (!updated) {
			updated = firstItem != range.getFirst() || itemsLayout.getChildCount() != range.getCount();     
    	}
	    int first = firstItem;
	    // When the kept children start inside the range but below its start, missing rows are
	    // added in front one at a time. This stops at the first index that yields no view. In any
	    // other case, firstItem jumps to the start of the range.
	    if (firstItem > range.getFirst() && firstItem <= range.getLast()) {
	        for ( int i = firstItem - 1; i >= range.getFirst(); i--) {
	            if (addItem(i, true)) {
	                first = i; 
	            } else {
	                break;
	            }
	        }
	    }else {
	        first = range.getFirst();
	    }
	    
	    firstItem = first;
	    
	    // Rows are then appended after the existing ones until the child count reaches the range
	    // count.
	    for ( int i = itemsLayout.getChildCount(); i < range.getCount(); i++) {
	        if(!addItem(firstItem + i, false)){
	            if(itemsLayout.getChildCount() == 0){
	                first++;
	            }
	        }
	    }
	    firstItem = first;
	    
		return updated;
	}
	

	
	/**
	 * init wheel items
	 */
	private void initItems() {
	    // All children are cleared through an empty ItemsRange. Then visibleItems/2 rows are added
	    // on each side of currentItem, each inserted at the front from the bottom up, so the
	    // children end in index order. For example, with 5 visible items and a current item of 7,
	    // indices 9 down to 5 are added and firstItem becomes 5.
	    if (itemsLayout != null) {
	        itemsRecycler.recycleItems(itemsLayout, firstItem, new ItemsRange());
	    }else {
	        createItemsLayout();
	    }
	    int currentPosition = this.currentItem;
	    int firstItemLocal = firstItem;
	    int visibleItemsCount = visibleItems;
	    for ( int i = currentPosition + visibleItemsCount / 2; i >= currentPosition - visibleItemsCount / 2; i--) {
             if (addItem(i, true)) {
         	    firstItemLocal = i;
             }
	    }

	    firstItem = firstItemLocal;
	}
	
	/**
	 * Calculates control width and creates text layouts
	 * @param widthSize the input layout width
	 * @param mode the layout mode
	 * @return the calculated control width
	 */
	private int calculateWidth(final int widthSize, final int mode) {
		int newWidth;
		
		// Because initDrawables runs here, the shadows and selection bar exist once the view has
		// been measured.
		initDrawables();
		
		itemsLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		// The first pass measures the children freely to find their natural width.
		itemsLayout.measure(MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
 		int measuredWidth = itemsLayout.getMeasuredWidth();
		newWidth = widthSize;
		
		if (mode != MeasureSpec.EXACTLY) {
			// wrap content 
			newWidth = measuredWidth + 2 * 10;
			
			// Check against our minimum width
			newWidth = Math.max(newWidth, getSuggestedMinimumWidth());

			if (mode == MeasureSpec.AT_MOST && widthSize < newWidth) {
				newWidth = widthSize;
			}
		}
		
		// The second pass fixes the children at the final width minus the two 10 px margins, which
		// matches layoutItems.
		itemsLayout.measure(MeasureSpec.makeMeasureSpec(newWidth - 20, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		
		return newWidth;
	}
	
	
	/**
	 * Adds view for some item to the layout
	 * @param index the item index to add
	 * @param first true if this is the first item in the layout
	 * @return true if corresponding item exists and is added
	 */
	private boolean addItem(int index, boolean first) {
		boolean exit = false;

	    View view = getItemView(index);
		// A null view, such as an invalid index with no empty-item view, adds nothing and returns
		// false. That false ends the front-filling loop in rebuildItems.
		if(view != null){
			if(first){
				// Every row gets a fixed 50 dp height whatever its own layout says, and index 0
				// places the new row above the existing ones.
				itemsLayout.addView(view, 0, new AbsListView.LayoutParams(AbsListView.LayoutParams.WRAP_CONTENT, DensityUtil.dpToPx(50.0F)));
			}else{
				itemsLayout.addView(view, new AbsListView.LayoutParams(AbsListView.LayoutParams.WRAP_CONTENT, DensityUtil.dpToPx(50.0F)));
			}
			
			exit = true;
		}
		

		return exit;
	}
	
	private void initDrawables() {
		// cache the drawables
		if (centerDrawable == null) {
			centerDrawable = getContext().getResources().getDrawable(
					R.drawable.wheel_val);
		}
		if (topShadow == null) {
			topShadow = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
					SHADOWS_COLORS);
		}
		if (bottomShadow == null) {
			bottomShadow = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP,
					SHADOWS_COLORS);
		}
		// calculateWidth calls this on each measure, so the background resource is set again each
		// time.
		setBackgroundResource(R.drawable.wheel_bg);
	}

	private void layoutItems(int changedWidth, int changedHeight) {
		int widthActual = changedWidth - 20;
		itemsLayout.layout(0, 0, widthActual, changedHeight);
	}

	/**
	 * Recalculate layout if necessary
	 */
	private void recalculateLayout() {
		// This runs before each draw. The width and layout are redone only when rebuildItems
		// reports a change to the children.
		boolean needRelayout = rebuildItems();
		
		if(needRelayout){
	    	calculateWidth(getWidth(), MeasureSpec.EXACTLY);
		    layoutItems(getWidth(), getHeight());
		}
	}
	
	/**
	 * Creates item layouts if necessary
	 */
	private void createItemsLayout() {
		if (itemsLayout == null) {
			itemsLayout = new LinearLayout(getContext());
			itemsLayout.setOrientation(LinearLayout.VERTICAL);
		}
	}
	
	
	/**
	 * 判断当前item index是否合法
	 */
	private boolean isValidItemIndex(int index) {
		return viewAdapter != null && viewAdapter.getItemsCount() > 0 &&
			(isCyclic || index >= 0 && index < viewAdapter.getItemsCount());
	}
	
	/**
	 *
	 * @param index
	 * @return view
	 */
	private View getItemView(int index) {
		View view = null;
		if (viewAdapter == null || viewAdapter.getItemsCount() == 0) {
			return null; 
		}

		int count = viewAdapter.getItemsCount();
		// Out-of-range indices in a non-cyclic wheel get the adapter's empty-item view, which
		// AbstractWheelAdapter returns as null by default.
		if (!isValidItemIndex(index)) {
			view = viewAdapter.getEmptyItemView(itemsRecycler.getRecycledOutsideItem(), itemsLayout);
		} else {
			// Negative cyclic indices wrap forward and the modulo wraps indices past the end. With
			// 10 items, -3 becomes 7 and 12 becomes 2.
			while (index < 0) {
				index = count + index;
			}

			int itemIndex = index % count;
			view = viewAdapter.getItemView(itemIndex, itemsRecycler.getRecycledItem(), itemsLayout);
		}
        
		return view;
	}

	/**
	 * 滑动
	 * @param delta 滑动的像素
	 */
	void doScroll(int delta) {
		if(viewAdapter != null){
			// scrollOffset holds pixels not yet turned into item steps, and each whole row in it
			// becomes a change of the current item.
			scrollOffset += delta;
			
			int itemHeight = getItemHeight();
			// With 50 px rows, an offset of 130 gives addDelta 2 and a remainder of 30. A
			// remainder of at most half a row is dropped, but 30 > 25 counts as one more row, so
			// the target moves back 3 items and 130 - 150 = -20 px is left over.
			int addDelta = scrollOffset / itemHeight;
			int lastCurrentItem = currentItem - addDelta;
			int itemsCount = viewAdapter.getItemsCount();
			
			int extra = scrollOffset % itemHeight;
			if (Math.abs(extra) <= itemHeight / 2) {
				extra = 0;
			}
			
			if (isCyclic && itemsCount > 0) {
				if (extra > 0) {
					lastCurrentItem--;
					addDelta++;
				} else if (extra < 0) {
					lastCurrentItem++;
					addDelta--;
				}
			
				while (lastCurrentItem < 0) {
					lastCurrentItem += itemsCount;
				}
				lastCurrentItem %= itemsCount;
			} else if (lastCurrentItem < 0) {
				addDelta = currentItem;
				lastCurrentItem = 0;
			} else if (lastCurrentItem >= itemsCount) {
				addDelta = currentItem - itemsCount + 1;
				lastCurrentItem = itemsCount - 1;
			} else if (lastCurrentItem > 0 && extra > 0) {
				lastCurrentItem--;
				addDelta++;
			} else if (lastCurrentItem < itemsCount - 1 && extra < 0) {
				lastCurrentItem++;
				addDelta--;
			}
			
			// scrollToItem sets scrollOffset to 0, so the offset is saved first and the consumed
			// rows are subtracted from it afterwards.
			int offset = scrollOffset;
			if (lastCurrentItem != currentItem) {
				scrollToItem(lastCurrentItem, false);
			} else {
				invalidate();
			}
				
			scrollOffset = offset - addDelta * itemHeight;
			// An offset larger than the view height is folded to between one and two heights, so
			// 500 in a 240 px view becomes 260.
			if (scrollOffset > getHeight()) {
				scrollOffset = scrollOffset % getHeight() + getHeight();
			}
		}
	}
	
	/**
	 * Scroll the wheel
	 * @param itemsCount the scrolling items count
	 * @param time scrolling duration
	 */
	public void scroll(int itemsCount, int time) {
		// The distance is measured from where the rows are drawn now, so any pending offset is
		// subtracted. Scrolling 2 rows of 50 px with an offset of 20 gives 80.
		int distance = itemsCount * getItemHeight() - scrollOffset;
		scroller.startScroll(distance, time);
	}
	
	/**
	 * 进行scroll到指定item
	 */
	public void scrollToItem(int index, boolean animated) {
		if (viewAdapter != null && viewAdapter.getItemsCount() != 0) {
			
			int itemCount = viewAdapter.getItemsCount();
			// Out-of-range targets wrap in a cyclic wheel and are ignored otherwise.
			if (index < 0 || index >= itemCount) {
				if (isCyclic) {
					while (index < 0) {
						index += itemCount;
					}
					index %= itemCount;
				} else{
					return;
			    }
			} 
			if (index != currentItem) {
				if (animated) {
					int delta = index - currentItem;
					if (isCyclic) {
						// A cyclic wheel takes the shorter way round. With 10 items, going from 1
						// to 8 gives delta 7 against a backward distance of 10 + 1 - 8 = 3, so
						// delta becomes -3.
						int backwardDistance = itemCount + Math.min(index, currentItem) - Math.max(index, currentItem);
						if (backwardDistance < Math.abs(delta)) {
							delta = delta < 0 ? backwardDistance : -backwardDistance;
						}
					}
					 
					// Animated scrolling only hands a distance to the scroller, and currentItem is
					// not changed here.
					scroll(delta, 0);
				} else {
					// The direct jump drops any partial offset, then tells the change listeners
					// the old and new index before redrawing.
					scrollOffset = 0;
					
					int old = currentItem;
					currentItem = index;
					
					notifyChangedListeners(old, currentItem);
					
					invalidate();
				}
			}
		}
	}

	/**
	 * Sets currentItem
	 * 
	 * @param index the current item to set
	 */
	public void setCurrentItem(int index) 
	{
		scrollToItem(index, false);
	}

	/**
	 * Tells whether current wheel view is cyclic
	 * 
	 * @return true if wheel is cyclic
	 */
	public boolean isCyclic() {
		return isCyclic;
	}

	/**
	 * 设置是否进行cycle
	 */
	public void setCyclic(boolean isCyclic) {
		this.isCyclic = isCyclic;
		// The children are recycled but the offset is kept, so the next draw rebuilds the rows
		// with the new wrapping rule.
		resetItems(false);
	}


	/**
	 * 返回当前item
	 */
	public int getCurrentItem() {
		return currentItem;
	}
	
	public void setInterpolator(Interpolator interpolator) {
		scroller.setInterpolator(interpolator);
	}

	public int getVisibleItems() {
		return visibleItems;
	}

	/**
	 * 设置可见的itemcount
	 *
	 * @param count the item to set
	 */
	public void setVisibleItems(int count) {
		// The new count takes effect at the next measure, because nothing requests a relayout
		// here.
		this.visibleItems = count;
	}
	
	/**
	 * 获取WheelViewAdapter
	 * 
	 * @return the current viewAdapter
	 */
	public WheelViewAdapter getViewAdapter() {
		return viewAdapter;
	}


	/**
	 * 设置WheelViewAdapter
	 * 
	 * @param viewAdapter - the viewAdapter to set
	 */
	public void setViewAdapter(WheelViewAdapter viewAdapter) {
		// The shared observer moves from the old adapter to the new one, and the items are then
		// reset as a new list.
		if (this.viewAdapter != null) {
			this.viewAdapter.unregisterObserver(dataObserver);	
		}
		this.viewAdapter = viewAdapter;
		if (this.viewAdapter != null) {
			this.viewAdapter.registerObserver(dataObserver);
		}
		
		resetItems(true);
	}



	/**
	 * wheel重置
	 */
	public void resetItems(boolean newList) {
	    // A new list discards recycled views and children and resets the offset to zero. Otherwise
	    // the children are only recycled, using an empty range.
	    if (newList) {
	        itemsRecycler.clearRecycled();
	        if (itemsLayout != null) {
	            itemsLayout.removeAllViews();
	        }
	        scrollOffset = 0;
	    }else{
	        if (itemsLayout != null) {
	           itemsRecycler.recycleItems(itemsLayout, firstItem, new ItemsRange());
	        }
	    }
		invalidate();
	}
	/**
	 * 添加wheel changelistner
	 */
	public void addChangedListener(OnWheelChangedListener listener) {
		changedListeners.add(listener);
	}


	/**
	 * 通知wheel发生滑动
	 */
	protected void notifyScrollingStarted() {
		Iterator iterator = scrollListeners.iterator();

		while (iterator.hasNext()) {
			OnWheelScrollListener listener = (OnWheelScrollListener) iterator.next();
			listener.onScrollingStarted(this);
		}
	}

	/**
	 * 通知wheel发生点击
	 */
	protected void notifyItemClicked(int toItem) {
		// toItem is the absolute index computed in onTouchEvent. In a cyclic wheel it is not
		// wrapped, so it can be negative or past the end.
		Iterator iterator = clickListeners.iterator();

		while (iterator.hasNext()) {
			OnWheelItemSelectedListener listener = (OnWheelItemSelectedListener) iterator.next();
			listener.onItemSelected(this, toItem);
		}
	}
	
	/**
	 * 通知wheel发生变化
	 */
	protected void notifyChangedListeners(int oldValue, int newValue) {
		// scrollToItem's immediate branch calls this after currentItem has already been updated.
		Iterator iterator = changedListeners.iterator();

		while (iterator.hasNext()) {
			OnWheelChangedListener listener = (OnWheelChangedListener) iterator.next();
			listener.onChanged(this, oldValue, newValue);
		}
	}


	/**
	 * 通知wheel停止滑动
	 */
	protected void notifyScrollingStopped() {
		Iterator iterator = scrollListeners.iterator();

		while (iterator.hasNext()) {
			OnWheelScrollListener listener = (OnWheelScrollListener) iterator.next();
			listener.onScrollingFinished(this);
		}
	}


}
