/*
 * Opens InviteSinaWeiFriendActivity from the Weibo friend screen on click. The intent carries no
 * extras and no result is awaited.
 */
package com.bratetia.ppcar.activity;

import android.content.Intent;
import android.view.View;

class InviteFriendClickListener implements View.OnClickListener {
	final WeiboFriendActivity activity;

	InviteFriendClickListener(WeiboFriendActivity activity) {
		this.activity = activity;
	}

	public void onClick(View view) {
		Intent intent = new Intent(this.activity,
				InviteSinaWeiFriendActivity.class);
		this.activity.startActivity(intent);
	}
}
