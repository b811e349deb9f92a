/*
 * Stores the label text of the checked condition button in activity.usageType, so the saved value
 * is the button's text rather than its id. CategoryCheckListener later maps that text back to a
 * button by comparing it with "新" and "较新".
 */
package com.bratetia.ppcar.activity;

import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.bratetia.ppcar.R;

class StatusCheckListener implements RadioGroup.OnCheckedChangeListener 
{
	final ProfileModifyActivity activity;
	
	StatusCheckListener(ProfileModifyActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		 // The three buttons are looked up on every change, from the activity's whole view tree.
		 RadioButton newestButton = (RadioButton) activity.findViewById(R.id.profile_ci_sts_newest);
         RadioButton newerButton = (RadioButton) activity.findViewById(R.id.profile_ci_sts_newer);
         RadioButton oldButton = (RadioButton) activity.findViewById(R.id.profile_ci_catg_old);		
		switch (checkedId)
		{
		case R.id.profile_ci_sts_newest:
            activity.usageType = newestButton.getText().toString();
            break;

        case R.id.profile_ci_sts_newer:
        	activity.usageType = newerButton.getText().toString();
            break;

        case R.id.profile_ci_catg_old:
        	activity.usageType = oldButton.getText().toString();
            break;
		}
	}

}
