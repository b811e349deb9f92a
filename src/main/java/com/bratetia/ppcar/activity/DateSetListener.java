/*
 * Handles a picked birth date. It updates the constellation label, builds birthday as a
 * zero-padded year-month-day string, shows the age worked out from that string, and stores the
 * date back into the picker's Time.
 */
package com.bratetia.ppcar.activity;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.bratetia.ppcar.util.AgeUtil;

class DateSetListener implements DatePickerDialog.OnDateSetListener 
{
	final DatePickerClickListener parent;
	
	DateSetListener(DatePickerClickListener parent)
	{
		this.parent = parent;
	}
	
	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth)
	{
		// The picker's months run from 0, so adding 1 gives the 1 to 12 range passed here.
		String cs = AgeUtil.getConstellation(parent.activity, monthOfYear + 1, dayOfMonth);
		parent.activity.constellationView.setText(cs);
		parent.activity.birthday = Integer.toString(year);
		parent.activity.birthday += "-";
		// For example, year 1990, monthOfYear 2 and day 5 give "1990-03-05".
		parent.activity.birthday += 
			monthOfYear + 1 < 10 ? "0" + Integer.toString(monthOfYear + 1) : Integer.toString(monthOfYear + 1);
		parent.activity.birthday += "-";
		parent.activity.birthday += 
			dayOfMonth < 10 ? "0" + Integer.toString(dayOfMonth) : Integer.toString(dayOfMonth);
		// The age is read only after the whole birthday string has been built.
		parent.activity.ageView.setText(
			Integer.toString(AgeUtil.getAge(parent.activity.birthday)));
		parent.time.year = year;
		parent.time.month = monthOfYear;
		parent.time.monthDay = dayOfMonth;
	}
}
