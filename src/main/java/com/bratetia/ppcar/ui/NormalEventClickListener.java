/*
 * Selects the NORMAL event sub type. It clears pending-cancel, advances the stage, drops the
 * stored route extras if another sub type was set, records NORMAL in the shared intent and shows
 * DeptAndDestFragment.
 */
package com.bratetia.ppcar.ui;

import android.view.View;

class NormalEventClickListener implements View.OnClickListener {
	final SelectEventFragment fragment;
	NormalEventClickListener(SelectEventFragment sef){
		fragment = sef;
	}
	@Override
	public void onClick(View arg0) {
		fragment.activity.pendingCancel = false;  // Explicitly set the pending cancel flag to false;
		fragment.activity.stage++;
		String p = fragment.activity.intent.getStringExtra("evt_sub_type");
		// A null value means no earlier choice, so the route is kept.
		if (p != null && !p.equals("NORMAL")) {
			fragment.clearRouteExtras();
		}
		fragment.activity.intent.putExtra("evt_sub_type", "NORMAL");
		DeptAndDestFragment nextFragment = new DeptAndDestFragment();
		fragment.activity.showFragment(nextFragment);
	}
}
