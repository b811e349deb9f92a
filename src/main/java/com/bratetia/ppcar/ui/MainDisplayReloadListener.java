/*
 * Adapts the reload callback to the main display fragment; each onReload calls its reloadEvents.
 */
package com.bratetia.ppcar.ui;

// Inner class of MainDisplayFragment.
class MainDisplayReloadListener implements LoadCallback
{
	MainDisplayFragment fragment;

	MainDisplayReloadListener(MainDisplayFragment fragment) {
		this.fragment = fragment;
	}
        
	@Override
	public void onReload() {
		fragment.reloadEvents();
	}
}
