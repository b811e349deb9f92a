/*
 * Opens PublishEventActivity in OWNER mode with request code 2. If the AppConfig profile is
 * incomplete, the complete-profile dialog is shown instead.
 */
package com.bratetia.ppcar.activity;

import android.content.Intent;
import android.view.View;

import com.bratetia.ppcar.baidumap.PPCarBMapApiApp;
import com.bratetia.ppcar.model.AppConfig;

class OwnerPublishClickListener implements View.OnClickListener {

	final MainActivity activity;

	OwnerPublishClickListener(MainActivity activity) {
		this.activity = activity;
	}

	public void onClick(View view) {
		AppConfig config = AppConfig.getInstance();
		if (config.isProfileIncomplete()) {
			PPCarBMapApiApp.showPerfectProfileDialog(activity);
		} else {
			Intent intent = new Intent(activity, PublishEventActivity.class);
			intent.putExtra("startfrom", "MainActivity");
			// This mode value is the only difference from the finder publish listener.
			intent.putExtra("event_mode", "OWNER");
			activity.startActivityForResult(intent, 2);
		}
	}
}
