/*
 * Click handler that finishes the QQ Weibo friend-invite activity.
 */
package com.bratetia.ppcar.activity;

import android.view.View;

class InviteQQCloseListener implements View.OnClickListener{
	final InviteQQWeiFriendActivity activity;

	InviteQQCloseListener(InviteQQWeiFriendActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
