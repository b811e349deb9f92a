/*
 * Returns the telephony device id through the TelephonyManager of the activity passed in, which is
 * held for the object's lifetime.
 */
package com.bratetia.ppcar.util;

import android.app.Activity;
import android.telephony.TelephonyManager;

public class DeviceIdProvider {
	Activity activity;
	
	public DeviceIdProvider(Activity parent)
	{
		activity = parent;
	}

	public String getDeviceId2(){
		
		TelephonyManager telManager = (TelephonyManager) activity.getSystemService(activity.TELEPHONY_SERVICE);
		return telManager.getDeviceId();
	}

}
