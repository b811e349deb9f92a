/*
 * Click listener that calls finish on the owning CommonEmailSettingActivity for each click and
 * does nothing else.
 */
package com.bratetia.ppcar.activity;

import android.view.View;

class EmailSettingCloseListener implements View.OnClickListener {
	final CommonEmailSettingActivity activity;

	EmailSettingCloseListener(CommonEmailSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
