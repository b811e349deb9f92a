/*
 * Radio-group listener that writes a one-letter code into ProfileModifyActivity.gender each time
 * the checked button changes: "M" for the male button, "F" for the female one. The field thus
 * holds the latest selection whenever the activity reads it.
 */
package com.bratetia.ppcar.activity;

import android.widget.RadioGroup;

import com.bratetia.ppcar.R;

class ProfileModifyGenderListener implements RadioGroup.OnCheckedChangeListener
{
	final ProfileModifyActivity activity;
	
	ProfileModifyGenderListener(ProfileModifyActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId)
        {
        case R.id.gender_select_male_rb:
        	activity.gender = "M";
        	break;	
        case R.id.gender_select_female_rb:
       	    activity.gender = "F";
            break;   	
        // Any other id, including -1 when the group is cleared, records "M".
        default:
        	activity.gender = "M";
        	break;
        }
	}
}
