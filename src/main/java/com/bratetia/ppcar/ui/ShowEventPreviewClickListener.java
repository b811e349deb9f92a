package com.bratetia.ppcar.ui;

import android.view.View;

/**
 * Back from a map edit that started at the preview: returns to the preview unchanged.
 */
class ShowEventPreviewClickListener implements View.OnClickListener {
	final DeptAndDestFragment fragment;

	ShowEventPreviewClickListener(DeptAndDestFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.activity.pendingPublish = false;
		fragment.activity.showFragment(new EventPreViewFragment());
	}
}
