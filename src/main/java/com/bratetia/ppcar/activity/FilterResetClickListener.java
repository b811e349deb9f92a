package com.bratetia.ppcar.activity;

import android.view.View;

import com.bratetia.ppcar.ui.MainDisplayFragment;
import com.bratetia.ppcar.ui.MainMapFragment;

class FilterResetClickListener implements View.OnClickListener {

	final MainActivity activity;

	FilterResetClickListener(MainActivity activity) {
		this.activity = activity;
	}

	public void onClick(View view) {
		activity.filterParams.reset();
		activity.typeGroup.setPushedButtonIndex(0);
		activity.roleGroup.setPushedButtonIndex(0);
		activity.genderGroup.setPushedButtonIndex(0);

		if (activity.currentFragment instanceof MainDisplayFragment) {
			MainDisplayFragment fragment = (MainDisplayFragment) activity.currentFragment;
			fragment.reloadEvents();
		}
		if (activity.currentFragment instanceof MainMapFragment) {
			MainMapFragment fragment = (MainMapFragment) activity.currentFragment;
			fragment.forceRefresh = true;
			fragment.scheduleRefresh();
		}
		activity.genderFilterLabel = activity.roleFilterLabel = activity.typeFilterLabel = activity.filterSummary = "";
		activity.filterTipView.setVisibility(View.GONE);
		activity.filterDialog.dismiss();
		return;
	}
}
