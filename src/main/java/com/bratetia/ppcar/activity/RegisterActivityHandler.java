/*
 * Runs registration steps on the handler's thread, chosen by message code. Codes 1 and 3 call the
 * activity's basic and full submit methods. Code 2 ends a successful registration: it sets
 * RESULT_OK, starts the XMPP service with the stored credentials and finishes the activity.
 */
package com.bratetia.ppcar.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.bratetia.ppcar.model.AppConfig;

/**
 * 处理注册流程消息的Handler.
 * 
 */
class RegisterActivityHandler extends Handler {

	final RegisterActivity activity;

	RegisterActivityHandler(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			activity.submitRegistrationBasic();
			break;
		case 2:
			activity.setResult(RegisterActivity.RESULT_OK);

			// The name and token are read from the AppConfig singleton; the token is what the
			// service receives under the "password" key.
			AppConfig config = AppConfig.getInstance();
			String username = config.getUsername();
			String password = config.getToken();

			Intent serviceIntent = new Intent(
					"com.bratetia.ppcar.xmppService.action");
			// setPackage keeps the implicit service action inside this app's own package.
			serviceIntent.setPackage(activity.getPackageName());
			Bundle bundle = new Bundle();
			bundle.putString("username", username);
			bundle.putString("password", password);
			serviceIntent.putExtras(bundle);
			activity.getApplicationContext().startService(serviceIntent);

			// Finishing comes after the service start so the result set above reaches the caller.
			activity.finish();
			break;
		case 3:
			activity.submitRegistration();
			break;
		default:
			break;
		}
	}

}
