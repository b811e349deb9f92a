/*
 * Shows a new SelectCarFragment through the hosting activity, the same as
 * OpenCarSelectClickListener; stage and the intent are left unchanged.
 */
package com.bratetia.ppcar.ui;

import android.view.View;

class ReopenCarSelectClickListener implements View.OnClickListener {
	final SelectEventFragment fragment;
	ReopenCarSelectClickListener (SelectEventFragment sef){
		fragment = sef;
	}
	@Override
	public void onClick(View arg0) {
		SelectCarFragment selectCarFragment = new SelectCarFragment();
		fragment.activity.showFragment(selectCarFragment);
	}
}
