/*
 * Saves the alarm switch state as "on" or "off" through AppPreferences.setNewAlarm and keeps the
 * static SoundConfigActivity.alarmOn flag in step.
 */
package com.bratetia.ppcar.activity;

import android.widget.CompoundButton;

import com.bratetia.ppcar.util.AppPreferences;

class SoundSwitchListener implements CompoundButton.OnCheckedChangeListener {

	final SoundConfigActivity activity;

	SoundSwitchListener(SoundConfigActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			AppPreferences.setNewAlarm("on");
			// Each branch sets just the label that the switch shows for the chosen state.
			activity.alarmSwitch.setTextOn("开");
		} else {
			AppPreferences.setNewAlarm("off");
			activity.alarmSwitch.setTextOff("关");
		}
		SoundConfigActivity.alarmOn = isChecked;
	}
}
