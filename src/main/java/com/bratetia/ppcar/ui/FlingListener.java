/*
 * Turns a fling gesture into a Scroller animation for the owning WheelScroller, then starts the
 * ScrollHandler loop with message 0 so the animation is stepped and reported.
 */
package com.bratetia.ppcar.ui;

import android.view.GestureDetector;
import android.view.MotionEvent;

class FlingListener extends GestureDetector.SimpleOnGestureListener 
{
	final WheelScroller owner;
	
	FlingListener(WheelScroller owner)
	{
		this.owner = owner;
	}
	
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
	{
		// The offset is reset to 0 so ScrollHandler measures its first step from the fling origin.
		// The vertical velocity is negated, and the y range is left unbounded.
		owner.scrollOffset = 0;
		owner.scroller.fling(0, owner.scrollOffset, 0, (int)(-velocityY), 0, 0, -Integer.MAX_VALUE, Integer.MAX_VALUE);
		owner.sendMessage(0);
		return true;
	}
	
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
	{
		// Scroll gestures are consumed here without action, because handleTouch already reports
		// drag movement itself.
		return true;
	}
}
