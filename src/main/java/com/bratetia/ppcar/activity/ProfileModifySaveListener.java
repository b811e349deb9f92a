/*
 * Marks profile editing as successful and saves it.
 */
package com.bratetia.ppcar.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

/**
 * 个人资料修改保存事件处理器
 */
class ProfileModifySaveListener implements View.OnClickListener
{

    final ProfileModifyActivity activity;

    ProfileModifySaveListener(ProfileModifyActivity host)
    {
        activity = host;
    }

    @Override
    public void onClick(View v)
    {
        Intent intent = new Intent(activity, ProfileActivity.class);
        // The OK result is set before saveProfile runs. This listener does not finish the activity
        // itself.
        activity.setResult(Activity.RESULT_OK, intent);

        activity.saveProfile();
    }
}
