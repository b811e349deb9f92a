/*
 * Maps the checked radio button to a gender code in the activity: male gives "M" and female gives
 * "F". Any other id keeps the previous value.
 */
package com.bratetia.ppcar.activity;

import android.widget.RadioGroup;

import com.bratetia.ppcar.R;

class GenderCheckListener implements RadioGroup.OnCheckedChangeListener
{
	final PerfectMyProfileActivity activity;
	
	GenderCheckListener(PerfectMyProfileActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch(checkedId) 
		{
		case R.id.gender_select_male_rb_perf:
			activity.gender = "M";
			break;
			
		case R.id.gender_select_female_rb_perf:
			activity.gender = "F";
			break;
		}
	}
}
