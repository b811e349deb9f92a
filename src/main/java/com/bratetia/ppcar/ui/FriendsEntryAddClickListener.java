/*
 * Opens the add-friend screen from the friends entry fragment. The fragment's own
 * startActivityForResult is called with request code 0, so the result comes back to the fragment's
 * onActivityResult.
 */
package com.bratetia.ppcar.ui;

import android.content.Intent;
import android.view.View;

import com.bratetia.ppcar.activity.AddPPFriendActivity;

// Inner class of FriendsEntryFragment
class FriendsEntryAddClickListener implements View.OnClickListener
{
	FriendsEntryFragment fragment;
	
	FriendsEntryAddClickListener(FriendsEntryFragment fragment) {
		this.fragment = fragment;
	}
	
	// 添加好友入口事件处理
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(fragment.mainActivity, AddPPFriendActivity.class);
		fragment.startActivityForResult(intent, 0);
	}
}
