/*
 * Closes the popup window it was built with when its view is clicked.
 */
package com.bratetia.ppcar.activity;

import android.view.View;
import android.widget.PopupWindow;

class DismissPopupListener implements View.OnClickListener
{
	final PincheEventDetailActivity activity;
	final PopupWindow popupWindow;
	
	DismissPopupListener(PincheEventDetailActivity activity, PopupWindow popupWindow) {
		this.activity = activity;
		this.popupWindow = popupWindow;
	}
	
	@Override
	public void onClick(View arg0) {
		popupWindow.dismiss();
	}
}
