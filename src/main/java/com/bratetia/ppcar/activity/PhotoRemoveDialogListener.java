/*
 * Handles the remove menu. Item 0 removes the tapped photo view through the activity; every choice
 * then dismisses the dialog.
 */
package com.bratetia.ppcar.activity;

import android.content.DialogInterface;
import android.view.View;

class PhotoRemoveDialogListener implements DialogInterface.OnClickListener 
{
	final PhotoPickClickListener parent;
	final View view;
	
	PhotoRemoveDialogListener(PhotoPickClickListener parent, View view)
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
