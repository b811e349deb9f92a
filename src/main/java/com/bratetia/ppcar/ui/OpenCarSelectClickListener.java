/*
 * Shows a new SelectCarFragment through the hosting activity; stage and the intent are left
 * unchanged.
 */
package com.bratetia.ppcar.ui;

import android.view.View;

class OpenCarSelectClickListener implements View.OnClickListener {
	final SelectEventFragment fragment;
	OpenCarSelectClickListener(SelectEventFragment sef){
		fragment = sef;
	}
	@Override
	public void onClick(View arg0) {
		SelectCarFragment selectCarFragment = new SelectCarFragment();
		fragment.activity.showFragment(selectCarFragment);
	}
}
