package com.bratetia.ppcar.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Toast;

class PriceTextWatcher implements TextWatcher {
	final EventPreViewFragment fragment;
	CharSequence text;
	
	PriceTextWatcher(EventPreViewFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void afterTextChanged(Editable s) {
		// Empty text and a single digit from 3 to 9 are kept; otherwise the whole text becomes
		// "3", e.g. "2" or "32" becomes "3".
		if(s == null || !s.toString().isEmpty() && !s.toString().matches("\\d") || 
				(s.toString().matches("\\d") && Integer.parseInt(s.toString())<3)){
			s.replace(0, s.length(), "3");
			Toast.makeText(fragment.activity, "只能输入3-9", Toast.LENGTH_SHORT).show();
		}			
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		// Keeps the text as it was before the pending change.
		text = s;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

}
