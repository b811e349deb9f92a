/*
 * Opens ViewProfileInfoActivity for a tapped grid cell, passing the status of the record at the
 * same index in the activity's nearbyUsers as the userid extra.
 */
package com.bratetia.ppcar.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.bratetia.ppcar.activity.ViewProfileInfoActivity;
import com.bratetia.ppcar.model.AppConfig;
import com.bratetia.ppcar.model.BaseRecord;

class UserGridItemClickListener implements AdapterView.OnItemClickListener {
	
	final UserGridDisplayFragment fragment;
	
	UserGridItemClickListener(UserGridDisplayFragment ugf) {
		fragment = ugf;
	}
	
	@Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
    	// Assumes the grid's adapter shows nearbyUsers in the same order, so the cell index is a
    	// list index.
    	BaseRecord br = (BaseRecord) fragment.activity.nearbyUsers.get(arg2);
    	// Tapping the signed-in user's own cell opens nothing.
    	if (br.getStatus() == AppConfig.getInstance().getUserId()) {
    		return;
    	}
    	Intent userInfoIntent = new Intent(fragment.activity, ViewProfileInfoActivity.class);
    	userInfoIntent.putExtra("userid", Integer.toString(br.getStatus()));
		fragment.activity.startActivity(userInfoIntent);
    	return;
    }
}
