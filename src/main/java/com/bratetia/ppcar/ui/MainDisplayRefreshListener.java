/*
 * Adapts the list's refresh callback to the main display fragment; each onRefresh loads the next
 * page of events.
 */
package com.bratetia.ppcar.ui;

// Inner class of MainDisplayFragment
class MainDisplayRefreshListener implements RefreshCallback
{
	MainDisplayFragment fragment;
	
	MainDisplayRefreshListener(MainDisplayFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onRefresh() {
	    fragment.loadMoreEvents();
	}
}
