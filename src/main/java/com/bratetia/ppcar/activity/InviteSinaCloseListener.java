/*
 * Click handler that finishes the Sina Weibo friend-invite activity, closing that screen.
 */
package com.bratetia.ppcar.activity;

import android.view.View;

class InviteSinaCloseListener implements View.OnClickListener {
	final InviteSinaWeiFriendActivity activity;

	InviteSinaCloseListener(InviteSinaWeiFriendActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
