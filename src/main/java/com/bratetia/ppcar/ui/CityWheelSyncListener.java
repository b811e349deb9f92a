/*
 * Rebuilds the district wheel from the city selected on the city wheel within the current
 * province, then moves it to the new value of whichever wheel reported the change.
 */
package com.bratetia.ppcar.ui;

import com.bratetia.ppcar.baidumap.PPCarBMapApiApp;
import com.bratetia.ppcar.model.Region;

import java.util.List;

class CityWheelSyncListener implements OnWheelChangedListener {

	final EventPreViewFragment fragment;
	final WheelView provinceWheel;
	final WheelView cityWheel;
	final WheelView districtWheel;
	
	CityWheelSyncListener(EventPreViewFragment fragment, WheelView provinceWheel,
			WheelView cityWheel, WheelView districtWheel){
		this.fragment = fragment;
		this.provinceWheel = provinceWheel;
		this.cityWheel = cityWheel;
		this.districtWheel = districtWheel;
	}
	
    @Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		int provinceIndex = provinceWheel.getCurrentItem();
		List<Region> cities = PPCarBMapApiApp.getInstance().citiesByProvince.get(fragment.stateNames[provinceIndex]);
		// Province and city positions are read from their wheels rather than from the event, so
		// only newValue comes from the event.
		int cityCount = cities.get(cityWheel.getCurrentItem()).getItems().size();
		if (cityCount > 0) {
			districtWheel.setViewAdapter(
					new TextListAdapter(fragment.activity, 
							cities.get(cityWheel.getCurrentItem()).getItems()));
			districtWheel.setCurrentItem(newValue);
		}else{
			// With no districts the adapter is cleared and newValue is not applied.
			districtWheel.setViewAdapter(null);
		} 
	}

	
}
