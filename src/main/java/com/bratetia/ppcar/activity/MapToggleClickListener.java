/*
 * Toggles the sliding menu: it returns to the content when the menu is open, and opens the menu
 * otherwise.
 */
package com.bratetia.ppcar.activity;

import android.view.View;

class MapToggleClickListener implements View.OnClickListener {

	final MainActivity activity;

	MapToggleClickListener(MainActivity activity) {
		this.activity = activity;
	}

	public void onClick(View view) {
		if (activity.getSlidingMenu().isMenuShowing()) {
			activity.getSlidingMenu().showContent();
		} else {
			activity.getSlidingMenu().showMenu();
		}
	}

}
