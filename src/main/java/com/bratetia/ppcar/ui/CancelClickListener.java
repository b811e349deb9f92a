/*
 * Closes the activity that hosts SelectEventFragment with RESULT_CANCELED, so its caller receives
 * a cancel result.
 */
package com.bratetia.ppcar.ui;

import android.app.Activity;
import android.view.View;

class CancelClickListener implements View.OnClickListener {
	final SelectEventFragment fragment;
	CancelClickListener(SelectEventFragment sef){
		fragment = sef;
	}
	@Override
	public void onClick(View arg0) {
		fragment.activity.setResult(Activity.RESULT_CANCELED);
		fragment.activity.finish();
	}
}
