/*
 * Cancels profile editing by setting a canceled result and closing the screen.
 */
package com.bratetia.ppcar.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

/**
 * 个人资料修改取消事件处理器
 */
class ProfileModifyCancelListener implements View.OnClickListener
{
    final ProfileModifyActivity activity;

    ProfileModifyCancelListener(ProfileModifyActivity host)
    {
        activity = host;
    }

    @Override
    public void onClick(View v)
    {
        Intent intent = new Intent(activity, ProfileActivity.class);
        // The result intent names ProfileActivity, but with RESULT_CANCELED the caller can tell
        // that nothing changed.
        activity.setResult(Activity.RESULT_CANCELED, intent);
        activity.finish();
    }

}
