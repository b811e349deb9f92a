/*
 * Closes the Weibo friend screen when the view it is attached to is clicked.
 */
package com.bratetia.ppcar.activity;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
	final WeiboFriendActivity activity;

	CloseClickListener(WeiboFriendActivity activity) {
		this.activity = activity;
	}

	public void onClick(View view) {
		this.activity.finish();
	}
}
