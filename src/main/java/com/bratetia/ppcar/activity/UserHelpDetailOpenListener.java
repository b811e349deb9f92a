/*
 * Click listener that opens the help detail screen. The intent is built from the static
 * UserHelpActivity.instance but started through the stored activity.
 */
package com.bratetia.ppcar.activity;

import android.content.Intent;
import android.view.View;

class UserHelpDetailOpenListener implements View.OnClickListener {
	final UserHelpActivity activity;
	
	UserHelpDetailOpenListener(UserHelpActivity activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(UserHelpActivity.instance, UserHelpDetailActivity.class);
		activity.startActivity(intent);
	}
}
