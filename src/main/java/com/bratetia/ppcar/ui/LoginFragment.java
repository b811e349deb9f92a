/*
 * Builds the login form inside LoginActivity. The inputs are filled from saved preferences, and
 * the activity's shared confirm button and forgotten-password link are wired to listeners that
 * hold this fragment.
 */
package com.bratetia.ppcar.ui;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.bratetia.ppcar.R;
import com.bratetia.ppcar.activity.LoginActivity;
import com.bratetia.ppcar.util.AppPreferences;

public class LoginFragment extends Fragment {
	EditText accountInput;

	EditText passwordInput;

	Handler handler;
	final int defaultMode = 0;
	LoginActivity loginActivity;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.login, null);

		loginActivity = (LoginActivity)getActivity();

		accountInput = (EditText)view.findViewById(R.id.ed_lg_acct_inpt);
		passwordInput = (EditText)view.findViewById(R.id.ed_lg_psswd_inpt);

		String userName = AppPreferences.getLoginName();
		String password = AppPreferences.getPassword();
		// Prefills only when both a saved name and a saved password exist, so a half-saved pair
		// leaves both fields empty. setSelection moves the cursor to the end of each text.
		if (userName.length() > 0 && password.length() > 0) {
			accountInput.setText(userName);
			accountInput.setSelection(userName.length());
			
			passwordInput.setText(password);
			passwordInput.setSelection(password.length());
		}

		loginActivity.titleView.setText(R.string.login);
		loginActivity.registerButton.setText(R.string.confirm);
		loginActivity.registerButton.setOnClickListener(new LoginClickListener(this));

		loginActivity.forgetPasswordView.setOnClickListener(new ForgetPasswordClickListener(this));

		// A new LoginResultHandler bound to this fragment replaces any earlier one each time the
		// view is created.
		handler = new LoginResultHandler(this);

		return view;
	}
}
