/*
 * Saves the vibrate switch state as "on" or "off" in AppPreferences and copies it into
 * SoundConfigActivity's static vibrateOn flag.
 */
package com.bratetia.ppcar.activity;

import android.widget.CompoundButton;

import com.bratetia.ppcar.util.AppPreferences;

class SoundEffectListener implements CompoundButton.OnCheckedChangeListener {

	final SoundConfigActivity activity;

	SoundEffectListener(SoundConfigActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			AppPreferences.setVibrate("on");
			// Each branch sets only the label for the new state; the other label keeps its earlier
			// text.
			activity.vibrateSwitch.setTextOn("开");
		} else {
			AppPreferences.setVibrate("off");
			activity.vibrateSwitch.setTextOff("关");
		}
		SoundConfigActivity.vibrateOn = isChecked;
	}
}
