/*
 * Forwards a click to the activity's showDialPopup and does no checks of its own.
 */
package com.bratetia.ppcar.activity;

import android.view.View;

class EventDetailClickListener implements View.OnClickListener
{
	final PincheEventDetailActivity activity;
	
	EventDetailClickListener(PincheEventDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View arg0)
	{
		activity.showDialPopup();
	}
}
