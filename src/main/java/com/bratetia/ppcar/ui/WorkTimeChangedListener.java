/*
 * Mirrors the picker's time into the fragment's text view as a zero-padded HH:mm string.
 */
package com.bratetia.ppcar.ui;

import android.widget.TimePicker;

class WorkTimeChangedListener implements TimePicker.OnTimeChangedListener
{
	GoOffWorkTimeFragment fragment;
	
	WorkTimeChangedListener(GoOffWorkTimeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onTimeChanged(TimePicker tp, int hour, int minute) {
		String hourString, minuteString = null;
		// Values under 10 get a leading zero, so hour 9 and minute 5 show as 09:05; the hour is
		// used as given.
		if (hour < 10) {
			hourString = "0" + Integer.toString(hour);
		} else {
			hourString = Integer.toString(hour);
		}

		if (minute < 10) {
			minuteString = "0" + Integer.toString(minute);	
		} else {
			minuteString = Integer.toString(minute);
		}

		fragment.timeTextView.setText(hourString + ":" + minuteString);
	}

}
