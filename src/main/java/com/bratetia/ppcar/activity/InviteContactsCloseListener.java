/*
 * Click handler that finishes the invite-contacts activity, closing that screen.
 */
package com.bratetia.ppcar.activity;

import android.view.View;

class InviteContactsCloseListener implements View.OnClickListener {
	final InviteContactsUsersActivity activity;

	InviteContactsCloseListener(InviteContactsUsersActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
