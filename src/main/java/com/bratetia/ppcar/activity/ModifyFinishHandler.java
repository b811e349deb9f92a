/*
 * Closes the profile edit screen when message what 0 arrives on this handler's looper; other codes
 * are ignored.
 */
package com.bratetia.ppcar.activity;

import android.os.Handler;
import android.os.Message;

class ModifyFinishHandler extends Handler
{
	final ProfileModifyActivity activity;
	
	ModifyFinishHandler(ProfileModifyActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch(msg.what) {
		case 0:
			activity.finish();
			break;
		}
	}
}
