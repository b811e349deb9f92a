/*
 * Opens the forgotten-password screen from the login fragment by starting ForgetPasswordActivity
 * on its login activity, with no result expected back.
 */
package com.bratetia.ppcar.ui;

import android.content.Intent;
import android.view.View;

import com.bratetia.ppcar.activity.ForgetPasswordActivity;

class ForgetPasswordClickListener implements View.OnClickListener 
{
	LoginFragment fragment;
	
	ForgetPasswordClickListener(LoginFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(fragment.loginActivity, ForgetPasswordActivity.class);
		fragment.loginActivity.startActivity(intent);
	}
}
