/*
 * Adapts RefreshCallback to PincheMatchActivity: each onRefresh call runs requestMoreMatches.
 */
package com.bratetia.ppcar.activity;

import com.bratetia.ppcar.ui.RefreshCallback;

class MatchCallbackAdapter implements RefreshCallback
{
	final PincheMatchActivity activity;
	
	MatchCallbackAdapter(PincheMatchActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onRefresh() {
		activity.requestMoreMatches();
	}
}
