package com.bratetia.ppcar.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.bratetia.ppcar.model.WorkEvent;

class EventDetailOpenListener implements View.OnClickListener
{
	final PincheMatchActivity activity;
	int position;

	public EventDetailOpenListener(PincheMatchActivity activity, int position) {
		this.activity = activity;
		this.position = position;
	}
	
	@Override
	public void onClick(View v)
	{
		if(!v.isShown())
			return;
		
		// The detail screen gets the event code (from getEventCode), the list position and
		// "startfrom". Its result returns under request code 50.
		Intent intent = new Intent(PincheMatchActivity.appContext, PincheEventDetailActivity.class);
		Bundle bdl = new Bundle();
		
		intent.putExtra("startfrom", "PincheMatchActivity");
		bdl.putString("event_code", ((WorkEvent)activity.adapter.getItem(position)).getEventCode());
		bdl.putInt("position", position);
		intent.putExtras(bdl);
		
		activity.startActivityForResult(intent, 50);
	}
}
