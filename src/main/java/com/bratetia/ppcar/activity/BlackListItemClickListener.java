/*
 * Handles taps on black-list rows. Outside editing mode it opens the tapped user's profile. In
 * editing mode it toggles that user's selection and keeps activity.restoredItems in step with the
 * selected users.
 */
package com.bratetia.ppcar.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

import com.bratetia.ppcar.ui.UserInfo;

class BlackListItemClickListener implements AdapterView.OnItemClickListener {
	final BlackListActivity activity;

	BlackListItemClickListener(BlackListActivity activity) {
		this.activity = activity;
	}

	public void onItemClick(AdapterView<?> adapterView, View view, int position,
			long id) {
		UserInfo userInfo;
		if (!this.activity.editing) {

			// The list position is shifted down by one to index items; tapping position 3 reads
			// items.get(2).
			userInfo = (UserInfo) this.activity.items.get(position - 1);
			Intent intent = new Intent(this.activity.context,
					ViewProfileInfoActivity.class);
			intent.putExtra("userid", userInfo.getUserId());
			this.activity.context.startActivity(intent);
		} else {

			// restoredItems is null whenever nothing is selected: it is created on the first
			// selection and reset to null when the last one is removed.
			if (this.activity.restoredItems == null) {
				this.activity.restoredItems = new ArrayList();
			}
			userInfo = (UserInfo) this.activity.items.get(position - 1);
			if (userInfo.isSelected()) {
				userInfo.setSelected(false);
				this.activity.restoredItems.remove(userInfo);
				if (this.activity.restoredItems.size() == 0) {
					this.activity.restoredItems = null;
				}
			} else {

				userInfo.setSelected(true);
				// New selections go to the front, so the most recent selection comes first.
				this.activity.restoredItems.add(0, userInfo);

			}
			this.activity.adapter.notifyDataSetChanged();
		}
	}
}
