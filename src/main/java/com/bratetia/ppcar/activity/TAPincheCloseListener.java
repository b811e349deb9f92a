/*
 * Closes the commute event list, returning RESULT_CANCELED to the caller before finishing.
 */
package com.bratetia.ppcar.activity;

import android.view.View;

class TAPincheCloseListener implements View.OnClickListener {

	final TAPincheActivity activity;

	TAPincheCloseListener(TAPincheActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.setResult(TAPincheActivity.RESULT_CANCELED);
		activity.finish();
	}

}
