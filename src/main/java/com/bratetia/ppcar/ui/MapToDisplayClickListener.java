/*
 * Switches back from the map to the event list by having the map fragment's activity show a new
 * MainDisplayFragment.
 */
package com.bratetia.ppcar.ui;

import android.view.View;

// Inner class of MainMapFragment
class MapToDisplayClickListener implements View.OnClickListener 
{
	MainMapFragment fragment;
	
	MapToDisplayClickListener(MainMapFragment fragment) {
		this.fragment = fragment;
	}
	
    @Override
    public void onClick(View view) {
        fragment.activity.showFragment(new MainDisplayFragment());
    }
}
