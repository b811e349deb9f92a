/*
 * On Enter key-up in the departure field with the list fragment shown, copies both route inputs
 * into the activity's filter conditions and reloads the list. With any fragment it then hides the
 * soft keyboard.
 */
package com.bratetia.ppcar.activity;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnKeyListener;
import android.view.inputmethod.InputMethodManager;

import com.bratetia.ppcar.ui.MainDisplayFragment;
import com.bratetia.ppcar.ui.MainMapFragment;

class DeptKeyListener implements OnKeyListener {
    final RouteSearchClickListener owner;

    DeptKeyListener(RouteSearchClickListener owner) {
        this.owner = owner;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // If the event is a key-up event on the "enter" button
        if ((keyCode == KeyEvent.KEYCODE_ENTER) && (event.getAction() == KeyEvent.ACTION_UP)) {

            if (owner.activity.currentFragment instanceof MainDisplayFragment) {

                // The placeholder text that RouteSearchCancelListener puts back into this field
                // counts as no departure, so the source filter is set to the empty string instead.
                if (owner.activity.keywordInputOne.getText().toString().equals("我的位置")) {
                    owner.activity.filterConditions.setSource("");
                } else {
                    owner.activity.filterConditions.setSource(owner.activity.keywordInputOne.getText().toString());
                }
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
            
            // Returning true consumes the Enter key-up. Key-down of Enter and every other key
            // return false and reach the EditText as usual.
            return true;
        }
        return false;
    }
}
