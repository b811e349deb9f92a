/*
 * Runs once the end-event dialog is confirmed, passing the stored event code to the list
 * fragment's requestEventDetail through the parent click listener.
 */
package com.bratetia.ppcar.ui;

import android.content.DialogInterface;

// Inner class of EndEventClickListener
class EndEventConfirmListener implements DialogInterface.OnClickListener   
{
	String eventId;
	EndEventClickListener parent;
	
	EndEventConfirmListener(EndEventClickListener parent, String eventId) {
		this.parent = parent;
		this.eventId = eventId;
	}
	
    @Override
    public void onClick(DialogInterface dialog, int which) {
    	parent.fragment.requestEventDetail(eventId);
    }
}
