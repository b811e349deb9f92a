/*
 * Opens the user's friend list by starting MyPPCarFriendActivity from the friends entry fragment
 * with request code 1, so the result returns to that fragment.
 */
package com.bratetia.ppcar.ui;

import android.content.Intent;
import android.view.View;

import com.bratetia.ppcar.activity.MyPPCarFriendActivity;

class MyFriendsClickListener implements View.OnClickListener 
{
	FriendsEntryFragment fragment;
	
	MyFriendsClickListener(FriendsEntryFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(fragment.mainActivity, MyPPCarFriendActivity.class);
		fragment.startActivityForResult(intent, 1);
	}
}
