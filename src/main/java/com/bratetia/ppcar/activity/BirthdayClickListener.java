/*
 * Shows a date picker seeded from the shared Time object when clicked. BirthdaySetListener writes
 * the picked date back into that same Time, so the next opening starts at the last pick.
 */
package com.bratetia.ppcar.activity;

import android.app.DatePickerDialog;
import android.text.format.Time;
import android.view.View;

class BirthdayClickListener implements View.OnClickListener
{
	final PerfectMyProfileActivity activity;
	final Time time;
	
	BirthdayClickListener(PerfectMyProfileActivity activity, Time time) {
		this.activity = activity;
		this.time = time;
	}
	
	@Override
	public void onClick(View v)
	{
		// Time.month is zero-based, as the picker expects, so it is passed unchanged.
		DatePickerDialog dialog = new DatePickerDialog(activity, 
				new BirthdaySetListener(this),  
				this.time.year,  
				this.time.month,  
				this.time.monthDay  
				);  
		dialog.show();		
	}
}
