/*
 * Stores the checked state as the mute preference "on" or "off" and copies it into the static
 * muteOn flag.
 */
package com.bratetia.ppcar.activity;

import android.widget.CompoundButton;

import com.bratetia.ppcar.util.AppPreferences;

class SoundMusicListener implements CompoundButton.OnCheckedChangeListener {

	final SoundConfigActivity activity;

	SoundMusicListener(SoundConfigActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			AppPreferences.setMute("on");
		} else {
			AppPreferences.setMute("off");
		}
		// The flag is static, so it is shared by every SoundConfigActivity instance.
		SoundConfigActivity.muteOn = isChecked;
	}
}
