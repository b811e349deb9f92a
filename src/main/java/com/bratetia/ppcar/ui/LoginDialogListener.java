/*
 * Acts on the choice made in the not-logged-in dialog. Item 0 opens login with request code 4,
 * item 1 opens registration with request code 3, and any other value does nothing. Both screens
 * start from activity, so their results return to its result callback with those codes.
 */
package com.bratetia.ppcar.ui;

import android.content.DialogInterface;
import android.content.Intent;

import com.bratetia.ppcar.activity.LoginActivity;
import com.bratetia.ppcar.activity.MainActivity;
import com.bratetia.ppcar.activity.RegisterActivity;

/**
 * @description 未登录时提示对话框
 */
class LoginDialogListener implements DialogInterface.OnClickListener
{
	final MainMapFragment mapFragment;
	final MainActivity activity;

	LoginDialogListener(MainMapFragment fragment, MainActivity activity)
	{
		this.mapFragment = fragment;
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{

		if (which == 0)
		{
			Intent intent = new Intent(activity, LoginActivity.class);
			activity.startActivityForResult(intent, 4);
		}
		else if (which == 1)
		{
			Intent intent = new Intent(activity, RegisterActivity.class);
			activity.startActivityForResult(intent, 3);
		}

	}
}
