/*
 * Click listener that closes the help screen by finishing the activity it was built with.
 */
package com.bratetia.ppcar.activity;

import android.view.View;

class UserHelpCloseListener implements View.OnClickListener {
	final UserHelpActivity activity;
	
	UserHelpCloseListener(UserHelpActivity activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
