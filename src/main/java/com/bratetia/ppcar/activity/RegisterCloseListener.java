/*
 * Closes the phone registration screen on click, saving nothing.
 */
package com.bratetia.ppcar.activity;

import android.view.View;

class RegisterCloseListener implements View.OnClickListener 
{
	final ProfileMobileRegister activity;
	
	RegisterCloseListener(ProfileMobileRegister activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
