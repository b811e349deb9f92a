/*
 * Applies a fixed start time to the shared time picker. isFirstTime is set first, so the picker's
 * change callbacks write the time to goTimeView.
 */
package com.bratetia.ppcar.ui;

import android.view.View;

class WorkTimePresetStartListener implements View.OnClickListener 
{
	final WorkTimeFragment fragment;
	final int hour, minute;
	WorkTimePresetStartListener(WorkTimeFragment fragment, int hour, int minute)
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
		fragment.isFirstTime = true;
		fragment.timePicker.setCurrentHour(hour);
		fragment.timePicker.setCurrentMinute(minute);
	}
}
