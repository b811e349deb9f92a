/*
 * Handles the pick made in the airport-type dialog. Item 0 stores GO_AIRPORT and shows
 * DeptAndDestFragment. Item 1 stores OFF_AIRPORT and shows SelectAirPortFragment. Both write
 * evt_sub_type into the activity's shared intent and advance its stage, after first clearing the
 * stored route and downtown extras when a different sub type was already set.
 */
package com.bratetia.ppcar.ui;

import android.content.DialogInterface;

class AirportTypeItemClickListener implements DialogInterface.OnClickListener {
	final ShowAirportTypeDialogListener parent;

	AirportTypeItemClickListener(ShowAirportTypeDialogListener atdl) {
		parent = atdl;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch (which) {
		case 0: {
			DeptAndDestFragment destFragment = null;
			parent.fragment.activity.pendingCancel = false;
			String p = parent.fragment.activity.intent.getStringExtra("evt_sub_type");
			// A null value means no type was chosen yet, so nothing is cleared; only a switch away
			// from another type drops the stored route.
			if (p != null && !p.equals("GO_AIRPORT")) {
				// Drops the route together with the downtown_lat and downtown_lng coordinates kept
				// for the earlier type.
				parent.fragment.clearRouteExtras();
				parent.fragment.activity.intent.removeExtra("downtown_lat");
				parent.fragment.activity.intent.removeExtra("downtown_lng");
			}
			parent.fragment.activity.intent.putExtra("evt_sub_type", "GO_AIRPORT");
			parent.fragment.activity.stage++;
			destFragment = new DeptAndDestFragment();
			parent.fragment.activity.showFragment(destFragment);	
			break;
		}
		case 1: {
			SelectAirPortFragment destFragment = null;
			String p = parent.fragment.activity.intent.getStringExtra("evt_sub_type");
			if (p != null && !p.equals("OFF_AIRPORT")) {
				parent.fragment.clearRouteExtras();
				parent.fragment.activity.intent.removeExtra("downtown_lat");
				parent.fragment.activity.intent.removeExtra("downtown_lng");
			}
			parent.fragment.activity.intent.putExtra("evt_sub_type", "OFF_AIRPORT");
			parent.fragment.activity.stage++;
			destFragment = new SelectAirPortFragment();
			parent.fragment.activity.showFragment(destFragment);
			break;
		}
		// Any other index returns without touching state or calling dismiss.
		default:
			return;
		}
		dialog.dismiss();
	}

}
