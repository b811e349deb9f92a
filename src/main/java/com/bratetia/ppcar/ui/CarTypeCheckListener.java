/*
 * Switches the car step between the taxi list and the private car brand list. The fragment builds
 * each container the first time its option is chosen, and the other container is hidden. The
 * choice is then recorded as car_type on the activity's intent.
 */
package com.bratetia.ppcar.ui;

import android.view.View;
import android.widget.RadioGroup;

import com.bratetia.ppcar.R;

/**
 * Private car / taxi switch: shows the brand list or the taxi list, building each once.
 */
class CarTypeCheckListener implements RadioGroup.OnCheckedChangeListener {
	final SelectCarFragment fragment;
	final View rootView;

	CarTypeCheckListener(SelectCarFragment fragment, View rootView) {
		this.fragment = fragment;
		this.rootView = rootView;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Any checked id other than the taxi button counts as private car.
		if (checkedId == R.id.car_select_taxi_rb) {
			if (fragment.taxiContainer == null)
				fragment.initTaxiView(rootView);
			fragment.taxiContainer.setVisibility(View.VISIBLE);
			if (fragment.carListContainer != null)
				fragment.carListContainer.setVisibility(View.GONE);
			// The extra is overwritten on every switch, so it always holds the last choice, TAXI
			// or CAR.
			fragment.activity.intent.putExtra("car_type", "TAXI");
		} else {
			if (fragment.carListContainer == null)
				fragment.initCarListView(rootView);
			fragment.carListContainer.setVisibility(View.VISIBLE);
			// The index bar may not exist yet, so it is only shown when present.
			if (fragment.indexBar != null)
				fragment.indexBar.setVisibility(View.VISIBLE);
			if (fragment.taxiContainer != null)
				fragment.taxiContainer.setVisibility(View.GONE);
			fragment.activity.intent.putExtra("car_type", "CAR");
		}
	}
}
