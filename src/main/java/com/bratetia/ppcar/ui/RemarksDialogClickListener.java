/*
 * On click opens a list dialog of the predefiled_remarks array; the item listener gets this object
 * as owner to reach the fragment's remarks field.
 */
package com.bratetia.ppcar.ui;

import android.app.AlertDialog;
import android.view.View;

import com.bratetia.ppcar.R;

class RemarksDialogClickListener implements View.OnClickListener {

	final EventPreViewFragment fragment;
	
	RemarksDialogClickListener(EventPreViewFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v) {
		new AlertDialog.Builder(fragment.activity)
    	.setItems(R.array.predefiled_remarks, new RemarksItemClickListener(this))
    	.show();
	}

}
