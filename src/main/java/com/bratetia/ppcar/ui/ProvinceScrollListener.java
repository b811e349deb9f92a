package com.bratetia.ppcar.ui;

import com.bratetia.ppcar.baidumap.PPCarBMapApiApp;

/**
 * Province wheel moved: the airport wheel shows that province's airports, the first one picked.
 */
class ProvinceScrollListener implements OnWheelChangedListener {
	final SelectAirPortFragment fragment;

	ProvinceScrollListener(SelectAirPortFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		fragment.airportView.setViewAdapter(new TextListAdapter(fragment.mActivity,
				PPCarBMapApiApp.getInstance().airportGroups.get(newValue).getItems()));
		fragment.airportView.setCurrentItem(0);
		fragment.selectAirport(newValue, 0);
	}
}
