/*
 * On click, shows a spinner dialog on the upload activity and starts an UploadThread;
 * UploadHandler dismisses that dialog when the thread reports.
 */
package com.bratetia.ppcar.activity;

import android.app.ProgressDialog;
import android.view.View;

class UploadClickListener implements View.OnClickListener {

	final UploadPhotoActivity activity;

	UploadClickListener(UploadPhotoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.progressDialog = new ProgressDialog(activity);
		activity.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		activity.progressDialog.setTitle("waiting");
		activity.progressDialog.show();

		new UploadThread(this).start();
	}
}
