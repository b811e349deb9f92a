/*
 * Click listener that forwards every click on its view to clearEmailInput on the owning
 * CommonEmailSettingActivity.
 */
package com.bratetia.ppcar.activity;

import android.view.View;

class EmailSettingClearListener implements View.OnClickListener {
	final CommonEmailSettingActivity activity;

	EmailSettingClearListener(CommonEmailSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.clearEmailInput();
	}
}
