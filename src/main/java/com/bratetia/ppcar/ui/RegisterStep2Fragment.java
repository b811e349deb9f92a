/*
 * Second registration step: collects a password twice. When both entries are non-empty and equal,
 * it asks for confirmation in a dialog whose positive button runs RegisterConfirmListener. Going
 * back lowers the activity's stage and shows a fresh RegisterStep1Fragment, which refills the
 * phone number from the activity intent.
 */
package com.bratetia.ppcar.ui;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.bratetia.ppcar.R;
import com.bratetia.ppcar.activity.RegisterActivity;

public class RegisterStep2Fragment extends BaseWizardFragment {

	public RegisterStep2Fragment() {
	}

	RegisterActivity activity;
	EditText passwordEdit;
	TextView passwordLabel;
	EditText confirmEdit;
	TextView confirmLabel;
	
	Handler handler;
	
	final int MSG_PASSWORD = 0;
	@Override
	public void onStepNext() {
		String password = passwordEdit.getText().toString();
		String confirm = confirmEdit.getText().toString();
		// 1st check whether these two are the same and no-empty
		if (password.isEmpty()){
			Toast.makeText(activity, activity.getString(R.string.passwd_empty_error), Toast.LENGTH_SHORT).show();
		} else if (!password.equals(confirm)) {
			Toast.makeText(activity, activity.getString(R.string.two_passwd_not_match), Toast.LENGTH_SHORT).show();
		} else {
			// Cancel has no listener and only closes the dialog; this method itself sends nothing.
			new AlertDialog.Builder(activity)
			.setTitle(R.string.app_name_zh)
			.setMessage(R.string.register_message)
			.setPositiveButton(R.string.confirm, new RegisterConfirmListener(this))
			.setNegativeButton(R.string.cancel, null)
			.show();
		}
	}

	@Override
	public void onStepPrevious() {
		// Lowers the activity's stage together with the fragment swap, and builds a new step-one
		// instance rather than reusing one.
		activity.stage--;
		activity.showFragment(new RegisterStep1Fragment());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.reg_step2_frag, null);
		activity = (RegisterActivity)getActivity();

		passwordEdit = (EditText)v.findViewById(R.id.ed_psswd_inpt);
		passwordLabel = (TextView)v.findViewById(R.id.text_psswd_inpt);
		confirmEdit = (EditText)v.findViewById(R.id.ed_psswd_confm_inpt);
		confirmLabel = (TextView)v.findViewById(R.id.text_psswd_confm_inpt);
		
		passwordEdit.setOnClickListener(new PasswordClickListener(this));
		passwordEdit.addTextChangedListener(new PasswordTextWatcher(this));
		confirmEdit.setOnClickListener(new ConfirmClickListener(this));
		confirmEdit.addTextChangedListener(new ConfirmTextWatcher(this));
		// The shared button reads confirm here, and the third-party area is made INVISIBLE,
		// keeping its space, whereas step one sets it VISIBLE.
		activity.registerButton.setText(R.string.confirm);
		handler = new PasswordHandler(this);
		activity.thirdPartyContainer.setVisibility(View.INVISIBLE);
		return v;
	}

}
