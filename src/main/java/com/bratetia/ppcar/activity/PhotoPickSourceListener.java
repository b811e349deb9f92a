package com.bratetia.ppcar.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.MediaStore;

class PhotoPickSourceListener implements DialogInterface.OnClickListener 
{
		final PhotoPickClickListener parent;
		
		PhotoPickSourceListener(PhotoPickClickListener parent)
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
				// The gallery pick comes back to the activity under request code 1001, the same
				// code ProfileModifyPhotoSourceListener uses.
				parent.activity.startActivityForResult(getImage, 1001);
				break;
			// Other indices do nothing, and the dialog is still dismissed afterwards.
			default:
				break;
			}
			dialog.dismiss();
		}
}
