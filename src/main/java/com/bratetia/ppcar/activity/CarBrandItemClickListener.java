/*
 * Records the tapped brand row as the activity's selectedPosition and copies that row's logo
 * drawable into the activity's brandImage.
 */
package com.bratetia.ppcar.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.bratetia.ppcar.R;

class CarBrandItemClickListener implements AdapterView.OnItemClickListener 
{
	final ProfileCarTypeSelectActivity activity;
	
	CarBrandItemClickListener(ProfileCarTypeSelectActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// The id is the logo view that CarBrandAdapter's row layout holds.
		ImageView icon = (ImageView)view.findViewById(R.id.imv_car_brand_sel);		
		activity.selectedPosition = position;
		activity.brandImage.setImageDrawable(icon.getDrawable());
	}
}
