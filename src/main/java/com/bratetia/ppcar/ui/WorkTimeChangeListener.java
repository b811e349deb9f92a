/*
 * Writes the picker's time as zero-padded HH:mm into either the start label or the end label,
 * depending on which preset was tapped last.
 */
package com.bratetia.ppcar.ui;

import android.widget.TimePicker;

class WorkTimeChangeListener implements TimePicker.OnTimeChangedListener
{
	final WorkTimeFragment fragment;
	
	WorkTimeChangeListener(WorkTimeFragment fragment)
	{
		this.fragment = fragment;
	}
	
	@Override
	public void onTimeChanged(TimePicker view, int hour, int min)
	{
		
		// For example, 7:05 becomes "07:05", while 18:30 stays "18:30".
		String hourStr = hour < 10 ? "0" 
				+ Integer.toString(hour) : Integer.toString(hour);
		String minStr = min < 10 ? "0" + Integer
				.toString(min) : Integer.toString(min);
		String time = hourStr + ":" + minStr;
		// isFirstTime is set by the preset listeners; true sends the time to goTimeView.
		if (fragment.isFirstTime)
		{
			fragment.goTimeView.setText(time);
		}
		else
		{
			fragment.offTimeView.setText(time);
		}
	}
}
