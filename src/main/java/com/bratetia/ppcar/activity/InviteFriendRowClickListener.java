/*
 * Per-row click listener that fixes its row position when built and, on click, opens
 * ReleaseInvition with that row's contact name as the "user_name" extra.
 */
package com.bratetia.ppcar.activity;

import android.content.Intent;
import android.view.View;

import com.bratetia.ppcar.model.ContactInfo;

class InviteFriendRowClickListener implements View.OnClickListener {

	final InviteFriendAdapter adapter;
	final int position;

	InviteFriendRowClickListener(InviteFriendAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View view) {

		// Adapter items must be the model package's ContactInfo, not the contact package's class
		// of the same name, or this cast throws.
		String friendName = ((ContactInfo) adapter.getItem(position)).getName();
		Intent intent = new Intent(adapter.activity, ReleaseInvition.class);
		intent.putExtra("user_name", friendName);
		adapter.activity.startActivity(intent);
	}
}
