/*
 * Click listener that passes the submit button press to the feedback activity's submitFeedback
 * method.
 */
package com.bratetia.ppcar.activity;

import android.view.View;

class UserHelpFeedbackSubmitListener implements View.OnClickListener {
	final UserHelpFeedbackActivity activity;
	
	UserHelpFeedbackSubmitListener(UserHelpFeedbackActivity activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.submitFeedback();
	}
}
