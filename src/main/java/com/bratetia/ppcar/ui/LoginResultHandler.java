/*
 * Handles login results on the login fragment's handler; only what 0, success, does anything. It
 * sets the activity result to OK, starts the app's xmpp service with the configured login name and
 * the typed password, then finishes the login activity.
 */
package com.bratetia.ppcar.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.bratetia.ppcar.model.AppConfig;

// Inner class of LoginFragment
class LoginResultHandler extends Handler
{
    LoginFragment fragment;
    
    LoginResultHandler(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message message) {
    	switch (message.what) {
        // Login successful.
        case 0:
            fragment.loginActivity.setResult(Activity.RESULT_OK);
            String username = AppConfig.getInstance().getLoginName();
            // The password is read from the input field while the activity is still open, before
            // finish below.
            String password = fragment.passwordInput.getText().toString();
            // Start the xmpp service with the login credentials.
            Intent mIntent = new Intent("com.bratetia.ppcar.xmppService.action");
            // Pinning the package makes the service intent explicit, which Android requires for
            // startService on recent releases.
            mIntent.setPackage(fragment.loginActivity.getPackageName());
            Bundle bundle = new Bundle();
            bundle.putString("username", username);
            bundle.putString("password", password);
            mIntent.putExtras(bundle);
            // The application context starts the service, so it is not tied to the activity
            // finished on the next line.
            fragment.loginActivity.getApplicationContext().startService(mIntent);
        	fragment.loginActivity.finish();
        	break;
    	}
    }
}
