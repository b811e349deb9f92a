/*
 * Refills the district wheel when the city wheel moves, using the city list that the application
 * holds for the province currently selected on the province wheel.
 */
package com.bratetia.ppcar.ui;

import com.bratetia.ppcar.baidumap.PPCarBMapApiApp;
import com.bratetia.ppcar.model.Region;

import java.util.List;

class CityChangeListener implements OnWheelChangedListener {

	final EventPreViewFragment fragment;
	final WheelView provinceWheel;
	final WheelView districtWheel;
	
	CityChangeListener(EventPreViewFragment fragment, WheelView provinceWheel,
			WheelView districtWheel){
		this.fragment = fragment;
		this.provinceWheel = provinceWheel;
		this.districtWheel = districtWheel;
	}
	
    @Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
        int provinceIndex = provinceWheel.getCurrentItem();
        List<Region> cities = PPCarBMapApiApp.getInstance().citiesByProvince.get(fragment.stateNames[provinceIndex]);
        // newValue indexes that province's city list; a city with no districts gets a null
        // adapter, which DestinationConfirmClickListener treats as no district chosen.
        int cityCount = cities.get(newValue).getItems().size();
        if (cityCount > 0) {
            districtWheel.setViewAdapter(new TextListAdapter(fragment.activity, cities.get(newValue).getItems()));
            // With autoSync set, the saved areaIndex is restored; otherwise the first district is
            // selected.
            if(fragment.autoSync){
            	districtWheel.setCurrentItem(fragment.areaIndex);
            } else{
            	districtWheel.setCurrentItem(0);
            }                               
        }else{
        	districtWheel.setViewAdapter(null);
        }
    }

	
}
