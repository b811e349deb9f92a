/*
 * Opens PincheEventDetailActivity for one list row, passing the row's event code and its list
 * position in a bundle.
 */
package com.bratetia.ppcar.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.bratetia.ppcar.model.WorkEvent;

class TAPincheDetailClickListener implements View.OnClickListener {

	final TAPincheActivity activity;

	int position;

	public TAPincheDetailClickListener(TAPincheActivity activity,
			int position) {
		this.activity = activity;
		this.position = position;
	}

	@Override
	public void onClick(View v) {

		if (v.isShown()) {
			Intent intent = new Intent(TAPincheActivity.context,
					PincheEventDetailActivity.class);

			Bundle bundle = new Bundle();
			// The startfrom extra is put directly on the intent and names PincheMatchActivity;
			// putExtras below then adds the bundle's keys to it.
			intent.putExtra("startfrom", "PincheMatchActivity");

			WorkEvent item = (WorkEvent) activity.adapter.getItem(position);
			// eventCode is sent as event_code. Request code 50 marks the result.
			bundle.putString("event_code", item.getEventCode());

			bundle.putInt("position", position);

			intent.putExtras(bundle);

			activity.startActivityForResult(intent, 50);
		}

	}

}
