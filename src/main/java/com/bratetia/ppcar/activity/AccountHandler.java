/*
 * Runs on the handler's thread for AccountManagerActivity: message 1 clears the stored session in
 * the AppConfig singleton, reports RESULT_OK and closes the activity, and other codes are ignored.
 */
package com.bratetia.ppcar.activity;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.bratetia.ppcar.model.AppConfig;

class AccountHandler extends Handler {

	final AccountManagerActivity activity;

	AccountHandler(AccountManagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			AppConfig appConfig = AppConfig.getInstance();
			appConfig.clearSession();
			// The result must be set before finish, or the caller receives the default result
			// instead.
			activity.setResult(Activity.RESULT_OK);
			activity.finish();
			break;
		default:
			break;
		}
	}
}
