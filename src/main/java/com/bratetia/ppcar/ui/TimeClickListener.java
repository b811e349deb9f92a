/*
 * Opens a 24-hour time picker seeded from the date and time the fragment currently shows;
 * TimeSetListener checks and stores the picked value.
 */
package com.bratetia.ppcar.ui;

import android.app.TimePickerDialog;
import android.text.format.Time;
import android.view.View;

import java.text.SimpleDateFormat;
import java.util.Date;

class TimeClickListener implements View.OnClickListener {
	final DestineAndDepartureTimeFragment fragment;
	
	TimeClickListener(DestineAndDepartureTimeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {

		Time time = new Time();
		String date = fragment.dateView.getText().toString();
		String time_s = fragment.timeView.getText().toString();

		String datetime = date + " " + time_s + ":00";

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// If the text fails to parse, the picker opens with the fields of a fresh Time object
		// instead of the shown time.
		try {
			Date date_datetime = sdf.parse(datetime);
			time.set(date_datetime.getTime());
		} catch (Exception e) {

		}

		new TimePickerDialog(fragment.activity, new TimeSetListener(this), time.hour,
				time.minute, true).show();
	}
}
