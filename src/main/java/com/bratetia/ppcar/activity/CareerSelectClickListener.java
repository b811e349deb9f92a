/*
 * Opens the work info selection screen with the current career text.
 */
package com.bratetia.ppcar.activity;

import android.content.Intent;
import android.view.View;

/**
 * 职业选择单击事件处理器
 */
class CareerSelectClickListener implements View.OnClickListener
{
    final ProfileModifyActivity activity;

    CareerSelectClickListener(ProfileModifyActivity host)
    {
        activity = host;
    }

    @Override
    public void onClick(View v)
    {
        Intent intent = new Intent(activity, WorkInfoSelectActivity.class);
        intent.putExtra("curCarrer", activity.careerView.getText().toString());
        // Request code 1004 identifies the career result when it returns to the profile activity.
        activity.startActivityForResult(intent, 1004);
    }
}
