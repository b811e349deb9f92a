/*
 * Handles the destination field the same way DeptKeyListener handles the departure field, so
 * pressing Enter in either field applies the whole route. On Enter key-up with the list fragment
 * shown, both inputs go into the filter conditions and the list reloads, then the keyboard is
 * hidden.
 */
package com.bratetia.ppcar.activity;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnKeyListener;
import android.view.inputmethod.InputMethodManager;

import com.bratetia.ppcar.ui.MainDisplayFragment;
import com.bratetia.ppcar.ui.MainMapFragment;

class DestKeyListener implements OnKeyListener {
    final RouteSearchClickListener owner;

    DestKeyListener(RouteSearchClickListener owner) {
        this.owner = owner;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // If the event is a key-up event on the "enter" button
        if ((keyCode == KeyEvent.KEYCODE_ENTER) && (event.getAction() == KeyEvent.ACTION_UP)) {

            // The map fragment branch does nothing here.
            if (owner.activity.currentFragment instanceof MainDisplayFragment) {

                // The departure placeholder text that RouteSearchCancelListener restores maps to
                // an empty source, so it is never sent as a place name.
                if (owner.activity.keywordInputOne.getText().toString().equals("我的位置")) {
                    owner.activity.filterConditions.setSource("");
                } else {
                    owner.activity.filterConditions.setSource(owner.activity.keywordInputOne.getText().toString());
                }
                // The destination text is stored unchanged as the filter type. An empty field
                // leaves the type empty, which RouteSearchCancelListener treats as no destination
                // set.
                owner.activity.filterConditions.setType(owner.activity.keywordInputTwo.getText().toString());
                ((MainDisplayFragment)owner.activity.currentFragment).reloadEvents();
                
            } else if (owner.activity.currentFragment instanceof MainMapFragment) {
            }
            
            // Hide the soft keyboard
            InputMethodManager imm = (InputMethodManager)v.getContext().getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            if (imm.isActive()) {
                imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
            }
            
            return true;
        }
        return false;
    }
}
