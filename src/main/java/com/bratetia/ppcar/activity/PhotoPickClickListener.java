/*
 * Picks the menu to show for a tapped photo slot. With more than one photo URL it offers to delete
 * the tapped view; otherwise it offers the add-photo sources.
 */
package com.bratetia.ppcar.activity;

import android.app.AlertDialog;
import android.view.View;

import com.bratetia.ppcar.R;

class PhotoPickClickListener implements View.OnClickListener
{
	final ProfileModifyActivity activity;
	
	PhotoPickClickListener(ProfileModifyActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		// For example, with photoUrls of size 1 the add menu is shown, and with size 2 the delete
		// menu is shown.
		if (activity.photoUrls.size() > 1)
		{
			new AlertDialog.Builder(activity).setItems(activity.getResources().getStringArray(R.array.delete_photo), 
					new PhotoRemoveDialogListener(this, v)).show();
		}
		else
		{
			new AlertDialog.Builder(activity).setItems(activity.getResources().getStringArray(R.array.add_photo), 
				new PhotoPickSourceListener(this)).show();
		}
	}
}
