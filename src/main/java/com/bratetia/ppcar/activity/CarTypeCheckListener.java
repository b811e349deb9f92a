/*
 * Switches the car-type screen between the brand panel and the taxi panel as the radio choice
 * changes. Each panel is built on first need from the view given at construction. Both choices
 * reset selectedPosition to -1 so that a pick made in one panel does not carry over to the other.
 */
package com.bratetia.ppcar.activity;

import android.view.View;
import android.widget.RadioGroup;

import com.bratetia.ppcar.R;

class CarTypeCheckListener implements RadioGroup.OnCheckedChangeListener
{
	final ProfileCarTypeSelectActivity activity;
	final View view;
	
	CarTypeCheckListener(ProfileCarTypeSelectActivity activity, View view)
	{
		this.activity = activity;
		this.view = view;
	}
	
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId)
        {
		case R.id.car_select_prv_rb:
			activity.selectedPosition = -1;
			// A null panel has not been built yet, so setupCarListPanel is called instead of
			// showing it.
			if(activity.brandPanel != null)
				activity.brandPanel.setVisibility(View.VISIBLE);
			else
				activity.setupCarListPanel(view);
			if(activity.taxiPanel != null)
				activity.taxiPanel.setVisibility(View.GONE);
			break;
		case R.id.car_select_taxi_rb:
			activity.selectedPosition = -1;
			if(activity.brandPanel != null)
				activity.brandPanel.setVisibility(View.GONE);
			// The taxi choice does not build the brand panel; it only hides it if it exists.
			if(activity.taxiPanel != null)
				activity.taxiPanel.setVisibility(View.VISIBLE);
			else
				activity.setupTaxiPanel(view);
			break;
		}
	}

}
