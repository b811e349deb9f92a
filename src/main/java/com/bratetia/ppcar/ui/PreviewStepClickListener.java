/*
 * Forwards a click to the preview fragment's prepareQqShare; the clicked view is unused.
 */
package com.bratetia.ppcar.ui;

import android.view.View;

class PreviewStepClickListener implements View.OnClickListener
{
	EventPreViewFragment fragment;
	
	PreviewStepClickListener(EventPreViewFragment fragment) {
		this.fragment = fragment;
	}	
	
	@Override
	public void onClick(View v) {
		fragment.prepareQqShare();
	}
}
