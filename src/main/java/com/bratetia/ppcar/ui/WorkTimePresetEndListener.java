/*
 * Applies a fixed end time to the shared time picker. isFirstTime is cleared first, so the
 * picker's change callbacks write the time to offTimeView.
 */
package com.bratetia.ppcar.ui;

import android.view.View;

class WorkTimePresetEndListener implements View.OnClickListener 
{
	final WorkTimeFragment fragment;
	final int hour, minute;
	WorkTimePresetEndListener(WorkTimeFragment fragment, int hour, int minute)
	{
		this.fragment = fragment;
		this.hour = hour;
		this.minute = minute;
	}
	
	@Override
	public void onClick(View v)
	{
		// Must be set before the picker is updated, because the updates report through
		// WorkTimeChangeListener.
		fragment.isFirstTime = false;
		fragment.timePicker.setCurrentHour(hour);
		fragment.timePicker.setCurrentMinute(minute);
	}
}
