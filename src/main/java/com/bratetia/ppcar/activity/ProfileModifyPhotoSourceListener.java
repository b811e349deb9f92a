/*
 * Handles the add-photo source menu. Item 0 launches the camera through the activity, item 1 opens
 * the gallery picker, and other items do nothing. Every choice then dismisses the dialog.
 */
package com.bratetia.ppcar.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.MediaStore;

class ProfileModifyPhotoSourceListener  implements DialogInterface.OnClickListener 
{
		final ProfileModifyAddPhotoListener parent;
		
		ProfileModifyPhotoSourceListener(ProfileModifyAddPhotoListener parent)
		{
			this.parent = parent;
		}
		
		public void onClick(DialogInterface dialog, int which) 
		{
			switch (which) {
			case 0:
				// "拍一张"
				parent.activity.launchCamera();
				break;
			case 1:
				// "从相册中选"
				Intent getImage = new Intent(
		                Intent.ACTION_PICK,
		                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				// The picked image comes back to the activity's onActivityResult under request
				// code 1001, which must match the code that method checks.
				parent.activity.startActivityForResult(getImage, 1001);
				break;
			default:
				break;
			}
			dialog.dismiss();
		}
}
