/*
 * Handles the pick made in the work-type dialog. Items 0, 1 and 2 store GO_WORK, OFF_WORK or WORK
 * as evt_sub_type in the activity's shared intent. A shared tail then advances the stage, clears
 * the route extras if the type changed, shows DeptAndDestFragment and dismisses the dialog.
 */
package com.bratetia.ppcar.ui;

import android.content.DialogInterface;

class WorkTypeItemClickListener implements DialogInterface.OnClickListener {
	final ShowWorkTypeDialogListener parent;

	WorkTypeItemClickListener(ShowWorkTypeDialogListener wtdl) {
		parent = wtdl;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Set only when a different type was stored before; null means a first choice, which keeps
		// the route.
		boolean typeChanged = false;
		switch (which) {
		case 0: {
			String p = parent.fragment.activity.intent.getStringExtra("evt_sub_type");
			if (p != null && !p.equals("GO_WORK")) {
				typeChanged = true;
			}
			parent.fragment.activity.intent.putExtra("evt_sub_type", "GO_WORK");
			break;
		}
		case 1: {
			String p = parent.fragment.activity.intent.getStringExtra("evt_sub_type");
			if (p != null && !p.equals("OFF_WORK")) {
				typeChanged = true;
			}
			parent.fragment.activity.intent.putExtra("evt_sub_type", "OFF_WORK");
			break;
		}
		case 2: {
			String p = parent.fragment.activity.intent.getStringExtra("evt_sub_type");
			if (p != null && !p.equals("WORK")) {
				typeChanged = true;
			}
			parent.fragment.activity.intent.putExtra("evt_sub_type", "WORK");
			break;
		}
		default:
			// Other indexes return before any state changes.
			return;
		}
		parent.fragment.activity.stage++;
		// Only clearRouteExtras runs on a change; unlike the airport dialog, the downtown
		// coordinates are kept.
		if (typeChanged) {
			parent.fragment.clearRouteExtras();
		}
		DeptAndDestFragment nextFragment = new DeptAndDestFragment();
		parent.fragment.activity.showFragment(nextFragment);
		dialog.dismiss();
	}
}
