package com.bratetia.ppcar.ui;

import android.view.View;

/**
 * Back on the map step: from the destination to the departure; from the departure to the event
 * type (or to the airport for an OFF_AIRPORT event).
 */
class BackNavClickListener implements View.OnClickListener {
	final DeptAndDestFragment fragment;
	final String eventType;

	BackNavClickListener(DeptAndDestFragment fragment, String eventType) {
		this.fragment = fragment;
		this.eventType = eventType;
	}

	@Override
	public void onClick(View v) {
		fragment.activity.stage--;
		if ("OFF_AIRPORT".equals(eventType)) {
			fragment.activity.pendingCancel = false;
			fragment.activity.showFragment(new SelectAirPortFragment());
		} else if (fragment.activity.pendingCancel) {
			fragment.activity.pendingCancel = false;
			fragment.activity.showFragment(new DeptAndDestFragment());
		} else {
			fragment.activity.showFragment(new SelectEventFragment());
		}
	}
}
