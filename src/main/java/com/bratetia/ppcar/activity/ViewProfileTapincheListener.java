/*
 * Click listener that opens TAPincheActivity for the viewed user with friend_code and type
 * "OWNER", and expects a result under request code 3.
 */
package com.bratetia.ppcar.activity;

import android.content.Intent;
import android.view.View;

/**
 * 响应拼车按钮
 */
class ViewProfileTapincheListener implements View.OnClickListener {
	final ViewProfileInfoActivity activity;
	
	ViewProfileTapincheListener(ViewProfileInfoActivity activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(ViewProfileInfoActivity.context, TAPincheActivity.class);
		// userId is parsed with Integer.parseInt, so a null or non-numeric value throws
		// NumberFormatException here.
		intent.putExtra("friend_code", Integer.parseInt(activity.userId));
		intent.putExtra("type", "OWNER");
		activity.startActivityForResult(intent, 3);
	}
}
