/*
 * Opens a list dialog of the add_photo string array items when its view is clicked.
 * AddPhotoDialogListener handles the chosen index and reaches the activity through this listener's
 * field.
 */
package com.bratetia.ppcar.activity;

import android.app.AlertDialog;
import android.view.View;

import com.bratetia.ppcar.R;

class AddPhotoClickListener implements View.OnClickListener
{
	final PerfectMyProfileActivity activity;
	
	AddPhotoClickListener(PerfectMyProfileActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View arg0)
	{
		new AlertDialog.Builder(activity).setItems(
				activity.getResources().getStringArray(R.array.add_photo),
				new AddPhotoDialogListener(this)
			).show();
	}
}
