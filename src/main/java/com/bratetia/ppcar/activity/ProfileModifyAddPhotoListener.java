package com.bratetia.ppcar.activity;

import android.app.AlertDialog;
import android.view.View;

import com.bratetia.ppcar.R;

class ProfileModifyAddPhotoListener implements View.OnClickListener
{
	final ProfileModifyActivity activity;
	
	ProfileModifyAddPhotoListener(ProfileModifyActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		// The entries of R.array.add_photo must stay in the order ProfileModifyPhotoSourceListener switches
		// on.
		new AlertDialog.Builder(activity).setItems(activity.getResources().getStringArray(R.array.add_photo), 
				new ProfileModifyPhotoSourceListener(this)).show();
	}
}
