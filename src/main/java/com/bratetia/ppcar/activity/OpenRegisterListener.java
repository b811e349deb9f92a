/*
 * Opens ProfileMobileRegister on click, passing the phone number currently shown under the extra
 * key "mobliePhone". The receiving activity must read that exact key.
 */
package com.bratetia.ppcar.activity;

import android.content.Intent;
import android.view.View;

class OpenRegisterListener implements View.OnClickListener
{
	final ProfileModifyActivity activity;
	
	OpenRegisterListener(ProfileModifyActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, ProfileMobileRegister.class);
		intent.putExtra("mobliePhone", activity.phoneView.getText().toString());
		activity.startActivity(intent);
	}
}
