/*
 * Opens the nearby-users screen by starting NearUsersActivity from the friends entry fragment with
 * request code 0, the same code the add-friend entry uses.
 */
package com.bratetia.ppcar.ui;

import android.content.Intent;
import android.view.View;

import com.bratetia.ppcar.activity.NearUsersActivity;

class NearUsersClickListener implements View.OnClickListener 
{
	FriendsEntryFragment fragment;
	
	NearUsersClickListener(FriendsEntryFragment fragment) {
		this.fragment = fragment;
	}	
	
    @Override
    public void onClick(View v) {
        Intent intent = new Intent(fragment.mainActivity, NearUsersActivity.class);
        fragment.startActivityForResult(intent, 0);
    }
}
