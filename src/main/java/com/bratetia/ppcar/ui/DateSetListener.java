/*
 * Receives the picked date and formats it as yyyy-MM-dd. It combines the date with the time view's
 * text and writes the date back to dateView only when the result passes the 30-minute check below.
 */
package com.bratetia.ppcar.ui;

import android.app.DatePickerDialog;
import android.text.format.Time;
import android.widget.DatePicker;

import java.text.SimpleDateFormat;
import java.util.Date;

class DateSetListener implements DatePickerDialog.OnDateSetListener {
	final DateClickListener owner;
	
	DateSetListener(DateClickListener owner) {
		this.owner = owner;
	}
	
	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear,
			int dayOfMonth) {
		String date;
		date = Integer.toString(year);
		date += "-";

		// DatePicker months are zero-based, so one is added; single-digit months and days get a
		// leading zero, e.g. month 4 and day 7 give "-05-07".
		monthOfYear++;

		if (monthOfYear < 10) {
			date += "0" + Integer.toString(monthOfYear);
		} else {
			date += Integer.toString(monthOfYear);
		}
		date += "-";

		if (dayOfMonth < 10) {
			date += "0" + Integer.toString(dayOfMonth);
		} else {
			date += Integer.toString(dayOfMonth);
		}

		String time = this.owner.fragment.timeView.getText().toString();
		String datetime = date + " " + time + ":00";
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date_datetime;
		Time ts = new Time();
		try {
			date_datetime = sdf.parse(datetime);
			ts.set(date_datetime.getTime());
		} catch (Exception e) {
		}

		// Only accept a departure at least 30 minutes from now
		Time tsCurrent = new Time();
		Date time_current = new Date();
		time_current.setTime(time_current.getTime() + 60 * 30 * 1000);
		tsCurrent.set(time_current.getTime());

		// A rejected date leaves dateView unchanged without any message; if parsing failed, ts
		// keeps the fields of a fresh Time.
		if (ts.toMillis(false) > tsCurrent.toMillis(false)) {
			this.owner.fragment.dateView.setText(date);
		}
	}
}
