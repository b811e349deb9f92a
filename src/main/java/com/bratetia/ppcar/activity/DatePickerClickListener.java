/*
 * Opens a date picker preset to the shared Time's year, month and day. DateSetListener handles the
 * picked date and writes it back into the same Time, so the next opening starts from the last date
 * chosen.
 */
package com.bratetia.ppcar.activity;

import android.app.DatePickerDialog;
import android.text.format.Time;
import android.view.View;

class DatePickerClickListener implements View.OnClickListener 
{
	final ProfileModifyActivity activity;
	final Time time;
	
	DatePickerClickListener(ProfileModifyActivity activity, Time time)
	{
		this.activity = activity;
		this.time = time;
	}
	
	@Override
	public void onClick(View v) {
		new DatePickerDialog(activity, new DateSetListener(this), time.year, time.month, time.monthDay).show();
	}
}
