/*
 * When Enter is released in the search box, geocodes the typed text within the configured city
 * name and hides the soft keyboard.
 */
package com.bratetia.ppcar.ui;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.bratetia.ppcar.R;
import com.bratetia.ppcar.model.AppConfig;

class SearchKeyListener implements View.OnKeyListener {
	final DeptAndDestFragment fragment;
	
	SearchKeyListener(DeptAndDestFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		boolean result = false;
		
		if (keyCode == KeyEvent.KEYCODE_ENTER) {
            // Only ACTION_UP starts a search, so one key press sends one request; the ACTION_DOWN
            // of Enter returns false, and other keys also pass through unconsumed.
            if (event.getAction() == KeyEvent.ACTION_UP) {
            	String address = fragment.searchEditText.getText().toString();
				// When containsRoad accepts the text, the cross_road string resource is appended
				// to it before geocoding; otherwise the text is sent as typed.
				if (fragment.containsRoad(address)) {
					fragment.geoSearch
					.geocode(fragment.searchEditText.getText().toString()+fragment.activity.getString(R.string.cross_road),
							AppConfig.getInstance().getCityName());
				} else {
					fragment.geoSearch
					.geocode(fragment.searchEditText.getText().toString(),
							AppConfig.getInstance().getCityName());
				}
				
                InputMethodManager imm = (InputMethodManager) v.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(v.getApplicationWindowToken(),
                            0);
                }
                // Returning true marks the Enter release as consumed.
                result = true;
            }
        }

        return result;
	}
}
