/*
 * Applies WheelScroller events to a WheelView. It moves the wheel, tracks the isScrolling flag for
 * the start and stop notifications, and starts the justify animation.
 */
package com.bratetia.ppcar.ui;

class WheelScrollListener implements WheelScrollCallback 
{
	final WheelView wheelView;
	WheelScrollListener(WheelView wheelView)
	{
		this.wheelView = wheelView;
	}
	
	@Override
	public void onScrollStart()
	{
		wheelView.isScrolling = true;
		wheelView.notifyScrollingStarted();
	}
	
	@Override
	public void onScrolled(int distance)
	{
		wheelView.doScroll(distance);
		// The offset is clamped to one view height in either direction and the animation is
		// stopped. For example, with a height of 300, an offset of 350 becomes 300.
		int height = wheelView.getHeight();
		if (wheelView.scrollOffset > height)
		{
			wheelView.scrollOffset = height;
			wheelView.scroller.stopScroll();
		}
		else if (wheelView.scrollOffset < -height)
		{
			wheelView.scrollOffset = -height;
			wheelView.scroller.stopScroll();
		}
	}
	
	@Override
	public void onScrollEnd()
	{
		if (wheelView.isScrolling)
		{
			wheelView.notifyScrollingStopped();
			wheelView.isScrolling = false;
		}
		// Resets the offset and redraws after every scroll end, whether or not isScrolling was
		// set.
		wheelView.scrollOffset = 0;
		wheelView.invalidate();
	}
	
	@Override
	public void onJustify()
	{
		// Offsets of one pixel or less are left alone. Larger ones are animated back by that
		// distance, and passing a duration of 0 gives the 400 ms default.
		if (Math.abs(wheelView.scrollOffset) > 1)
		{
			wheelView.scroller.startScroll(wheelView.scrollOffset, 0);
		}
	}
}
