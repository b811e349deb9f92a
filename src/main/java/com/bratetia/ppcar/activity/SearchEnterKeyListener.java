/*
 * Applies the typed keyword on Enter key-up. The search text becomes the sort filter, the active
 * list or map refreshes, getAllButton appears, and the soft keyboard is hidden.
 */
package com.bratetia.ppcar.activity;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnKeyListener;
import android.view.inputmethod.InputMethodManager;

import com.bratetia.ppcar.ui.MainDisplayFragment;
import com.bratetia.ppcar.ui.MainMapFragment;

class SearchEnterKeyListener implements OnKeyListener {
    final MainActivity activity;
    
    SearchEnterKeyListener(MainActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // If the event is a key-up event on the "enter" button
        if ((keyCode == KeyEvent.KEYCODE_ENTER) && (event.getAction() == KeyEvent.ACTION_UP)) {
            // The keyword is stored through setSort, the same field SearchClearListener resets to
            // empty. An empty search box sets an empty keyword.
            activity.filterConditions.setSort(activity.searchInput.getText().toString());
            if (activity.currentFragment instanceof MainDisplayFragment) {
                ((MainDisplayFragment)activity.currentFragment).reloadEvents();
            } else if (activity.currentFragment instanceof MainMapFragment) {
                ((MainMapFragment)activity.currentFragment).scheduleRefresh();
            }
            
            activity.getAllButton.setVisibility(View.VISIBLE);
            
            // Hide the soft keyboard
            InputMethodManager imm = (InputMethodManager)v.getContext().getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            if (imm.isActive()) {
                imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
            }
            
            // Only the Enter key-up is consumed. Key-down and all other keys return false, so the
            // search box still receives them.
            return true;
        }
        return false;
    }
}
