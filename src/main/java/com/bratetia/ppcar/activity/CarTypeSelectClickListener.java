/*
 * Opens the car type selection screen, seeded with the current brand, model and brand photo URL.
 */
package com.bratetia.ppcar.activity;

import android.content.Intent;
import android.view.View;

/**
 * 个人信息界面车型选择处理
 */
class CarTypeSelectClickListener implements View.OnClickListener
{
    final ProfileModifyActivity activity;

    CarTypeSelectClickListener(ProfileModifyActivity host)
    {
        activity = host;
    }

    @Override
    public void onClick(View v)
    {
        Intent intent = new Intent(activity, ProfileCarTypeSelectActivity.class);
        intent.putExtra("car_brand", activity.brand);
        intent.putExtra("car_model", activity.model);
        intent.putExtra("car_brand_pht_url", activity.brandPhotoUrl);
        // Request code 1005 identifies this selection when the result comes back to the profile
        // activity.
        activity.startActivityForResult(intent, 1005);
    }
}
