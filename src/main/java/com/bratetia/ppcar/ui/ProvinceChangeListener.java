/*
 * Refills the city wheel from the application's cities for the newly selected province, and then
 * the district wheel from the chosen city.
 */
package com.bratetia.ppcar.ui;

import com.bratetia.ppcar.baidumap.PPCarBMapApiApp;
import com.bratetia.ppcar.model.Region;

import java.util.List;

class  ProvinceChangeListener implements OnWheelChangedListener {

	final EventPreViewFragment fragment;
	final WheelView cityWheel;
	final WheelView districtWheel;
	
	ProvinceChangeListener(EventPreViewFragment fragment, WheelView cityWheel,
			WheelView districtWheel){
		this.fragment = fragment;
		this.cityWheel = cityWheel;
		this.districtWheel = districtWheel;
	}
	
	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		List<Region> cities = PPCarBMapApiApp.getInstance().citiesByProvince.get(fragment.stateNames[newValue]);
		cityWheel.setViewAdapter(new TextListAdapter(fragment.activity, cities));
		// With autoSync set, the saved cityIndex, areaIndex and the new stateIndex are applied
		// once; autoSync is then cleared and both indexes reset to 0, so later province changes
		// start at the first city.
		if(fragment.autoSync){
			cityWheel.setCurrentItem(fragment.cityIndex);
			
			fragment.stateIndex = newValue;
			
			int districtCount = cities.get(fragment.cityIndex).getItems().size();
			if (districtCount > 0) {
				districtWheel.setViewAdapter(
						new TextListAdapter(fragment.activity, 
								cities.get(fragment.cityIndex).getItems()));
				districtWheel.setCurrentItem(fragment.areaIndex);
			}else{
				districtWheel.setViewAdapter(null);
			}
			fragment.autoSync = false;
			fragment.cityIndex = 0;
			fragment.areaIndex = 0;
		}else{
			// Otherwise the first city and its first district are selected; a city without
			// districts gets a null district adapter.
			cityWheel.setCurrentItem(0);
			int districtCount = cities.get(0).getItems().size();
			if(districtCount > 0){
				districtWheel.setViewAdapter(new TextListAdapter(fragment.activity,
						cities.get(0).getItems()));
				districtWheel.setCurrentItem(0);
			}else{
				districtWheel.setViewAdapter(null);
			}
		}
	}

	
}
