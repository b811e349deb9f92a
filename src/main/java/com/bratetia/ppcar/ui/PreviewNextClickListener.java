/*
 * Forwards a click to the preview fragment's prepareSinaShare; the clicked view is unused.
 */
package com.bratetia.ppcar.ui;

import android.view.View;

class PreviewNextClickListener implements View.OnClickListener 
{
	EventPreViewFragment fragment;
	
	PreviewNextClickListener(EventPreViewFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v) {
		fragment.prepareSinaShare();
	}
}
