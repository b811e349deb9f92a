/*
 * Load callback that rebuilds TAPincheActivity's list through refreshList when a reload is asked
 * for.
 */
package com.bratetia.ppcar.activity;

import com.bratetia.ppcar.ui.LoadCallback;

class TAPincheLoadListener implements LoadCallback {

	final TAPincheActivity activity;

	TAPincheLoadListener(TAPincheActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReload() {
		activity.refreshList();
	}

}
