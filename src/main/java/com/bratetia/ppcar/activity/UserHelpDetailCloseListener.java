/*
 * Click listener that closes the help detail screen by finishing the detail activity passed to its
 * constructor.
 */
package com.bratetia.ppcar.activity;

import android.view.View;

class UserHelpDetailCloseListener implements View.OnClickListener {
	final UserHelpDetailActivity activity;

	UserHelpDetailCloseListener(UserHelpDetailActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
