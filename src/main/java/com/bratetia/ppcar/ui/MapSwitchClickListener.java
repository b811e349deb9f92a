/*
 * Switches the main activity from the event list to the map by showing a new MainMapFragment on
 * each click.
 */
package com.bratetia.ppcar.ui;

import android.view.View;

// Inner class of MainDisplayFragment.
class MapSwitchClickListener implements View.OnClickListener 
{
	MainDisplayFragment fragment;
	
	MapSwitchClickListener(MainDisplayFragment fragment) {
		this.fragment = fragment;
	}
	
    // 地图显示
    @Override
    public void onClick(View view) {
        fragment.mainActivity.showFragment(new MainMapFragment());
    }  
}
