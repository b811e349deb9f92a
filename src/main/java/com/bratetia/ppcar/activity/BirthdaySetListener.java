/*
 * Receives the picked date, stores it as the activity's birthday string, copies it into the shared
 * Time and shows the string in birthdayView.
 */
package com.bratetia.ppcar.activity;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

class BirthdaySetListener implements DatePickerDialog.OnDateSetListener
{
	final BirthdayClickListener parent;
	
	BirthdaySetListener(BirthdayClickListener parent) {
		this.parent = parent;
	}
	
	@Override
	public void onDateSet(DatePicker dp, int year, int month, int dayOfMonth)  
	{  
		// The picker's month is zero-based, hence month+1, and there is no zero padding: 5 March
		// 1990 gives "1990-3-5".
		parent.activity.birthday = String.valueOf(year) + "-" + String.valueOf(month+1) + "-" + String.valueOf(dayOfMonth);
		
		parent.time.year = year;
		parent.time.month = month;
		parent.time.monthDay = dayOfMonth;
		parent.activity.birthdayView.setText(parent.activity.birthday); 
	}
}
