package com.bratetia.ppcar.ui;

/**
 * Called when the list asks for its next page ("load more").
 */
public interface RefreshCallback {
	void onRefresh();
}
