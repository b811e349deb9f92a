/*
 * Drives LoginActivity's steps through handler messages: code 1 runs the basic login, code 3 runs
 * the helper login, and code 2 completes a successful login.
 */
package com.bratetia.ppcar.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.bratetia.ppcar.model.AppConfig;

class LoginHandler extends Handler {

	final LoginActivity activity;

	LoginHandler(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			activity.loginBasic();
			break;
		// Reports RESULT_OK, then starts the app's xmpp service action with the stored username
		// and token. The intent is restricted to this package, and the activity closes afterwards.
		case 2:
			activity.setResult(Activity.RESULT_OK);
			AppConfig appConfig = AppConfig.getInstance();
			String usr = appConfig.getUsername();
			String pwd = appConfig.getToken();
			Intent intent = new Intent("com.bratetia.ppcar.xmppService.action");
			intent.setPackage(activity.getPackageName());
			Bundle bundle = new Bundle();
			bundle.putString("username", usr);
			bundle.putString("password", pwd);
			intent.putExtras(bundle);
			activity.getApplicationContext().startService(intent);
			activity.finish();
			break;
		case 3:
			activity.loginWithHelper();
			break;
		default:
			break;
		}
	}
}
