/*
 * On click advances the fragment by calling onStepNext, which does all the work.
 */
package com.bratetia.ppcar.ui;

import android.view.View;

class RefreshClickListener implements View.OnClickListener {

	final EventPreViewFragment fragment;
	
	RefreshClickListener(EventPreViewFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v) {
		fragment.onStepNext();
		
	}

}
