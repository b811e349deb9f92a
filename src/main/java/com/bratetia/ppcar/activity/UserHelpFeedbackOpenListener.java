/*
 * Click listener that opens the feedback screen. The intent is built from the static
 * UserHelpActivity.instance and started through the stored help activity.
 */
package com.bratetia.ppcar.activity;

import android.content.Intent;
import android.view.View;

class UserHelpFeedbackOpenListener implements View.OnClickListener {
	final UserHelpActivity activity;
	
	UserHelpFeedbackOpenListener(UserHelpActivity activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(UserHelpActivity.instance, UserHelpFeedbackActivity.class);
		activity.startActivity(intent);
	}
}
