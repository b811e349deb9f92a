/*
 * Closes the preview's share popup if it is showing, then always calls the fragment's
 * publishOrSync.
 */
package com.bratetia.ppcar.ui;

import android.view.View;

class PopupDismissClickListener implements View.OnClickListener
{
	EventPreViewFragment fragment;
	
	PopupDismissClickListener(EventPreViewFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v) {
		if (fragment.sharePopup.isShowing()) {
			fragment.sharePopup.dismiss();
		}
		fragment.publishOrSync();
	}	
}
