/*
 * Confirms the province, city and district chosen on the three wheels: builds a space-separated
 * destination label, shows it in destinationView, stores it and coordinates as intent extras, then
 * dismisses the area popup.
 */
package com.bratetia.ppcar.ui;

import android.view.View;

import com.bratetia.ppcar.baidumap.PPCarBMapApiApp;
import com.bratetia.ppcar.model.LabelPoint;
import com.bratetia.ppcar.model.Region;

import java.util.List;

class DestinationConfirmClickListener implements View.OnClickListener {

	final EventPreViewFragment fragment;
	final WheelView provinceWheel;
	final WheelView cityWheel;
	final WheelView districtWheel;
	
	DestinationConfirmClickListener(EventPreViewFragment fragment,
			WheelView provinceWheel, WheelView cityWheel, WheelView districtWheel){
		this.fragment = fragment;
		this.provinceWheel = provinceWheel;
		this.cityWheel = cityWheel;
		this.districtWheel = districtWheel;
		
	}
	
	@Override
	public void onClick(View v) {
		
        int city = 0, disctrict = 0;
        city = cityWheel.getCurrentItem();
        // A null district adapter means the city has no districts, so -1 marks that none is
        // chosen.
        if(districtWheel.getViewAdapter() != null){
        	disctrict = districtWheel.getCurrentItem();
        } else {
        	disctrict = -1;
        }
        
        List<Region> l = PPCarBMapApiApp.getInstance().citiesByProvince.get(fragment.stateNames[provinceWheel.getCurrentItem()]);
		StringBuilder builder = new StringBuilder();
		// For example province P, city C and district D give "P C D"; without a district the label
		// is "P C".
		builder.append(fragment.stateNames[provinceWheel.getCurrentItem()]).append(" ");
		builder.append(l.get(city).getName());

		List<LabelPoint> districts = l.get(city).getItems();
		if(districts.size() > 0 && disctrict >= 0){
			LabelPoint p = districts.get(disctrict);
			builder.append(" ").append(p.getLabel());
		}
		fragment.destinationView.setText(builder.toString());
		fragment.activity.intent.putExtra("Destination", builder.toString());
		double latitude, longitude;
		// Coordinates come from the chosen district; with none, the city's lower and upper bound
		// values are used in their place.
		if(districts.size() > 0 && disctrict >= 0){
			longitude = districts.get(disctrict).getLongitude();
			latitude = districts.get(disctrict).getLatitude();
		}else{
			longitude = l.get(city).getLowerBound();
			latitude = l.get(city).getUpperBound();
		}
		
		fragment.activity.intent.putExtra("dest_latitude", longitude);
		fragment.activity.intent.putExtra("dest_longitude", latitude);
		
		// The popup is dismissed only after both coordinate extras are written.
		fragment.areaPopup.dismiss();
        
	}

}
