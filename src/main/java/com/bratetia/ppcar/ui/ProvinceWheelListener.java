/*
 * Reacts to a new province. It resets the city wheel to that province's first city and rebuilds
 * the destView title from that city and its first area. It then resets the area wheel to match.
 */
package com.bratetia.ppcar.ui;

import com.bratetia.ppcar.baidumap.PPCarBMapApiApp;
import com.bratetia.ppcar.model.LabelPoint;
import com.bratetia.ppcar.model.Region;

import java.util.List;

class ProvinceWheelListener implements OnWheelChangedListener {
	final DestineAndDepartureTimeFragment fragment;
	
	ProvinceWheelListener(DestineAndDepartureTimeFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		List<Region> currentCityList = PPCarBMapApiApp.getInstance().citiesByProvince
				.get(fragment.stateNames[newValue]);
		fragment.cityWheel.setViewAdapter(new TextListAdapter(
				fragment.activity, currentCityList));
		// Item 0 of the city list is read without a size check, so each province in
		// citiesByProvince must have at least one city.
		fragment.cityWheel.setCurrentItem(0);
		List<LabelPoint> currentAreaList = currentCityList.get(0).getItems();

		String title = fragment.stateNames[newValue].toString()
				+ " "
				+ PPCarBMapApiApp.getInstance().citiesByProvince
						.get(fragment.stateNames[newValue]).get(0)
						.getName()
				+ (currentAreaList.size() > 0 ? (" " + currentAreaList
						.get(0).getLabel()) : "");
		fragment.destView
				.setText(title);

		if (currentAreaList.size() > 0) {
			fragment.areaWheel.setViewAdapter(new TextListAdapter(
					fragment.activity, currentAreaList));
			fragment.areaWheel.setCurrentItem(0);
			// With areas, the first area becomes the destination; without them, selectCity(0)
			// falls back to the first city.
			fragment.setDestinationAt(0);
		} else {
			fragment.areaWheel.setViewAdapter(null);
			fragment.selectCity(0);
		}
	}

}
