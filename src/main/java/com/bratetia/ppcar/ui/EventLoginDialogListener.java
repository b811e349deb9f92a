/*
 * Reacts to a choice in the login dialog by starting either the login screen or the registration
 * screen from the held MainActivity, each for a result.
 */
package com.bratetia.ppcar.ui;

import android.content.DialogInterface;
import android.content.Intent;

import com.bratetia.ppcar.activity.LoginActivity;
import com.bratetia.ppcar.activity.MainActivity;
import com.bratetia.ppcar.activity.RegisterActivity;

class EventLoginDialogListener implements DialogInterface.OnClickListener {

	final EventListAdapter adapter;
	final MainActivity activity;

	EventLoginDialogListener(EventListAdapter adapter,MainActivity activity){
		this.adapter = adapter;
		this.activity = activity;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// which is the index of the chosen item. 0 starts LoginActivity with code 4, 1 starts
		// RegisterActivity with code 3, and any other value, such as a negative dialog button
		// constant, does nothing.
		if ( which == 0)
        {
        	Intent intent = new Intent( activity , LoginActivity.class );
        	activity.startActivityForResult(intent, 4 );
        }
        else if ( which == 1 )
        {
        	Intent intent = new Intent( activity , RegisterActivity.class );
        	activity.startActivityForResult(intent, 3 );
        }
	}
	
	
}
