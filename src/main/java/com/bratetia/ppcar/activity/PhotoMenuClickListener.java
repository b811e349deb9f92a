/*
 * Shows the delete-photo menu for the tapped photo view and hands that view on, so that
 * PhotoDeleteDialogListener knows which photo to remove.
 */
package com.bratetia.ppcar.activity;

import android.app.AlertDialog;
import android.view.View;

import com.bratetia.ppcar.R;

class PhotoMenuClickListener implements View.OnClickListener
{
	final ProfileModifyActivity activity;
	
	PhotoMenuClickListener(ProfileModifyActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		new AlertDialog.Builder(activity).setItems(activity.getResources().getStringArray(R.array.delete_photo), 
				new PhotoDeleteDialogListener(this, v)).show();
	}
	
}
