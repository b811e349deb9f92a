/*
 * Opens a date picker seeded with the date and time currently shown in the fragment's two text
 * views.
 */
package com.bratetia.ppcar.ui;

import android.app.DatePickerDialog;
import android.text.format.Time;
import android.view.View;

import java.text.SimpleDateFormat;
import java.util.Date;

class DateClickListener implements View.OnClickListener {
	final DestineAndDepartureTimeFragment fragment;
	
	DateClickListener(DestineAndDepartureTimeFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v) {
		Time time = new Time();
		String date = fragment.dateView.getText().toString();
		String time_s = fragment.timeView.getText().toString();

		// The time view holds HH:mm, so ":00" is appended to fit the seconds in the pattern below.
		String datetime = date + " " + time_s + ":00";

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// On a parse failure the picker opens with whatever fields the fresh Time object holds.
		try {
			Date date_datetime = sdf.parse(datetime);
			time.set(date_datetime.getTime());
		} catch (Exception e) {

		}
		new DatePickerDialog(fragment.getActivity(), new DateSetListener(this), time.year,
				time.month, time.monthDay).show();
	}
}
