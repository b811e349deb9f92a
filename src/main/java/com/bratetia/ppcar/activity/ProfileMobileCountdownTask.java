/*
 * Runs on the Timer thread each second. It decrements the activity's countdown, posts 3 to the
 * handler when the count reaches zero, and otherwise posts 2 to refresh the label.
 */
package com.bratetia.ppcar.activity;

import java.util.TimerTask;

class ProfileMobileCountdownTask extends TimerTask 
{
	final RegisterHandler handler;
	
	ProfileMobileCountdownTask(RegisterHandler handler)
	{
		this.handler = handler;
	}
	
	@Override
	public void run() {
		handler.activity.countdown--;
		if (handler.activity.countdown == 0)
		{
			handler.activity.handler.sendEmptyMessage(3);
		}
		else
		{
			handler.activity.handler.sendEmptyMessage(2);
		}
		
	}

}
