/*
 * Starts a login with the typed account and password. A ProgressAsyncTask runs a LoginByWeiboTask
 * carrying a message obtained from the fragment's handler with what set to 0, so the outcome is
 * posted back to that handler.
 */
package com.bratetia.ppcar.ui;

import android.os.Message;
import android.view.View;

import com.bratetia.ppcar.request.ApiRequest;
import com.bratetia.ppcar.request.LoginByWeiboTask;
import com.bratetia.ppcar.task.ProgressAsyncTask;

class LoginClickListener implements View.OnClickListener 
{
	LoginFragment fragment;
	
	LoginClickListener(LoginFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v) {
    	Message handlerMessage = fragment.handler.obtainMessage(0);
        ProgressAsyncTask task = new ProgressAsyncTask(fragment.loginActivity, fragment.handler, true);
        task.execute(new ApiRequest[]
                {new LoginByWeiboTask(1001, handlerMessage, fragment.loginActivity, fragment.accountInput.getText().toString(), 
                		fragment.passwordInput.getText().toString())});
	}
}
