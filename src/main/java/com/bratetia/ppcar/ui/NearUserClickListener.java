/*
 * Opens ViewProfileInfoActivity for the avatar tapped in a NearUserAdapter row, passing the
 * record's status as the userid extra. The record is read from NearUsersActivity.nearbyUsers at
 * the stored position, so that list must match the adapter's order.
 */
package com.bratetia.ppcar.ui;

import android.content.Intent;
import android.view.View;

import com.bratetia.ppcar.activity.NearUsersActivity;
import com.bratetia.ppcar.activity.ViewProfileInfoActivity;
import com.bratetia.ppcar.model.AppConfig;
import com.bratetia.ppcar.model.BaseRecord;

class NearUserClickListener implements View.OnClickListener{

	final NearUserAdapter adapter;
	int position;
	public NearUserClickListener(NearUserAdapter nua, int position) {
		adapter = nua;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		// Acts only when the adapter's context is a NearUsersActivity; with any other context the
		// tap does nothing.
		if(adapter.context instanceof NearUsersActivity){
			NearUsersActivity activity = (NearUsersActivity)adapter.context;
			BaseRecord br = (BaseRecord)activity.nearbyUsers.get(position);
	    	// A tap on the signed-in user's own avatar is ignored.
	    	if (br.getStatus() == AppConfig.getInstance().getUserId()) {
	    		return;
	    	}
	    	Intent userInfoIntent = new Intent(activity, ViewProfileInfoActivity.class);
	    	userInfoIntent.putExtra("userid", Integer.toString(br.getStatus()));
	    	activity.startActivity(userInfoIntent);
	    	return;
		}
    }
	

}
