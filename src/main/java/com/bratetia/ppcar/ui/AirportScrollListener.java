package com.bratetia.ppcar.ui;

/**
 * Airport wheel moved: that airport of the current province is picked.
 */
class AirportScrollListener implements OnWheelChangedListener {
	final SelectAirPortFragment fragment;

	AirportScrollListener(SelectAirPortFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		fragment.selectAirport(fragment.provinceView.getCurrentItem(), newValue);
	}
}
