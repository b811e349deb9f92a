/*
 * Reacts to a new area on the area wheel. It rebuilds the province, city and area title in
 * destView from the current positions of the province and city wheels and the chosen area, then
 * passes the area index to setDestinationAt.
 */
package com.bratetia.ppcar.ui;

import com.bratetia.ppcar.baidumap.PPCarBMapApiApp;
import com.bratetia.ppcar.model.LabelPoint;
import com.bratetia.ppcar.model.Region;

import java.util.List;

class DistrictWheelListener implements OnWheelChangedListener {
	final DestineAndDepartureTimeFragment fragment;
	
	DistrictWheelListener(DestineAndDepartureTimeFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		int currentProvinceIndex = fragment.stateWheel.getCurrentItem();
		List<Region> currentCityList = PPCarBMapApiApp.getInstance().citiesByProvince
				.get(fragment.stateNames[currentProvinceIndex]);
		List<LabelPoint> currentAreaList = currentCityList
				.get(fragment.cityWheel.getCurrentItem()).getItems();
		String title = fragment.stateNames[currentProvinceIndex].toString()
				+ " "
				+ currentCityList.get(fragment.cityWheel.getCurrentItem())
						.getName()
				+ (currentAreaList.size() > 0 ? (" " + currentAreaList.get(
						newValue).getLabel()) : "");
		fragment.destView.setText(title);
		// The adapter is set again and the wheel moved to newValue. When the city has no areas,
		// the adapter is cleared and setDestinationAt is not called, so the destination stays as
		// it was.
		if (currentAreaList.size() > 0) {
			fragment.areaWheel.setViewAdapter(new TextListAdapter(
					fragment.activity, currentAreaList));
			fragment.areaWheel.setCurrentItem(newValue);
			fragment.setDestinationAt(newValue);
		} else {
			fragment.areaWheel.setViewAdapter(null);
		}
	}
}
