/*
 * Click listener that forwards every click on its view to requestSave on the owning
 * CommonEmailSettingActivity.
 */
package com.bratetia.ppcar.activity;

import android.view.View;

class EmailSettingSaveListener implements View.OnClickListener {
	final CommonEmailSettingActivity activity;

	EmailSettingSaveListener(CommonEmailSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.requestSave();
	}
}
