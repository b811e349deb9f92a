/*
 * Detects a long press on a Baidu map view by watching touch events before the map sees them. A
 * press schedules a task to run after the system long-press timeout. A drag of more than 20 pixels
 * on either axis, a release or a cancel removes that task. Every event is still passed on to the
 * map, so panning and zooming work as usual.
 */
package com.bratetia.ppcar.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.baidu.mapapi.map.MapView;

public class BDMapViewWithLongClick extends MapView {
	/**
	 * Set once the finger has moved past 20 pixels, so later moves skip the distance check until
	 * the next down resets it.
	 */
	boolean LongClickListener;
	int downX;
	int downY;
	TouchListener longClickListener;
	/**
	 * Created lazily on the first down and then reused, so removeCallbacks always targets the same
	 * instance that was posted.
	 */
	LongClickRunnable LongPressTask;
	
	public BDMapViewWithLongClick(Context context) {
		super(context);
	}

	public BDMapViewWithLongClick(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BDMapViewWithLongClick(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		// Only this three-argument constructor marks the view long-clickable.
		this.setLongClickable(true);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		int nowX = (int) event.getX();
		int nowY = (int) event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = nowX;
			downY = nowY;
			LongClickListener = false;
			if (LongPressTask == null) {
				LongPressTask = new LongClickRunnable(BDMapViewWithLongClick.this);
			}
			LongPressTask.setEvent(event);
			postDelayed(LongPressTask, ViewConfiguration.getLongPressTimeout());
			break;
		case MotionEvent.ACTION_MOVE:
			if(!LongClickListener) {
				// Example: down at (100,100) and a move to (115,125) give dy 25 > 20, so the
				// pending task is removed.
				if (Math.abs(downX - nowX) > 20 || Math.abs(downY - nowY) > 20) {
					LongClickListener = true;
					removeCallbacks(LongPressTask);
				}
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			removeCallbacks(LongPressTask);
			break;
		}
		return super.dispatchTouchEvent(event);
	}

	/**
	 * Only stores the listener; nothing in this class calls it.
	 */
	public void setLcProcess(TouchListener longClickListener) {
		this.longClickListener = longClickListener;
	}
}
