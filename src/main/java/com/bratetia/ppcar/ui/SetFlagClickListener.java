/*
 * Sets autoSync before showing the area popup, so the wheel listeners restore the saved city and
 * area indexes.
 */
package com.bratetia.ppcar.ui;

import android.view.View;

class SetFlagClickListener implements View.OnClickListener {

	final EventPreViewFragment fragment;
	
	SetFlagClickListener(EventPreViewFragment fragment){
		this.fragment = fragment;
	}
	@Override
	public void onClick(View v) {
		fragment.autoSync = true;
		fragment.showAreaPopup();
	}

}
