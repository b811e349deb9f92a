/*
 * Clears the keyword search by emptying the search box and the sort filter and hiding
 * getAllButton. It then reloads the list or schedules a map refresh, whichever fragment is
 * showing.
 */
package com.bratetia.ppcar.activity;

import android.view.View;
import android.view.View.OnClickListener;

import com.bratetia.ppcar.ui.MainDisplayFragment;
import com.bratetia.ppcar.ui.MainMapFragment;

class SearchClearListener implements OnClickListener {
    final MainActivity activity;
    
    SearchClearListener(MainActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        activity.searchInput.setText("");
        
        // Clear the currently set search key word
        activity.filterConditions.setSort("");
        // getAllButton is hidden here and shown again by SearchEnterKeyListener when a keyword is
        // entered.
        activity.getAllButton.setVisibility(View.GONE);
        
        // Update the data for the active fragment
        if (activity.currentFragment instanceof MainDisplayFragment) {
            ((MainDisplayFragment)activity.currentFragment).reloadEvents();
        } else if (activity.currentFragment instanceof MainMapFragment) {
            ((MainMapFragment)activity.currentFragment).scheduleRefresh();
        }
    }
}
