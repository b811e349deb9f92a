package com.bratetia.ppcar.activity;

import android.content.Intent;
import android.view.View;

class ViewProfileClickListener implements View.OnClickListener
{
	final PincheEventDetailActivity activity;
	
	ViewProfileClickListener(PincheEventDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v)
	{
		Intent intent = new Intent(PincheEventDetailActivity.currentActivity, ViewProfileInfoActivity.class);
		// The user id goes as a String extra built from getSponsorCode, not as an int.
		intent.putExtra("userid", Integer.toString((activity.eventInfo.getSponsorCode())));
		PincheEventDetailActivity.currentActivity.startActivity(intent);
	}
}
