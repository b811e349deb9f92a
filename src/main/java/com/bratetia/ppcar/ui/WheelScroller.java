/*
 * Turns touch events into scroll distances for a WheelScrollCallback. Drags report pixel deltas
 * straight from handleTouch, while flings and calls to startScroll run a Scroller that
 * ScrollHandler steps message by message. When a scroll finishes, justify asks the listener to
 * snap into place and runs a second animation under message 1; after that, endScrolling reports
 * the end once. FlingListener and ScrollHandler read and write scrollOffset, scroller and listener
 * directly.
 */
package com.bratetia.ppcar.ui;

import android.content.Context;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.animation.Interpolator;
import android.widget.Scroller;

public class WheelScroller 
{
	/**
	 * Message codes for ScrollHandler: 0 for a scroll or fling and 1 for justification.
	 */
	private final int scrollWhat = 0;
	private final int justifyWhat = 1;
	private float lastTouchY;
	private GestureDetector.SimpleOnGestureListener gestureListener;
	private GestureDetector gestureDetector;
	private boolean scrolling;
	/**
	 * Scroller position at the last handler step; it turns absolute positions into per-step
	 * deltas.
	 */
	int scrollOffset;
	WheelScrollCallback listener;
	Scroller scroller;
	private Context context;
	
	public WheelScroller(Context context, WheelScrollCallback listener)
	{
		gestureListener = new FlingListener(this);
		handler = new ScrollHandler(this);
		gestureDetector = new GestureDetector(context, gestureListener);
		gestureDetector.setIsLongpressEnabled(false);
		scroller = new Scroller(context);
		this.listener = listener;
		this.context = context;
	}
	
	Handler handler;
	
	/**
	 * Pending messages of both kinds are removed first, so only one animation loop runs at a time.
	 */
	void sendMessage(int what)
	{
		removeMessages();
		handler.sendEmptyMessage(what);
	}
	
	private void removeMessages()
	{
		handler.removeMessages(0);
		handler.removeMessages(1);
	}
	
	final void justify()
	{
		listener.onJustify();
		sendMessage(1);
	}
	
	/**
	 * The scrolling flag keeps onScrollStart from firing again when a drag, a fling and
	 * startScroll overlap.
	 */
	private void beginScrolling()
	{
		if (!scrolling)
		{
			scrolling = true;
			listener.onScrollStart();
		}
	}
	
	public void stopScroll()
	{
		scroller.forceFinished(true);
	}
	
	/**
	 * A duration of 0 means 400 ms; for example, startScroll(120, 0) animates 120 pixels over 400
	 * ms.
	 */
	public void startScroll(int distance, int duration)
	{
		scroller.forceFinished(true);
		scrollOffset = 0;
		scroller.startScroll(0, 0, 0, distance, (duration != 0 ? duration : 400));
		sendMessage(0);
		beginScrolling();
	}
	
	/**
	 * The running animation is finished first, because it is lost when the Scroller is replaced.
	 */
	public void setInterpolator(Interpolator interpolator)
	{
		scroller.forceFinished(true);
		scroller = new Scroller(context, interpolator);
	}
	
	public boolean handleTouch(MotionEvent event)
	{
		switch (event.getAction())
		{
		// A new touch stops any fling or justification that is still running.
		case MotionEvent.ACTION_DOWN: lastTouchY = event.getY();
			scroller.forceFinished(true);
			removeMessages();
			break;
		case MotionEvent.ACTION_MOVE:
			// For example, moving from y 200 to y 188 reports -12.
			int distance = (int)(event.getY() - lastTouchY);
			if (distance != 0)
			{
				beginScrolling();
				listener.onScrolled(distance);
				lastTouchY = event.getY();
			}
			break;
		}
		
		// If the gesture detector doesn't consume the release, which means there was no fling,
		// justification starts here. A fling instead runs its own animation, which justifies when
		// it is done.
		if (!gestureDetector.onTouchEvent(event) && 
				event.getAction() == MotionEvent.ACTION_UP)
		{
			justify();
		}
		return true;
	}
	
	/**
	 * Called by ScrollHandler when the justification animation has finished.
	 */
	void endScrolling()
	{
		if (scrolling)
		{
			listener.onScrollEnd();
			scrolling = false;
		}
	}
}
