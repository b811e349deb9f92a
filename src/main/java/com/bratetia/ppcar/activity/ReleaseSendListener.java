/*
 * On click, shows a spinner dialog and posts the typed text with the stored latitude and longitude
 * through StatusesAPI. The request's outcome comes back through a ReleaseSendRequestListener built
 * on this listener.
 */
package com.bratetia.ppcar.activity;

import android.app.ProgressDialog;
import android.view.View;

import com.bratetia.ppcar.R;
import com.bratetia.ppcar.model.AppConfig;
import com.weibo.sdk.android.api.StatusesAPI;

class ReleaseSendListener implements View.OnClickListener {

	final ReleaseInvition activity;
	final StatusesAPI api;

	ReleaseSendListener(ReleaseInvition activity, StatusesAPI api) {
		this.activity = activity;
		this.api = api;
	}

	@Override
	public void onClick(View v) {
		// The dialog is stored on the activity so that ReleaseResultHandler can dismiss it once
		// the request reports.
		activity.progressDialog = new ProgressDialog(activity);
		activity.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		activity.progressDialog.setTitle(activity
				.getString(R.string.capital_dialog_wait_tip));
		activity.progressDialog.show();
		api.update(activity.inputEdit.getText().toString(),
				String.valueOf(AppConfig.getInstance().getLatitude()),
				String.valueOf(AppConfig.getInstance().getLongitude()),
				new ReleaseSendRequestListener(this));
	}
}
