/*
 * Acts on the add-photo dialog choice. Index 0 asks the activity to take a photo, index 1 opens
 * the gallery picker, and the dialog is dismissed in every case.
 */
package com.bratetia.ppcar.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.MediaStore;

class AddPhotoDialogListener implements DialogInterface.OnClickListener
{
	final AddPhotoClickListener parent;
	
	AddPhotoDialogListener(AddPhotoClickListener parent) {
		this.parent = parent;
	}
	
	@Override
	public void onClick(DialogInterface arg0, int arg1) {
		// The indexes follow the order of the add_photo array; any other index only dismisses.
		switch (arg1) {
		case 0:
			parent.activity.takePhoto();
			break;
		
		case 1:
			Intent choosePhoto = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			// The picked image comes back to the activity's onActivityResult under request code
			// 1001.
			parent.activity.startActivityForResult(choosePhoto, 1001);
			break;
		}
		
		arg0.dismiss();
	}
}
