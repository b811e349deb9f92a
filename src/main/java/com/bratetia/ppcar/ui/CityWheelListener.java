/*
 * Reacts to a new city on the city wheel. It looks up the current province's city list in the
 * app-wide citiesByProvince map and refills the area wheel with that city's items. It then writes
 * a province, city and first-area title into destView and tells the fragment which city is now
 * selected.
 */
package com.bratetia.ppcar.ui;

import com.bratetia.ppcar.baidumap.PPCarBMapApiApp;
import com.bratetia.ppcar.model.LabelPoint;
import com.bratetia.ppcar.model.Region;

import java.util.List;

class CityWheelListener implements OnWheelChangedListener {
	final DestineAndDepartureTimeFragment fragment;
	
	CityWheelListener(DestineAndDepartureTimeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		int currentProvinceIndex = fragment.stateWheel.getCurrentItem();
		List<Region> currentCityList = PPCarBMapApiApp.getInstance().citiesByProvince
				.get(fragment.stateNames[currentProvinceIndex]);
		List<LabelPoint> currentAreaList = currentCityList.get(newValue)
				.getItems();

		// When the city has no areas, the area wheel gets a null adapter and the title ends after
		// the city name.
		if (currentAreaList.size() > 0) {
			fragment.areaWheel.setViewAdapter(new TextListAdapter(
					fragment.activity, currentAreaList));
			fragment.areaWheel.setCurrentItem(0);
		} else {
			fragment.areaWheel.setViewAdapter(null);
		}

		String title = fragment.stateNames[currentProvinceIndex].toString()
				+ " "
				+ currentCityList.get(newValue).getName()
				+ (currentAreaList.size() > 0 ? (" " + currentAreaList.get(0)
						.getLabel()) : "");
		fragment.destView.setText(title);
		fragment.selectCity(newValue);
	}
}
