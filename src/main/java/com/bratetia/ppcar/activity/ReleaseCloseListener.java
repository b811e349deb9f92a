/*
 * Closes the release screen by finishing its activity, without setting a result.
 */
package com.bratetia.ppcar.activity;

import android.view.View;

class ReleaseCloseListener implements View.OnClickListener {

	final ReleaseInvition activity;

	ReleaseCloseListener(ReleaseInvition activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
