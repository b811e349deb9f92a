package com.bratetia.ppcar.activity;

import android.view.View;

class ContactClickListener implements View.OnClickListener
{
	final PincheEventDetailActivity activity;
	
	ContactClickListener(PincheEventDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v)
	{
		// getEndCity is preferred and getTelephone is the fallback. When both are null or empty,
		// showCallDialog gets null.
		String phoneNumber = null;							
		if (activity.eventInfo.getEndCity() != null 
				&& activity.eventInfo.getEndCity().length() > 0) {
			phoneNumber = activity.eventInfo.getEndCity();
		}
		else if(activity.eventInfo.getTelephone() != null
				&& activity.eventInfo.getTelephone().length() > 0) {
			phoneNumber = activity.eventInfo.getTelephone();
		}
		
		activity.showCallDialog(phoneNumber);
	}
}
