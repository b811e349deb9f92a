/*
 * Click listener that closes the profile screen by finishing the profile activity it was built
 * with.
 */
package com.bratetia.ppcar.activity;

import android.view.View;

class ViewProfileCloseListener implements View.OnClickListener {
	final ViewProfileInfoActivity activity;
	
	ViewProfileCloseListener(ViewProfileInfoActivity activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
