/*
 * Called when cancelling a favorite is confirmed. It passes the stored event code and the parent
 * listener's row position to the list fragment's requestCancelFavorite.
 */
package com.bratetia.ppcar.ui;

import android.content.DialogInterface;

// Inner class of FavoriteClickListener
class FavoriteConfirmListener implements DialogInterface.OnClickListener   
{
    FavoriteClickListener parent;
	String eventId;
	
	FavoriteConfirmListener(FavoriteClickListener parent, String eventId) {
	    this.parent = parent;
		this.eventId = eventId;
	}
	
    @Override
    public void onClick(DialogInterface dialog, int which) {
    	parent.fragment.requestCancelFavorite(eventId, parent.position);
    }
}
