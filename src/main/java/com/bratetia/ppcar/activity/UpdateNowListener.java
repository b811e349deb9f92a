/*
 * Positive button of the optional update prompt, which reaches the activity through the handler.
 * It starts downloading the store URL with the force flag set to false.
 */
package com.bratetia.ppcar.activity;

import android.content.DialogInterface;

import com.bratetia.ppcar.baidumap.PPCarBMapApiApp;

class UpdateNowListener implements DialogInterface.OnClickListener {

	final MainHandler handler;

	UpdateNowListener(MainHandler handler) {
		this.handler = handler;
	}

	public void onClick(DialogInterface dialog, int which) {

		handler.activity.downloadUpdate(PPCarBMapApiApp.appStore.url, false);
	}
}
