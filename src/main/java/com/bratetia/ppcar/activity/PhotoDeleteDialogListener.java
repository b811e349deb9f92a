/*
 * Handles the photo menu choice. Item 0 asks the activity to remove the photo view that opened the
 * menu; every choice then dismisses the dialog.
 */
package com.bratetia.ppcar.activity;

import android.content.DialogInterface;
import android.view.View;

class PhotoDeleteDialogListener implements DialogInterface.OnClickListener 
{
	final PhotoMenuClickListener parent;
	final View view;
	
	PhotoDeleteDialogListener(PhotoMenuClickListener parent, View view)
	{
		this.parent = parent;
		this.view = view;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch (which)
		{
			case 0:
				parent.activity.removePhoto(view);
				break;
		}
		dialog.dismiss();
	}
}
