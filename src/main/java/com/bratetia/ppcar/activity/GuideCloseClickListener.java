/*
 * Closes the guide screen and sets RESULT_OK first, so the starting activity receives that result
 * when the guide finishes.
 */
package com.bratetia.ppcar.activity;

import android.app.Activity;
import android.view.View;

class GuideCloseClickListener implements View.OnClickListener {
	final GuideActivity activity;

	GuideCloseClickListener(GuideActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.setResult(Activity.RESULT_OK);
		activity.finish();
	}
}
