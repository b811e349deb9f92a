/*
 * Starts a phone call to the stored number when the dialog button is pressed.
 */
package com.bratetia.ppcar.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class CallClickListener implements DialogInterface.OnClickListener
{
	final PincheEventDetailActivity activity;
	final String phoneNumber;
	
	CallClickListener(PincheEventDetailActivity activity, String phoneNumber) {
		this.activity = activity;
		this.phoneNumber = phoneNumber;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// ACTION_CALL dials at once, with no dialer screen in between, and needs the CALL_PHONE
		// permission. A null number gives the URI "tel:null".
		Intent intent = new Intent("android.intent.action.CALL", 
				Uri.parse("tel:" + phoneNumber));
		PincheEventDetailActivity.currentActivity.startActivity(intent);
	}
}
