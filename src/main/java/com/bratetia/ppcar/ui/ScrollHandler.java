/*
 * Steps a WheelScroller's animation once per message. Each step advances the Scroller, reports the
 * distance moved since the last step, and posts the same message again until the animation is
 * finished. Message 0 marks a scroll or fling and ends in justify. Message 1 marks justification
 * and ends in endScrolling.
 */
package com.bratetia.ppcar.ui;

import android.os.Handler;
import android.os.Message;

class ScrollHandler extends Handler 
{
	final WheelScroller owner;
	ScrollHandler(WheelScroller owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void handleMessage(Message msg)
	{
		owner.scroller.computeScrollOffset();
		int curY = owner.scroller.getCurrY();
		// Distance since the previous step; for example, a scrollOffset of 10 and a curY of 25
		// give -15.
		int offset = owner.scrollOffset - curY;
		owner.scrollOffset = curY;
		if (offset != 0)
		{
			owner.listener.onScrolled(offset);
		}
		// Within one pixel of the target, the animation is forced to finish so that sub-pixel
		// remainders don't keep the loop going.
		if (Math.abs(curY - owner.scroller.getFinalY()) < 1)
		{
			curY = owner.scroller.getFinalY();
			owner.scroller.forceFinished(true);
		}
		if (!owner.scroller.isFinished())
		{
			owner.handler.sendEmptyMessage(msg.what);
		}
		else if (msg.what == 0)
		{
			owner.justify();
		}
		else
		{
			owner.endScrolling();
		}
	}
}
