/*
 * Shows or hides the car section of the profile form when the user picks whether they have a car.
 * Picking a car shows the car rows, fills in the logo and car info from the brand saved in
 * AppConfig, and checks the condition button that matches usageType. Picking none hides those rows
 * and clears brand, model and usageType to empty strings.
 */
package com.bratetia.ppcar.activity;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.RadioGroup;

import com.bratetia.ppcar.R;
import com.bratetia.ppcar.baidumap.PPCarBMapApiApp;
import com.bratetia.ppcar.model.AppConfig;
import com.bratetia.ppcar.ui.TagCheckedImageCallback;

class CategoryCheckListener implements RadioGroup.OnCheckedChangeListener 
{
	final ProfileModifyActivity activity;
	
	CategoryCheckListener(ProfileModifyActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId)
	{
		switch (checkedId) {
		case R.id.profile_ci_catg:
			activity.carTypeLayout.setVisibility(View.VISIBLE);
			activity.statusContainer.setVisibility(View.VISIBLE);
			activity.fifthInfoContainer.setVisibility(View.VISIBLE);
			activity.dividerView1.setVisibility(View.VISIBLE);
			activity.dividerView2.setVisibility(View.VISIBLE);
			activity.brand = AppConfig.getInstance().getCarBrand();
			// With no saved brand, the logo and info text are hidden with INVISIBLE, so they still
			// keep their space in the layout.
			if(activity.brand == null || activity.brand.isEmpty())
			{
				activity.carImageView.setVisibility(View.INVISIBLE);
				activity.carInfoText.setVisibility(View.INVISIBLE);
			}
			else
			{
				activity.carImageView.setVisibility(View.VISIBLE);
				// The tag and the callback both get the saved logo URL, and the drawable returned
				// now is shown at once.
				activity.carImageView.setTag(AppConfig.getInstance().getCarLogoUrl());
                Drawable cachedImage = PPCarBMapApiApp.imageLoader.getDrawable(AppConfig.getInstance().getCarLogoUrl(),
                        new TagCheckedImageCallback(activity.carImageView, AppConfig.getInstance().getCarLogoUrl()),
                        null);
                activity.carImageView.setImageDrawable(cachedImage);
                activity.carInfoText.setVisibility(View.VISIBLE);
                activity.carInfoText.setText(AppConfig.getInstance().getCarInfo());
			}
			// usageType must be non-null. Any value other than "新" or "较新" checks the old button;
			// for example, after picking none sets it to "", picking a car again checks
			// profile_ci_catg_old.
			if (activity.usageType.equals("新"))
			{
				activity.statusGroup.check(R.id.profile_ci_sts_newest);
			}
			else if (activity.usageType.equals("较新"))
			{
				activity.statusGroup.check(R.id.profile_ci_sts_newer);
			}
			else
			{
				activity.statusGroup.check(R.id.profile_ci_catg_old);
			}
			break;
		case R.id.profile_ci_catg_none:
			activity.carTypeLayout.setVisibility(View.GONE);
			activity.statusContainer.setVisibility(View.GONE);
			activity.dividerView1.setVisibility(View.GONE);
			activity.dividerView2.setVisibility(View.GONE);
			activity.fifthInfoContainer.setVisibility(View.GONE);
			// Empty strings rather than null keep the equals calls above from throwing on a later
			// switch back.
			activity.brand = "";
			activity.model = "";
			activity.usageType = "";
			break;
		}
	}

}
