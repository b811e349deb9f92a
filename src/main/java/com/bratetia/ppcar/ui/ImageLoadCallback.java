package com.bratetia.ppcar.ui;

import android.graphics.drawable.Drawable;

/**
 * Receives a loaded drawable along with the key it was requested under.
 */
public interface ImageLoadCallback {
	/**
	 * Called when the requested drawable has been loaded.
	 * @param drawable the loaded drawable
	 * @param key the key the drawable was requested with
	 */
	public void onDrawableReady(Drawable drawable, String key);
}
