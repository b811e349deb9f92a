/*
 * Settings tap handler that has the fragment clear its cache and then confirms with a short toast.
 */
package com.bratetia.ppcar.ui;

import android.view.View;

import android.widget.Toast;

/**
 * Clears the cached settings.
 */
class ClearCacheClickListener implements View.OnClickListener {
	final ConfigureEntryFragment fragment;

	ClearCacheClickListener(ConfigureEntryFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.clearCache();
		// The toast runs only after clearCache returns, and it takes its context from the
		// class-wide static activity rather than from the fragment instance.
		Toast.makeText(ConfigureEntryFragment.activity, "缓存已清理", Toast.LENGTH_SHORT).show();
	}
}
