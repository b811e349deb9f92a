package com.bratetia.ppcar.ui;

/**
 * Called when the list is pulled down to reload.
 */
public interface LoadCallback {
	void onReload();
}
