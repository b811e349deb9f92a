/*
 * On click, starts ContactsFriendActivity from the add-friend screen, with no extras.
 */
package com.bratetia.ppcar.activity;

import android.content.Intent;
import android.view.View;

class OpenContactsListener implements View.OnClickListener
{
	final AddPPFriendActivity activity;
	
	OpenContactsListener(AddPPFriendActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, ContactsFriendActivity.class);
		activity.startActivity(intent);
	}

}
