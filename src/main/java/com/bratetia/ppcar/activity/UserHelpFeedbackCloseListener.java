/*
 * Click listener that closes the feedback screen by finishing the feedback activity it holds.
 */
package com.bratetia.ppcar.activity;

import android.view.View;

class UserHelpFeedbackCloseListener implements View.OnClickListener {
	final UserHelpFeedbackActivity activity;
	
	UserHelpFeedbackCloseListener(UserHelpFeedbackActivity activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
