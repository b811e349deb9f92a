/*
 * Sends profile-save results to PerfectMyProfileActivity. Code 1 calls saveProfile, code 2 always
 * shows the error, and code 0 shows it only when arg1 is 0.
 */
package com.bratetia.ppcar.activity;

import android.os.Handler;
import android.os.Message;

class ProfileHandler extends Handler
{
	final PerfectMyProfileActivity activity;
	
	ProfileHandler(PerfectMyProfileActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg)
	{
		String szError;
		
		switch (msg.what) 
		{
		case 0:
			if(msg.arg1 == 0) {
				szError = msg.obj.toString();
				activity.showError(szError);
			}
			break;
			
		case 1:
			activity.saveProfile();
			break;
			
		case 2:
			szError = msg.obj.toString();
			activity.showError(szError);
			break;
		}
	}
}
