/*
 * Receives the picked hour and minute and joins them with the shown date into a yyyy-MM-dd
 * HH:mm:ss string. It writes HH:mm back to timeView only when that moment passes the 30-minute
 * check.
 */
package com.bratetia.ppcar.ui;

import android.app.TimePickerDialog;
import android.text.format.Time;
import android.widget.TimePicker;

import java.text.SimpleDateFormat;
import java.util.Date;

class TimeSetListener implements TimePickerDialog.OnTimeSetListener {
	final TimeClickListener owner;
	
	TimeSetListener(TimeClickListener owner) {
		this.owner = owner;
	}
	
	@Override
	public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
		String date = this.owner.fragment.dateView.getText().toString();

		String time = "";
		// Hours and minutes are zero-padded to two digits, e.g. 8 and 5 become "08:05:00" once
		// seconds are added.
		if (hourOfDay < 10) {
			time += "0" + Integer.toString(hourOfDay);
		} else {
			time += Integer.toString(hourOfDay);
		}

		time += ":";

		if (minute < 10) {
			time += "0" + Integer.toString(minute);
		} else {
			time += Integer.toString(minute);
		}

		time += ":";

		time += "00";

		String datetime = date + " " + time;

		Time ts = new Time();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date_datetime;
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

		// The check uses the date already in dateView, so the same time can be refused today yet
		// accepted on a later date; a refused pick changes nothing.
		if (ts.toMillis(false) > tsCurrent.toMillis(false)) {
			// Padded again without seconds, matching the HH:mm form the click listeners expect
			// when they append ":00".
			String timeText = "";
			if (hourOfDay < 10) {
				timeText += "0" + Integer.toString(hourOfDay);
			} else {
				timeText += Integer.toString(hourOfDay);
			}

			timeText += ":";

			if (minute < 10) {
				timeText += "0" + Integer.toString(minute);
			} else {
				timeText += Integer.toString(minute);
			}
			
			this.owner.fragment.timeView.setText(timeText);
		}
	}

}
