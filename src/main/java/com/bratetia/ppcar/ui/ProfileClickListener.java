package com.bratetia.ppcar.ui;

import android.content.Intent;
import android.view.View;

import com.bratetia.ppcar.activity.ViewProfileInfoActivity;
import com.bratetia.ppcar.model.WorkEvent;

class ProfileClickListener implements View.OnClickListener{

	final ClickableListAdapter adapter;
	int position;
	public ProfileClickListener(ClickableListAdapter ca, int position) {
		adapter = ca;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		String userId = Integer.toString(((WorkEvent) adapter.list.get(position)).getSponsorCode());//sponsorCode stands for user id.
		String dataSource = ((WorkEvent) adapter.list.get(position)).getDataSource();
		// Opens the profile only when the event has no data source. Taps on rows with one do
		// nothing.
		if(dataSource==null || dataSource.length() == 0){
			Intent profileIntent = new Intent(adapter.context, ViewProfileInfoActivity.class);
			profileIntent.putExtra("userid", userId);
			adapter.context.startActivity(profileIntent);
		}
	}

}
